/*
 * VLC player's original size button: stores "3" under video_resize_vlc, which means fill under the
 * Exo key.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores original size (3) under video_resize_vlc. */
public class VlcOriginalSizeListener extends ResizeListener {
    public VlcOriginalSizeListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_vlc", "3");
    }
}
