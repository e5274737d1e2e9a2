/*
 * Exo player's best fit button: stores "0" under video_resize_exo and closes the dialog.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores best fit (0) under video_resize_exo. */
public class ExoBestFitListener extends ResizeListener {
    public ExoBestFitListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_exo", "0");
    }
}
