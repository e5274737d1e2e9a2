/*
 * Holds one activity and changes its window attributes in place when apply is called. Nothing is
 * reset when the setting later turns off.
 */
package app.main.core.ui;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.synolix.xciptv.util.Methods;

/**
 * The window setup that the app's screens share: content into the display cutout (short edges)
 * while the stored "cutout" setting is on or not yet set.
 */
public class ActivitySetup {
    private final Activity activity;

    public ActivitySetup(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        // The version check comes first because layoutInDisplayCutoutMode exists only from API 28.
        // Any stored value other than "on" leaves the window unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && Methods.prefs(activity).getString("cutout", "on").equals("on")) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes only reach the window once they are set back.
            activity.getWindow().setAttributes(attributes);
        }
    }
}
