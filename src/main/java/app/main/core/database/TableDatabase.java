/*
 * Generic SQLiteOpenHelper for one table whose columns are all TEXT. Subclasses pass the file
 * name, the table name and the column names. insert and replaceAll write values in that column
 * order.
 */
package app.main.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * A database of one table of text columns, created when missing.
 */
public class TableDatabase extends SQLiteOpenHelper {
    private final String table;
    private final String[] columns;

    public TableDatabase(Context context, String name, String table, String... columns) {
        super(context, name, null, 1);
        this.table = table;
        this.columns = columns;
        // Opening the database here forces onCreate, so the table exists as soon as the object is
        // built; close releases the connection until the next use.
        getWritableDatabase();
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Example: columns id and name give CREATE TABLE t (id TEXT, name TEXT).
        db.execSQL("CREATE TABLE " + table + " (" + String.join(" TEXT, ", columns) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String... values) {
        ContentValues row = new ContentValues();
        // values must hold at least as many entries as there are columns, matched by position.
        for (int i = 0; i < columns.length; i++) row.put(columns[i], values[i]);
        getWritableDatabase().insert(table, null, row);
    }

    /** Replaces all rows with the given ones, in one transaction. */
    public void replaceAll(List<String[]> rows) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            // insert gets the same open writable database, so its rows fall inside this
            // transaction. If any step throws, the delete is rolled back as well.
            for (String[] row : rows) insert(row);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
