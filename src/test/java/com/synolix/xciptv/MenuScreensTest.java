/*
 * Drives the settings screens under Robolectric after loginDemo. Each test builds a
 * SettingsMenuActivity and then clicks a tile or calls a dialog method. open then takes the intent
 * the menu started, checks its target class and builds that screen from the intent. Screens built
 * in code are reached through content, whose children are picked by position. enterPin types into
 * the static recoveryInput, so it must run while the parental dialog is still the latest one.
 * Results are read back from prefs and app strings, and the panel server is shared with AppTest.
 */
package com.synolix.xciptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synolix.xciptv.speedtest.SpeedTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class MenuScreensTest extends AppTest {
    /**
     * getNextStartedActivity pops the oldest started intent, so calls must follow the order in
     * which screens were started. A menu that started nothing yields null, and getComponent then
     * throws.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Child 0 of the android.R.id.content frame is the view set as the content. Reordering a
     * screen's views therefore changes which control these indexes reach.
     */
    private static ViewGroup content(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void enterPin(SettingsMenuActivity menu, String pin) {
        menu.showParentalDialog();
        SettingsMenuActivity.recoveryInput.setText(pin);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_enter).performClick();
    }

    @Test
    public void setPinThenOpenParentalControlWithIt() throws Exception {
        loginDemo();
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        // With no PIN stored yet, 0000 opens parental control.
        enterPin(menu, "0000");
        ParentalControlActivity parental = open(menu, ParentalControlActivity.class);
        EditText pin = (EditText) content(parental).getChildAt(0);
        // Child 1 is the save button. With the field empty it sets the enterPIN error and the
        // screen stays open.
        content(parental).getChildAt(1).performClick();
        assertEquals(app.getString(R.string.enterPIN), pin.getError());
        pin.setText("5555");
        content(parental).getChildAt(1).performClick();
        assertTrue(parental.isFinishing());
        // Once 5555 is saved, the old 0000 is refused with the pinnotfound message, and the next
        // call shows that only the new PIN opens the screen.
        enterPin(menu, "0000");
        assertEquals(app.getString(R.string.pinnotfound),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_msg)).getText().toString());
        enterPin(menu, "5555");
        open(menu, ParentalControlActivity.class);
    }

    @Test
    public void pickedLanguageTranslatesTheMenu() throws Exception {
        loginDemo();
        ActivityController<SettingsMenuActivity> controller = Robolectric.buildActivity(SettingsMenuActivity.class).setup();
        SettingsMenuActivity menu = controller.get();
        for (String name : new String[] {"Português", "English"}) {
            // The Language tile is found by a fixed label, because it must be found again after
            // the titles switch to Portuguese.
            click(menu.gridView, "Language");
            LanguagePickerActivity picker = open(menu, LanguagePickerActivity.class);
            click((ListView) content(picker), name);
            assertTrue(picker.isFinishing());
            // Titles are checked only after a pause and resume, so the menu is expected to rebuild
            // them on resume. For Português both checks expect false, meaning Redimensionar must
            // be present and Resize absent.
            controller.pause().resume();
            assertEquals(name.equals("English"), Arrays.asList(menu.menuTitles).contains("Resize"));
            assertEquals(name.equals("English"), !Arrays.asList(menu.menuTitles).contains("Redimensionar"));
        }
    }

    @Test
    public void backupAndRestoreSettings() throws Exception {
        loginDemo();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        Button save = (Button) content(backup).getChildAt(0);
        Button restore = (Button) content(backup).getChildAt(1);
        // Restore before any save reports no_backup; after a save, the result names the backup
        // file.
        restore.performClick();
        assertEquals(app.getString(R.string.no_backup), backup.result.getText().toString());
        save.performClick();
        assertTrue(backup.result.getText().toString().endsWith("settings_backup.properties"));
        // The change comes after the save, so restore must bring back ts, the value stored at save
        // time.
        prefs.edit().putString("streamFormat", "m3u8").commit();
        restore.performClick();
        assertEquals(app.getString(R.string.restore_done), backup.result.getText().toString());
        assertEquals("ts", prefs.getString("streamFormat", null));
    }

    @Test
    public void speedTestTimesThePlaylist() throws Exception {
        loginDemo();
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        click(menu.gridView, app.getString(R.string.speedtest));
        SpeedTestActivity test = open(menu, SpeedTestActivity.class);
        // The result arrives asynchronously, so waitFor polls until the loading text is replaced.
        // After panel.stop, the second run must report speedtest_failed.
        waitFor(() -> !test.result.getText().toString().equals(app.getString(R.string.loading)));
        assertTrue(test.result.getText().toString(), test.result.getText().toString().matches("\\d+ bytes in \\d+ ms: [\\d.,]+ Mbit/s"));
        panel.stop();
        SpeedTestActivity failed = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        waitFor(() -> !failed.result.getText().toString().equals(app.getString(R.string.loading)));
        assertEquals(app.getString(R.string.speedtest_failed), failed.result.getText().toString());
    }
}
