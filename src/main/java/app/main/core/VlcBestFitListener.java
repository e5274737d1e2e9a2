/*
 * VLC player's best fit button: stores "0" under video_resize_vlc and closes the dialog.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores best fit (0) under video_resize_vlc. */
public class VlcBestFitListener extends ResizeListener {
    public VlcBestFitListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_vlc", "0");
    }
}
