/*
 * Lists every account in the login history as "username @ server" and, on a tap, reopens the login
 * screen with that account's server, username and password as extras, then closes. The history is
 * read once in onCreate, and the list rows share the accounts' indices, so a tapped position maps
 * straight back to its account.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.main.core.database.DatabaseHelper;
import app.main.core.model.Account;

import com.synolix.xciptv.encryption.Encrypt;

import java.util.List;

/**
 * The accounts that have logged in on this device; tapping one opens the login with it filled in.
 */
public class UsersHistoryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Account> accounts;
        try (DatabaseHelper db = new DatabaseHelper(this)) {
            accounts = db.getHistory();
        }
        String[] rows = new String[accounts.size()];
        for (int i = 0; i < rows.length; i++) {
            // Usernames are stored encrypted, so each one is decrypted here for display.
            rows[i] = Encrypt.decrypt(accounts.get(i).username) + " @ " + accounts.get(i).server;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Account account = accounts.get(position);
            startActivity(new Intent(this, LoginActivity.class)
                    .putExtra("server", account.server)
                    .putExtra("username", Encrypt.decrypt(account.username))
                    .putExtra("password", Encrypt.decrypt(account.password)));
            // finish takes this screen off the back stack, so going back from the refilled login
            // doesn't return to the history.
            finish();
        });
        setContentView(list);
    }
}
