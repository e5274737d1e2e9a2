/*
 * Exo player's fill button: stores "3" under video_resize_exo, whereas the VLC key uses "4" for
 * fill.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores fill (3) under video_resize_exo. */
public class ExoFillListener extends ResizeListener {
    public ExoFillListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_exo", "3");
    }
}
