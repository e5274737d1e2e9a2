/*
 * Single-table database in streams.db with text columns id, name, category and url, created on
 * first use.
 */
package app.main.core.database;

import android.content.Context;

/** The live channels: id, name, category id and stream address. */
public class StreamsDatabase extends TableDatabase {
    public StreamsDatabase(Context context) {
        super(context, "streams.db", "streams", "id", "name", "category", "url");
    }
}
