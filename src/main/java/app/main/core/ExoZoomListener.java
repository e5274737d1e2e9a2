/*
 * Exo player's zoom button: stores "4", which means fill under the VLC key, under
 * video_resize_exo.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;

/** Stores zoom (4) under video_resize_exo. */
public class ExoZoomListener extends ResizeListener {
    public ExoZoomListener(Activity activity, AlertDialog dialog) {
        super(activity, dialog, "video_resize_exo", "4");
    }
}
