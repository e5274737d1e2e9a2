/*
 * Runs each panel type's update screen against the demo login and then checks the streams and
 * categories databases. run builds the screen, waits until it finishes itself and returns the
 * latest toast. one reads the first column of the first row of a query.
 */
package com.synolix.xciptv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import app.main.core.database.CategoriesDatabase;
import app.main.core.database.StreamsDatabase;

import com.synolix.xciptv.updatecontents.EZServerUpdateContents;
import com.synolix.xciptv.updatecontents.M3UUpdateContents;
import com.synolix.xciptv.updatecontents.XCUpdateContents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class UpdateContentsTest extends AppTest {
    private String run(Class<? extends Activity> screen) {
        Activity update = Robolectric.buildActivity(screen).setup().get();
        waitFor(update::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String one(android.database.sqlite.SQLiteOpenHelper db, String sql, String... args) {
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            // On an empty result moveToFirst returns false and getString throws, so every query
            // here must return a row.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void eachPanelTypeReplacesCategoriesAndChannels() throws Exception {
        loginDemo();
        StreamsDatabase streams = new StreamsDatabase(app);
        CategoriesDatabase categories = new CategoriesDatabase(app);
        for (Class<? extends Activity> screen : java.util.List.of(XCUpdateContents.class, M3UUpdateContents.class, EZServerUpdateContents.class)) {
            // An old row is seeded before each run; the count of 3 afterwards shows that the
            // update replaced the rows rather than appending to them.
            streams.replaceAll(Collections.singletonList(new String[] {"9", "Old", "9", "x"}));
            assertEquals(app.getString(R.string.updated, 2, 3), run(screen));
            assertEquals("3", one(streams, "SELECT count(*) FROM streams"));
            // The URL is built from the server, the demo account's credentials and stream id 201.
            // The category id stored on a stream must match a row in the categories table.
            assertEquals(server + "/live/demo/demo123/201.ts", one(streams, "SELECT url FROM streams WHERE name = ?", "Sports One"));
            String category = one(streams, "SELECT category FROM streams WHERE name = ?", "World News");
            assertEquals("News", one(categories, "SELECT name FROM categories WHERE id = ?", category));
        }
        panel.stop();
        // With the panel stopped, the updates report update_failed and the earlier 3 rows remain.
        assertEquals(app.getString(R.string.update_failed), run(XCUpdateContents.class));
        assertEquals(app.getString(R.string.update_failed), run(M3UUpdateContents.class));
        assertEquals("3", one(streams, "SELECT count(*) FROM streams"));
    }
}
