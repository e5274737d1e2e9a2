/*
 * Shows a list of app settings, most of which flip a string preference between two values when
 * tapped, and a few entries that open other screens. onCreate opens the shared preferences file
 * and builds the row labels from string resources. Whether the logs entry is included depends on
 * the stored "logs" value. It also copies the background EPG flag into Config and then calls
 * setupListView. Each click reads the current preference, writes the opposite value through
 * PrefsHelper, and mirrors some settings into static Config fields. It then recolors the tapped
 * row's epg_genre text (green for on, red for off) and rebuilds the adapter. onResume reapplies
 * the stored language to the base context's resources.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import common.app.shared.prefs.PrefsHelper;
import common.views.adapters.EpgListAdapter;

import com.synolix.xciptv.util.Config;

import java.util.Locale;

public class OtherSettingsActivity extends Activity {
    /**
     * Set to the activity itself; used for string lookups and to open the preferences file.
     */
    public Context context = OtherSettingsActivity.this;
    public SharedPreferences prefs;
    /**
     * Stays null until onCreate fills it, so setupListView must not run before that.
     */
    public String[] items = null;
    public ListView listView;
    public EpgListAdapter adapter;

    /**
     * Creates a fresh adapter on every call, so after a click every row reflects the preference
     * values just written. The click handler finds which setting was tapped by comparing the label
     * at the clicked position with the resource strings, not by position. This lets the two item
     * layouts from onCreate share one handler.
     */
    public final void setupListView() {
        adapter = new EpgListAdapter(this, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Sleep mode is stored as "on"/"off".
            if (items[position].equals(context.getString(R.string.sleep_mode))) {
                // A missing key is handled like "on": the first tap stores "off".
                if (prefs.contains("sleep_mode")) {
                    // Only an exact "on" switches to off; any other stored value switches to on.
                    if (prefs.getString("sleep_mode", null).equals("on")) {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.off));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.RED);
                        // Keeps the static Config copy in step with the stored value.
                        Config.sleepMode = "off";
                        PrefsHelper.putString(prefs,"sleep_mode", "off");
                    } else {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                        Config.sleepMode = "on";
                        PrefsHelper.putString(prefs, "sleep_mode", "on");
                    }
                } else {
                    ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.off));
                    ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.RED);
                    Config.sleepMode = "off";
                    PrefsHelper.putString(prefs, "sleep_mode", "off");
                }
            } else if (items[position].equals(getString(R.string.auto_start))) {
                // Auto start is stored as "yes"/"no". A missing key is handled like "no", so the
                // first tap stores "yes".
                if (prefs.contains("auto_start")) {
                    // Only an exact "no" turns it on; any other value turns it off.
                    if (prefs.getString("auto_start", null).equals("no")) {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                        PrefsHelper.putString(prefs, "auto_start", "yes");
                    } else {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.off));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.RED);
                        PrefsHelper.putString(prefs, "auto_start", "no");
                    }
                } else {
                    ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                    ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                    PrefsHelper.putString(prefs, "auto_start", "yes");
                }
            } else if (items[position].equals(getString(R.string.load_last_channel))) {
                // Set on every tap of this row, before the value is toggled, so CategoriesActivity
                // sees that the setting was touched in either direction.
                CategoriesActivity.lastChannelSettingChanged = true;
                // Stored as "yes"/"no"; a missing key leads to "yes" on the first tap.
                if (prefs.contains("load_last_channel")) {
                    if (prefs.getString("load_last_channel", null).equals("yes")) {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.off));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.RED);
                        PrefsHelper.putString(prefs, "load_last_channel", "no");
                    } else {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                        PrefsHelper.putString(prefs, "load_last_channel", "yes");
                    }
                } else {
                    ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                    ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                    PrefsHelper.putString(prefs, "load_last_channel", "yes");
                }
            } else if (items[position].equals(getString(R.string.background_epg_update))) {
                // Background EPG update is stored as "yes"/"no" and mirrored in
                // Config.bgEpgUpdate.
                if (prefs.contains("bg_epg_update")) {
                    if (prefs.getString("bg_epg_update", null).equals("no")) {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                        Config.bgEpgUpdate = "yes";
                        PrefsHelper.putString(prefs, "bg_epg_update", "yes");
                    } else {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.off));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.RED);
                        Config.bgEpgUpdate = "no";
                        PrefsHelper.putString(prefs, "bg_epg_update", "no");
                    }
                } else {
                    // With no stored key, the current in-memory Config value decides the toggle.
                    // onCreate copies into Config only when the key exists, so here Config still
                    // holds whatever value it had before this screen opened.
                    if (Config.bgEpgUpdate.equals("no")) {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                        Config.bgEpgUpdate = "yes";
                        PrefsHelper.putString(prefs, "bg_epg_update", "yes");
                    } else {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.off));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.RED);
                        Config.bgEpgUpdate = "no";
                        PrefsHelper.putString(prefs, "bg_epg_update", "no");
                    }
                }
            } else if (items[position].equals(getString(R.string.livetv_mediacontrol))) {
                // Live TV media control is stored as "on"/"off"; a missing key is handled like
                // "off", so the first tap stores "on".
                if (prefs.contains("livetv_mediacontrol")) {
                    // Only an exact "off" turns it on; any other value turns it off.
                    if (prefs.getString("livetv_mediacontrol", null).equals("off")) {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                        Config.liveTvMediaControl = "on";
                        PrefsHelper.putString(prefs, "livetv_mediacontrol", "on");
                    } else {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.off));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.RED);
                        Config.liveTvMediaControl = "off";
                        PrefsHelper.putString(prefs, "livetv_mediacontrol", "off");
                    }
                } else {
                    ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                    ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                    Config.liveTvMediaControl = "on";
                    PrefsHelper.putString(prefs, "livetv_mediacontrol", "on");
                }
            } else if (items[position].equals(getString(R.string.cutout))) {
                // Cutout is stored as "on"/"off"; a missing key leads to "off" on the first tap,
                // the same as a stored "on".
                if (prefs.contains("cutout")) {
                    if (prefs.getString("cutout", null).equals("on")) {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.off));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.RED);
                        PrefsHelper.putString(prefs, "cutout", "off");
                    } else {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.on));
                        ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                        PrefsHelper.putString(prefs, "cutout", "on");
                    }
                } else {
                    ((TextView)view.findViewById(R.id.epg_genre)).setText(context.getString(R.string.off));
                    ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.RED);
                    PrefsHelper.putString(prefs, "cutout", "off");
                }
            } else if (items[position].equals(getString(R.string.time_format))) {
                ((TextView)view.findViewById(R.id.epg_genre)).setTextColor(Color.GREEN);
                // Time format alternates between "12" and "24", so the row is green whichever
                // value is chosen. A missing key becomes "24", and the labels are literal text
                // rather than string resources.
                if (prefs.contains("time_format")) {
                    // Example: a stored "12" becomes "24"; "24" or any other value becomes "12".
                    if (prefs.getString("time_format", null).equals("12")) {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText("24 Hr");
                        Config.timeFormat = "24";
                        PrefsHelper.putString(prefs, "time_format", "24");
                    } else {
                        ((TextView)view.findViewById(R.id.epg_genre)).setText("12 Hr");
                        Config.timeFormat = "12";
                        PrefsHelper.putString(prefs, "time_format", "12");
                    }
                } else {
                    ((TextView)view.findViewById(R.id.epg_genre)).setText("24 Hr");
                    Config.timeFormat = "24";
                    PrefsHelper.putString(prefs, "time_format", "24");
                }
            } else if (items[position].equals(getString(R.string.logs))) {
                // Reachable only when the logs label is in items, which onCreate decides from the
                // "logs" preference.
                Intent intent = new Intent(OtherSettingsActivity.this, LogViewActivity.class);
                startActivity(intent);
            } else if (items[position].equals(getString(R.string.status))) {
                Intent intent = new Intent(OtherSettingsActivity.this, ServiceStatusActivity.class);
                startActivity(intent);
            } else if (items[position].equals("Open Source Licenses")) {
                startActivity(new Intent(context, OpenSourceLicenseActivity.class));
            }
            // Rebuild the list so every row shows the current setting values
            setupListView();
        });
    }

    /**
     * Order matters here: prefs and listView must be assigned and items built before
     * setupListView, because the adapter and click handler read all three.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epglist);
        // On API 28 and newer, lets the window lay out into short-edge display cutouts and makes
        // the status bar translucent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The cutout mode is changed on a copy of the attributes, so they must be set back on
            // the window to take effect.
            getWindow().setAttributes(attributes);
        }
        // The same private preferences file that PrefsHelper writes to in the click handler.
        prefs = context.getSharedPreferences(Config.SHARED_PREF_FILE, Context.MODE_PRIVATE);
        listView = findViewById(R.id.epg_list);
        // A stored "no" leaves the logs entry out, giving nine rows instead of ten; any other
        // value includes it after auto start.
        if (prefs.getString("logs", null).equals("no")) {
            items = new String[] {context.getString(R.string.sleep_mode), getString(R.string.background_epg_update), getString(R.string.livetv_mediacontrol), getString(R.string.cutout), getString(R.string.auto_start), getString(R.string.status), getString(R.string.time_format), getString(R.string.load_last_channel), "Open Source Licenses"};
        } else {
            items = new String[] {context.getString(R.string.sleep_mode), getString(R.string.background_epg_update), getString(R.string.livetv_mediacontrol), getString(R.string.cutout), getString(R.string.auto_start), context.getString(R.string.logs), getString(R.string.status), getString(R.string.time_format), getString(R.string.load_last_channel), "Open Source Licenses"};
        }
        // Copies the stored background EPG value into Config, mapping every value except "no" to
        // "yes". With no key, Config keeps its existing value, which the click handler then relies
        // on.
        if (prefs.contains("bg_epg_update")) {
            if (prefs.getString("bg_epg_update", null).equals("no")) {
                Config.bgEpgUpdate = "no";
            } else {
                Config.bgEpgUpdate = "yes";
            }
        }
        // Builds the adapter and attaches the click handler for the labels chosen above.
        setupListView();
    }

    /**
     * Runs after onCreate and again each time the screen returns to the foreground, so a language
     * changed elsewhere is applied on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        android.content.res.Configuration config = getBaseContext().getResources().getConfiguration();
        // The stored language string becomes the Locale for both the JVM default and the base
        // context's resource configuration.
        String language = prefs.getString("language", null);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        config.locale = locale;
        // Pushes the changed configuration into the base context's resources, so later resource
        // lookups through that context use the selected language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
