/*
 * Builds one text block from the stored account, the preferences LoginActivity saved and the
 * Config.PANEL_STATUS flag. It shows the values as stored and fetches nothing.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import app.main.core.model.Account;

import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

/**
 * The service's state as the app knows it: the account's server and status, its expiry, and
 * whether the panel's licence is confirmed.
 */
public class ServiceStatusActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = Methods.prefs(this);
        Account account = Methods.account(this);
        // A missing expiry defaults to the text "null", so a missing value and "null" in any
        // letter case both show as unlimited. Any other value goes through Methods.formatDate.
        String expiry = prefs.getString("exp_date", "null");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // With no stored account the server part is left empty. PANEL_STATUS 0 shows confirmed,
        // and any other value shows not confirmed.
        text.setText(getString(R.string.server) + ": " + (account == null ? "" : account.server)
                + "\n" + getString(R.string.status) + ": " + prefs.getString("status_acc", "")
                + "\n" + getString(R.string.expiry) + ": "
                + (expiry.equalsIgnoreCase("null") ? getString(R.string.unlimited) : Methods.formatDate(expiry))
                + "\n" + getString(R.string.panel_licence) + ": "
                + getString(Config.PANEL_STATUS == 0 ? R.string.confirmed : R.string.not_confirmed));
        setContentView(text);
    }
}
