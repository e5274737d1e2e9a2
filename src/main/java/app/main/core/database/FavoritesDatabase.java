/*
 * Single-table database in favorites.db with one text column, stream_id, created on first use.
 */
package app.main.core.database;

import android.content.Context;

/** The ids of the channels marked as favourites. */
public class FavoritesDatabase extends TableDatabase {
    public FavoritesDatabase(Context context) {
        super(context, "favorites.db", "favorites", "stream_id");
    }
}
