/*
 * Exo player's fixed width button: stores "1" under video_resize_exo and closes the dialog.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores fixed width (1) under video_resize_exo. */
public class ExoFixedWidthListener extends ResizeListener {
    public ExoFixedWidthListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_exo", "1");
    }
}
