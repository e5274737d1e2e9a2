/*
 * Single-table database in categories.db with text columns id and name, created on first use.
 */
package app.main.core.database;

import android.content.Context;

/** The live categories: id and name. */
public class CategoriesDatabase extends TableDatabase {
    public CategoriesDatabase(Context context) {
        super(context, "categories.db", "categories", "id", "name");
    }
}
