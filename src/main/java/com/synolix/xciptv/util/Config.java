/*
 * Holds mutable public static fields that the whole process reads as its current settings. Nothing
 * here is persisted, so a write lasts only until the process ends, and the tests set the fields
 * back before each run.
 */
package com.synolix.xciptv.util;

/**
 * App-wide settings that the screens read and write while the app runs.
 */
public class Config {
    public static String APP_NAME = "TV Settings";
    public static String APP_VERSION_MODE = "yes";
    /** Name under which DatabaseHelper keeps the account in use. */
    public static String PLAYLIST_NAME = "main";
    public static String PLAYER_OPTION_ENABLED = "yes";
    /** Panel type: "xtreamcodes", "ezserver" or "m3u". */
    public static String XCIPTV_WHICH_PANEL = "xtreamcodes";
    public static boolean SETTINGS_VISIBLE = false;
    public static String VERSION_CODE = "552";
    /** The parental PIN before one is set. */
    public static String PARENTAL_PIN = "0000";
    /**
     * Name of the SharedPreferences file that Methods.prefs opens for every stored setting.
     */
    public static String SHARED_PREF_FILE = "app_settings";

    /**
     * The panel's licence status; 0 means confirmed. Only the maker's licence server could confirm
     * it, and this project has none, so it stays unconfirmed.
     */
    public static int PANEL_STATUS = 1;
    /** The app's licence key: a placeholder that no check accepts. */
    public static String APP_KEY = "000000000000";

    // Values that the more-settings rows show while nothing is stored.
    public static String sleepMode = "on";
    /**
     * EpgListAdapter shows these as the row value whenever the matching preference key is absent.
     */
    public static String bgEpgUpdate = "yes";
    public static String liveTvMediaControl = "off";
    /**
     * Only "12" shows as the 12-hour format, and any other value shows 24 Hr.
     */
    public static String timeFormat = "12";
}
