/*
 * VLC player's 4:3 button: stores "2" under video_resize_vlc and closes the dialog.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores 4:3 (2) under video_resize_vlc. */
public class VlcFourThreeListener extends ResizeListener {
    public VlcFourThreeListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_vlc", "2");
    }
}
