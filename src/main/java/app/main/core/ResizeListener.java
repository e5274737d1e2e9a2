/*
 * Base click listener for the sizing dialog's buttons. Each subclass fixes one preferences key and
 * one code, and a tap writes that pair. The same code can mean different sizes under the two
 * players' keys.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.util.Methods;

/**
 * A button of the video sizing dialog: stores its sizing code under the player's key and closes
 * the dialog.
 */
public class ResizeListener implements View.OnClickListener {
    private final Activity activity;
    private final AlertDialog dialog;
    private final String key;
    private final String code;

    public ResizeListener(Activity activity, AlertDialog dialog, String key, String code) {
        this.activity = activity;
        this.dialog = dialog;
        this.key = key;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        // apply saves in the background, so the dialog closes without waiting for the write.
        Methods.prefs(activity).edit().putString(key, code).apply();
        dialog.dismiss();
    }
}
