/*
 * Exo player's fixed height button: stores "2" under video_resize_exo and closes the dialog.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores fixed height (2) under video_resize_exo. */
public class ExoFixedHeightListener extends ResizeListener {
    public ExoFixedHeightListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_exo", "2");
    }
}
