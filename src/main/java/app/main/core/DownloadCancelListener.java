/*
 * Closes the update download question when its cancel button is tapped; the activity argument is
 * accepted but not kept.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** The cancel button of the update download question: closes it. */
public class DownloadCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public DownloadCancelListener(Activity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
