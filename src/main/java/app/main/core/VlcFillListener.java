/*
 * VLC player's fill button: stores "4" under video_resize_vlc, whereas the Exo key uses "3" for
 * fill.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores fill (4) under video_resize_vlc. */
public class VlcFillListener extends ResizeListener {
    public VlcFillListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_vlc", "4");
    }
}
