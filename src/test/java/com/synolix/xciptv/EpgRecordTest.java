/*
 * Tests the programme guide and recording against the local test panel's two programmes. It checks
 * the time format of listed rows, the storage-path check, the recording row and alarm it stores,
 * and that a time shift set from the menu moves the recorded start.
 */
package com.synolix.xciptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.TextView;

import app.epg.schedule.EpgListActivity;
import app.media.ui.recording.RecordingScheduler;

import com.synolix.xciptv.util.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EpgRecordTest extends AppTest {
    private static final long EVENING_NEWS = 1797444000000L; // 2026-12-16 18:00 UTC

    /** Opens the guide, taps the first programme and presses record; gives the entry's dialog. */
    private AlertDialog record() {
        EpgListActivity guide = Robolectric.buildActivity(EpgListActivity.class).setup().get();
        // Both of the panel's programmes must be listed before a row can be tapped.
        waitFor(() -> guide.listView.getCount() == 2);
        guide.listView.performItemClick(guide.listView.getAdapter().getView(0, null, guide.listView), 0, 0);
        AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the entry's positive button records, and the dialog must close afterwards.
        entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(entry.isShowing());
        return entry;
    }

    private static String message() {
        // record leaves its outcome as the message of the latest dialog, which this reads.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_msg)).getText().toString();
    }

    private Cursor recordings() {
        // Ordered by time, so moveToFirst lands on the earliest recording. Each caller closes the
        // cursor with try-with-resources.
        return new RecordingScheduler(app).getReadableDatabase().rawQuery(
                "SELECT path, title, description, status, duration, time FROM recordings ORDER BY time", null);
    }

    @Test
    public void guideListsProgrammesInTheChosenTimeFormat() throws Exception {
        loginDemo();
        // Set after login and before the guide opens, so the guide lists its rows in 24-hour
        // format.
        Config.timeFormat = "24";
        EpgListActivity guide = Robolectric.buildActivity(EpgListActivity.class).setup().get();
        waitFor(() -> guide.listView.getCount() == 2);
        android.view.View row = guide.listView.getAdapter().getView(1, null, guide.listView);
        assertEquals("Match of the Day", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The expected text is formatted in the device's default zone and locale. Row 1 starts
        // 7,200,000 ms, two hours, after EVENING_NEWS.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(EVENING_NEWS + 7200000) + "  Sports One",
                ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void recordStoresTheProgrammeAndArmsItsAlarm() throws Exception {
        loginDemo();
        record();
        // Without a rec_path, the record is refused with the storage-picker message, and the count
        // below confirms that nothing was stored.
        assertEquals(app.getString(R.string.need_ext_storage_picker), message());
        try (Cursor c = recordings()) {
            assertEquals(0, c.getCount());
        }

        prefs.edit().putString("rec_path", "/storage/recordings").commit();
        record();
        assertEquals(app.getString(R.string.was_recorded), message());
        try (Cursor c = recordings()) {
            assertTrue(c.moveToFirst());
            // The file name is the channel name without its space, plus the numeric suffix that
            // getUniqueSuffix makes.
            assertTrue(c.getString(0), c.getString(0).matches("/storage/recordings/NewsOne_\\d+\\.mp4"));
            assertEquals("News One - Evening News", c.getString(1));
            assertEquals("The day's headlines.", c.getString(2));
            assertEquals("Scheduled", c.getString(3));
            // Duration is stored as text, in minutes.
            assertEquals("61", c.getString(4));
            assertEquals(EVENING_NEWS, c.getLong(5));
        }
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The alarm is armed for the recording's start.
        assertEquals(EVENING_NEWS, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void timeShiftFromTheMenuMovesTheRecording() throws Exception {
        loginDemo();
        prefs.edit().putString("rec_path", "/storage/recordings").commit();
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        menu.showTimeShiftDialog();
        AlertDialog shift = ShadowAlertDialog.getLatestAlertDialog();
        // Three taps on btnTP, each a half-hour step, which is why the start below moves by 90
        // minutes.
        for (int i = 0; i < 3; i++) shift.findViewById(R.id.btnTP).performClick();
        // Cancel only closes the dialog, and the shift stored by each tap stays in effect.
        shift.findViewById(R.id.btnCancel).performClick();
        record();
        try (Cursor c = recordings()) {
            assertTrue(c.moveToFirst());
            assertEquals(EVENING_NEWS + 90 * 60000, c.getLong(5));
            // The duration stays the same, because the shift moves only the start.
            assertEquals("61", c.getString(4));
        }
    }
}
