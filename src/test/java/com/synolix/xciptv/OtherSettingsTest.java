/*
 * Checks the More screen reached from the settings menu: open logs in, clicks the more tile and
 * builds OtherSettingsActivity from the intent it started. shown builds the adapter's view for a
 * row and reads its value text, so row state is read as the list would draw it. screenText clicks
 * a row, checks which screen it starts and returns that screen's first text. Toggle checks read
 * both prefs and the static Config fields, which the screen updates on each tap.
 */
package com.synolix.xciptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class OtherSettingsTest extends AppTest {
    private OtherSettingsActivity open() throws Exception {
        loginDemo();
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        click(menu.gridView, app.getString(R.string.more));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(OtherSettingsActivity.class, intent).setup().get();
    }

    private static String shown(OtherSettingsActivity more, String label) {
        // The label must be in items; its index picks the row, and the value sits in the view with
        // id epg_genre.
        int row = Arrays.asList(more.items).indexOf(label);
        return ((TextView) more.adapter.getView(row, null, more.listView).findViewById(R.id.epg_genre)).getText().toString();
    }

    private static String screenText(OtherSettingsActivity more, String label, Class<? extends Activity> expected) {
        click(more.listView, label);
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Some screens set a TextView directly as the content root, while others wrap it in a
        // layout. Both cases are handled by taking the first child one level down.
        TextView text = (TextView) (content.getChildAt(0) instanceof TextView ? content.getChildAt(0)
                : ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        return text.getText().toString();
    }

    @Test
    public void everyToggleFlipsItsValueFromMissing() throws Exception {
        OtherSettingsActivity more = open();
        String on = app.getString(R.string.on);
        String off = app.getString(R.string.off);
        // label, key, shown while missing, then two taps: stored value and shown value each
        Object[][] rows = {
                {R.string.sleep_mode, "sleep_mode", on, "off", off, "on", on},
                {R.string.background_epg_update, "bg_epg_update", on, "no", off, "yes", on},
                {R.string.livetv_mediacontrol, "livetv_mediacontrol", off, "on", on, "off", off},
                {R.string.cutout, "cutout", on, "off", off, "on", on},
                {R.string.auto_start, "auto_start", off, "yes", on, "no", off},
                {R.string.load_last_channel, "load_last_channel", off, "yes", on, "no", off},
                {R.string.time_format, "time_format", "12 Hr", "24", "24 Hr", "12", "12 Hr"}};
        // Worked row: sleep_mode shows on while the key is missing. Tap one stores off and shows
        // off; tap two stores on and shows on, read from columns 3+2*tap and 4+2*tap. Keys differ
        // in their stored words (on/off, yes/no, 24/12) and in what a missing key means.
        for (Object[] row : rows) {
            String label = app.getString((Integer) row[0]);
            assertEquals(label, row[2], shown(more, label));
            for (int tap = 0; tap < 2; tap++) {
                click(more.listView, label);
                assertEquals(label, row[3 + 2 * tap], prefs.getString((String) row[1], null));
                assertEquals(label, row[4 + 2 * tap], shown(more, label));
            }
        }
        // After two taps each key is back at its starting state and Config holds the stored word.
        // The extra tap on sleep mode shows that Config follows every tap, not only the screen's
        // start.
        assertEquals("on", Config.sleepMode);
        assertEquals("yes", Config.bgEpgUpdate);
        assertEquals("off", Config.liveTvMediaControl);
        assertEquals("12", Config.timeFormat);
        assertTrue(CategoriesActivity.lastChannelSettingChanged);
        click(more.listView, app.getString(R.string.sleep_mode));
        assertEquals("off", Config.sleepMode);
    }

    @Test
    public void rowsOpenLogsStatusAndLicences() throws Exception {
        OtherSettingsActivity more = open();
        // With nothing logged yet, the log screen shows log_empty.
        assertEquals(app.getString(R.string.log_empty), screenText(more, app.getString(R.string.logs), LogViewActivity.class));
        Methods.logError("first problem");
        Methods.logError("second problem");
        String log = screenText(more, app.getString(R.string.logs), LogViewActivity.class);
        // (?s) lets .* cross line breaks. Entries must appear oldest first, each ending in a
        // newline.
        assertTrue(log, log.matches("(?s).*first problem\n.*second problem\n"));
        String status = screenText(more, app.getString(R.string.status), ServiceStatusActivity.class);
        // The status screen must name the server, report the account as Active and show the panel
        // as not_confirmed.
        assertTrue(status, status.contains(server) && status.contains("Active") && status.contains(app.getString(R.string.not_confirmed)));

        assertTrue(screenText(more, "Open Source Licenses", OpenSourceLicenseActivity.class).contains("Apache License 2.0"));

        // Items are fixed when the screen is created, so a new activity is built after logs is set
        // to no.
        prefs.edit().putString("logs", "no").commit();
        OtherSettingsActivity withoutLogs = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        assertEquals(9, withoutLogs.items.length);
        assertFalse(Arrays.asList(withoutLogs.items).contains(app.getString(R.string.logs)));
    }
}
