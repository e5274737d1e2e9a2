/*
 * VLC player's 16:9 button: stores "1" under video_resize_vlc and closes the dialog.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores 16:9 (1) under video_resize_vlc. */
public class VlcSixteenNineListener extends ResizeListener {
    public VlcSixteenNineListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_vlc", "1");
    }
}
