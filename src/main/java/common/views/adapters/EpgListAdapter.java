/*
 * Extends ArrayAdapter, so the base class inflates item_setting and puts each label in epg_title.
 * getView then matches the label against string resources to choose which preference to show in
 * epg_genre. Defaults come from Config fields where they exist and are fixed otherwise, and every
 * read goes to the file that Methods.prefs opens.
 */
package common.views.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synolix.xciptv.R;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

/**
 * The rows of the more-settings list: each label with, for a toggle, its stored value (ON in
 * green, OFF in red; the time format as "12 Hr" or "24 Hr"). A missing key shows the value that
 * the row's first tap turns away from.
 */
public class EpgListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final SharedPreferences prefs;

    public EpgListAdapter(Activity activity, String[] items) {
        super(activity, R.layout.item_setting, R.id.epg_title, items);
        this.activity = activity;
        this.prefs = Methods.prefs(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView may hand back a recycled convertView, which still holds the previous row's
        // value text.
        View row = super.getView(position, convertView, parent);
        TextView value = row.findViewById(R.id.epg_genre);
        String label = getItem(position);
        // Clearing first keeps a recycled row from showing an old value under a label that matches
        // no branch below.
        value.setText("");
        if (label.equals(activity.getString(R.string.time_format))) {
            // Any stored value other than "12" shows 24 Hr, and the colour is green either way.
            value.setText(prefs.getString("time_format", Config.timeFormat).equals("12") ? "12 Hr" : "24 Hr");
            value.setTextColor(Color.GREEN);
        } else if (label.equals(activity.getString(R.string.sleep_mode))) {
            show(value, "sleep_mode", "on", Config.sleepMode);
        } else if (label.equals(activity.getString(R.string.background_epg_update))) {
            show(value, "bg_epg_update", "yes", Config.bgEpgUpdate);
        } else if (label.equals(activity.getString(R.string.livetv_mediacontrol))) {
            show(value, "livetv_mediacontrol", "on", Config.liveTvMediaControl);
        } else if (label.equals(activity.getString(R.string.cutout))) {
            // cutout defaults to its on value, and auto start and last channel default to off.
            show(value, "cutout", "on", "on");
        } else if (label.equals(activity.getString(R.string.auto_start))) {
            show(value, "auto_start", "yes", "no");
        } else if (label.equals(activity.getString(R.string.load_last_channel))) {
            show(value, "load_last_channel", "yes", "no");
        }
        return row;
    }

    private void show(TextView value, String key, String onValue, String missing) {
        // A row is ON only when the stored string equals onValue exactly, so a sleep_mode of "off"
        // or "yes" both show OFF.
        boolean on = prefs.getString(key, missing).equals(onValue);
        value.setText(on ? R.string.on : R.string.off);
        value.setTextColor(on ? Color.GREEN : Color.RED);
    }
}
