package com.synolix.xciptv;

/**
 * Holds what the channel screens read of the more-settings screen; those screens are not part of
 * this project.
 */
public class CategoriesActivity {
    /** Raised when the "load last channel" setting was tapped. */
    public static boolean lastChannelSettingChanged = false;
}
