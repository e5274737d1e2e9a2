/*
 * Runs load on a worker thread to fill two lists, hands them to the category and stream databases'
 * replaceAll, then posts a toast and finish to the UI thread. Subclasses change only where the
 * rows come from by overriding load, and storing, counting and error handling stay here. The
 * databases are written only after load returns normally, so a failed download or parse leaves the
 * stored contents as they were.
 */
package com.synolix.xciptv.updatecontents;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.database.CategoriesDatabase;
import app.main.core.database.StreamsDatabase;
import app.main.core.model.Account;

import com.synolix.xciptv.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Methods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the stored live categories and channels with those of the logged-in account's Xtream
 * Codes panel, shows how many it stored and closes.
 */
public class XCUpdateContents extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.loading);
        setContentView(text);
        new Thread(() -> {
            String message;
            try {
                List<String[]> categories = new ArrayList<>();
                List<String[]> streams = new ArrayList<>();
                load(categories, streams);
                try (CategoriesDatabase cats = new CategoriesDatabase(this); StreamsDatabase chans = new StreamsDatabase(this)) {
                    cats.replaceAll(categories);
                    chans.replaceAll(streams);
                }
                message = getString(R.string.updated, categories.size(), streams.size());
            } catch (Exception e) {
                // getClass gives the running subclass, so the log names M3UUpdateContents or
                // EZServerUpdateContents when those are used.
                Methods.logError(getClass().getSimpleName() + " " + e);
                message = getString(R.string.update_failed);
            }
            String shown = message;
            // Toast and finish must run on the UI thread. The screen closes after success and
            // failure alike.
            runOnUiThread(() -> {
                Toast.makeText(this, shown, Toast.LENGTH_LONG).show();
                finish();
            });
        }).start();
    }

    /** Reads the panel's categories (id, name) and channels (id, name, category id, address). */
    protected void load(List<String[]> categories, List<String[]> streams) throws Exception {
        // getString throws JSONException when a field is missing, which aborts the whole update
        // before anything is stored.
        JSONArray cats = new JSONArray(get(Methods.panelUrl(this, "player_api.php", "&action=get_live_categories")));
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            categories.add(new String[] {c.getString("category_id"), c.getString("category_name")});
        }
        JSONArray list = new JSONArray(get(Methods.panelUrl(this, "player_api.php", "&action=get_live_streams")));
        // No null check is needed here, because panelUrl above has already thrown if no account is
        // stored.
        Account account = Methods.account(this);
        String prefix = account.server + "/live/" + Encrypt.decrypt(account.username) + "/" + Encrypt.decrypt(account.password) + "/";
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            streams.add(new String[] {s.getString("stream_id"), s.getString("name"), s.getString("category_id"),
                    prefix + s.getString("stream_id") + ".ts"});
        }
    }

    /**
     * Reads the whole response body as UTF-8 text, and subclasses share it.
     */
    protected static String get(String address) throws Exception {
        return new String(Methods.fetch(address), StandardCharsets.UTF_8);
    }
}
