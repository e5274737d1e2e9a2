/*
 * Collects a server, username and password and checks them against the panel's player_api.php on a
 * background thread. On success it stores the encrypted account and the account details, then
 * moves to the settings menu. The fields can be prefilled from the starting intent. loggedIn runs
 * on the UI thread and finishes its database and preference writes before the next screen starts.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import app.main.core.database.DatabaseHelper;
import app.main.core.model.Account;

import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The start of the app: logs in to the panel at the typed address and opens the settings menu.
 */
public class LoginActivity extends Activity {
    public EditText serverInput;
    public EditText usernameInput;
    public EditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // readAgain is false, so the defaults from R.xml.defaults are applied only on the first
        // run and never overwrite changed values.
        PreferenceManager.setDefaultValues(this, Config.SHARED_PREF_FILE, MODE_PRIVATE, R.xml.defaults, false);
        serverInput = findViewById(R.id.login_server);
        usernameInput = findViewById(R.id.login_username);
        passwordInput = findViewById(R.id.login_password);
        // Opened from users history, the form starts with that account filled in.
        serverInput.setText(getIntent().getStringExtra("server"));
        usernameInput.setText(getIntent().getStringExtra("username"));
        passwordInput.setText(getIntent().getStringExtra("password"));
        findViewById(R.id.login_button).setOnClickListener(view -> login());
    }

    public void login() {
        // Fields are checked in this order; the first empty one gets an error and stops the login.
        // Whitespace alone counts as empty.
        for (EditText field : new EditText[] {serverInput, usernameInput, passwordInput}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.required));
                return;
            }
        }
        String server = serverInput.getText().toString().trim();
        String username = usernameInput.getText().toString().trim();
        // Unlike the other two fields, the password is not trimmed, so any spaces in it are sent
        // as typed.
        String password = passwordInput.getText().toString();
        new Thread(() -> {
            String error;
            try {
                // URLEncoder escapes the credentials, so username "a b" is sent as a+b. A reply
                // without a user_info object throws and falls into the catch.
                JSONObject info = new JSONObject(new String(Methods.fetch(server + "/player_api.php?username="
                        + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")),
                        StandardCharsets.UTF_8)).getJSONObject("user_info");
                // Only auth equal to 1 logs in. A missing auth reads as 0 and is refused.
                if (info.optInt("auth") == 1) {
                    runOnUiThread(() -> loggedIn(new Account(Encrypt.encrypt(username), Encrypt.encrypt(password), server), info));
                    return;
                }
                error = getString(R.string.login_refused);
            } catch (Exception e) {
                Methods.logError("LoginActivity " + e);
                error = getString(R.string.server_unreachable);
            }
            // error is copied into a final local because the lambda can only capture effectively
            // final variables.
            String message = error;
            runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
        }).start();
    }

    private void loggedIn(Account account, JSONObject info) {
        // try-with-resources closes the helper once the account is saved.
        try (DatabaseHelper db = new DatabaseHelper(this)) {
            db.saveAccount(Config.PLAYLIST_NAME, account);
        }
        // commit writes synchronously, so these values are stored before the settings menu opens.
        Methods.prefs(this).edit()
                .putString("message", info.optString("message"))
                .putString("is_trial", info.optString("is_trial"))
                .putString("max_connections", info.optString("max_connections"))
                .putString("exp_date", info.optString("exp_date"))
                .putString("status_acc", info.optString("status"))
                .commit();
        startActivity(new Intent(this, SettingsMenuActivity.class));
        // finish drops the login screen, so Back from the settings menu does not return to it.
        finish();
    }
}
