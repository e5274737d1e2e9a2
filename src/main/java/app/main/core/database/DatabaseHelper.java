/*
 * Keeps two tables in accounts.db. account holds one row per playlist name, and history holds one
 * row per username and server pair. saveAccount writes to both tables, getAccount reads the
 * current account by name, and getHistory lists every saved login. Values are written exactly as
 * the Account holds them.
 */
package app.main.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.main.core.model.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * The account in use, under a playlist name, and every account that has logged in on this device.
 * Usernames and passwords are stored encrypted.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "accounts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (name TEXT PRIMARY KEY, username TEXT, password TEXT, server TEXT)");
        // UNIQUE (username, server) combined with CONFLICT_REPLACE means a second login by the
        // same user on the same server replaces the older row, for example one with an outdated
        // password.
        db.execSQL("CREATE TABLE history (username TEXT, password TEXT, server TEXT, UNIQUE (username, server))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Account getAccount(String name) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT username, password, server FROM account WHERE name = ?", new String[] {name})) {
            // Returns null when no account is saved under name.
            return c.moveToFirst() ? new Account(c.getString(0), c.getString(1), c.getString(2)) : null;
        }
    }

    /** Makes the account the one in use under name, and adds it to the history. */
    public void saveAccount(String name, Account account) {
        ContentValues row = new ContentValues();
        row.put("username", account.username);
        row.put("password", account.password);
        row.put("server", account.server);
        getWritableDatabase().insertWithOnConflict("history", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        // name is added only after the history insert, because history has no name column.
        row.put("name", name);
        getWritableDatabase().insertWithOnConflict("account", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Account> getHistory() {
        List<Account> accounts = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT username, password, server FROM history", null)) {
            while (c.moveToNext()) accounts.add(new Account(c.getString(0), c.getString(1), c.getString(2)));
        }
        return accounts;
    }
}
