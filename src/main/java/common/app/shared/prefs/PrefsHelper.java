/*
 * apply changes the in-memory value at once and writes the file in the background, without
 * blocking the caller.
 */
package common.app.shared.prefs;

import android.content.SharedPreferences;

/** Small helpers for shared preferences. */
public class PrefsHelper {
    /** Stores one string. */
    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
