/*
 * Tests each settings menu tile against a demo login. startMenu builds the menu, and a tile is
 * either clicked by its title or its show...Dialog method is called directly. dialog, text and
 * press act on the latest AlertDialog, so after a press that opens a follow-up dialog they refer
 * to the new one. Outcomes are checked in stored prefs, dialog texts, toasts, started intents and
 * DownloadManager requests. Several tests change Config fields or prefs, then call buildMenu or
 * reopen a dialog, to show that the menu reads them again each time.
 */
package com.synolix.xciptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class SettingsMenuTest extends AppTest {
    private SettingsMenuActivity startMenu() throws Exception {
        loginDemo();
        return Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static void press(int id) {
        dialog().findViewById(id).performClick();
    }

    /**
     * Titles, icons and the grid must have the same length, and each title must have its own
     * drawable; APP and Language are fixed labels, not resources. A title missing from the map
     * unboxes null and throws, which fails the test.
     */
    private void assertTiles(SettingsMenuActivity menu, int count) {
        Map<String, Integer> icons = new HashMap<>();
        icons.put("APP", R.drawable.appn);
        icons.put(app.getString(R.string.account), R.drawable.user);
        icons.put(app.getString(R.string.resize), R.drawable.zoom);
        icons.put(app.getString(R.string.player), R.drawable.play);
        icons.put(app.getString(R.string.streamtype), R.drawable.streamtype);
        icons.put(app.getString(R.string.update), R.drawable.refresh);
        icons.put(app.getString(R.string.timeshift), R.drawable.timeshift);
        icons.put(app.getString(R.string.parentalcontrol), R.drawable.lock);
        icons.put(app.getString(R.string.speedtest), R.drawable.speedtest);
        icons.put(app.getString(R.string.backuprestore), R.drawable.backuprestore);
        icons.put(app.getString(R.string.remoteinfo), R.drawable.remove);
        icons.put("Language", R.drawable.language);
        icons.put(app.getString(R.string.support), R.drawable.phone);
        icons.put(app.getString(R.string.more), R.drawable.options);
        icons.put(app.getString(R.string.logout), R.drawable.logout);
        assertEquals(count, menu.menuTitles.length);
        assertEquals(count, menu.menuIcons.length);
        assertEquals(count, menu.gridView.getCount());
        for (int i = 0; i < count; i++) {
            assertEquals(menu.menuTitles[i], (int) icons.get(menu.menuTitles[i]), menu.menuIcons[i]);
        }
    }

    @Test
    public void tilesFollowSettingsAndPanelWithTheirOwnIcons() throws Exception {
        SettingsMenuActivity menu = startMenu();
        assertTiles(menu, 15);
        // Each yes adds a tile: both no gives 13, exactly one gives 14, and both yes gives the 15
        // seen at the start. APP is first only when settings_app is yes.
        String[][] settings = {{"no", "no"}, {"no", "yes"}, {"yes", "no"}};
        for (String[] s : settings) {
            prefs.edit().putString("settings_app", s[0]).putString("settings_account", s[1]).commit();
            menu.buildMenu();
            assertTiles(menu, 13 + (s[0].equals("yes") || s[1].equals("yes") ? 1 : 0));
            assertEquals(s[0].equals("yes"), menu.menuTitles[0].equals("APP"));
        }
        prefs.edit().putString("settings_app", "yes").putString("settings_account", "yes").commit();
        // Config fields are set directly and buildMenu reads them again. Dropping the player tile
        // leaves 14, and the m3u and ezserver panels leave 11 and 12 with the player still off.
        Config.PLAYER_OPTION_ENABLED = "no";
        menu.buildMenu();
        assertTiles(menu, 14);
        assertFalse(java.util.Arrays.asList(menu.menuTitles).contains(app.getString(R.string.player)));
        Config.XCIPTV_WHICH_PANEL = "m3u";
        menu.buildMenu();
        assertTiles(menu, 11);
        Config.XCIPTV_WHICH_PANEL = "ezserver";
        menu.buildMenu();
        assertTiles(menu, 12);
    }

    @Test
    public void versionLineAndIntegrityCheck() throws Exception {
        SettingsMenuActivity menu = startMenu();
        assertEquals("TV Settings v4.0.2", menu.versionView.getText().toString());
        assertEquals(View.VISIBLE, menu.versionView.getVisibility());
        // The bi pref must hold Encrypt.encrypt of the shared pref file name; any other value
        // makes the menu finish itself during setup.
        prefs.edit().putString("bi", Encrypt.encrypt(Config.SHARED_PREF_FILE)).commit();
        assertFalse(Robolectric.buildActivity(SettingsMenuActivity.class).setup().get().isFinishing());
        prefs.edit().putString("bi", "not encrypted").commit();
        assertTrue(Robolectric.buildActivity(SettingsMenuActivity.class).setup().get().isFinishing());
    }

    @Test
    public void resizeMarksAndStoresEachPlayersChoice() throws Exception {
        SettingsMenuActivity menu = startMenu();
        // The resize tile first opens a player chooser: dialog_button_close leads to the ExoPlayer
        // dialog and btn_cancel to the VLC one. The current choice is marked with a leading
        // asterisk, and a press stores the new choice and closes the dialog.
        click(menu.gridView, app.getString(R.string.resize));
        press(R.id.dialog_button_close);
        AlertDialog exo = dialog();
        assertEquals("* FILL", text(R.id.btn_fill));
        press(R.id.btn_fix_width);
        assertEquals("1", prefs.getString("video_resize_exo", null));
        assertFalse(exo.isShowing());
        menu.showResizeDialog();
        press(R.id.dialog_button_close);
        assertEquals("* FIXED WIDTH", text(R.id.btn_fix_width));
        press(R.id.btn_fix_height);
        assertEquals("2", prefs.getString("video_resize_exo", null));

        menu.showResizeDialog();
        press(R.id.btn_cancel);
        AlertDialog vlc = dialog();
        // The VLC dialog reuses the button ids with other labels and codes. btn_zoom shows FILL,
        // and btn_fix_width reads ORIGINAL SIZE and stores 3 under video_resize_vlc.
        assertEquals("* FILL", text(R.id.btn_zoom));
        press(R.id.btn_fix_width);
        assertEquals("3", prefs.getString("video_resize_vlc", null));
        assertFalse(vlc.isShowing());
        menu.showResizeDialog();
        press(R.id.btn_cancel);
        assertEquals("* ORIGINAL SIZE", text(R.id.btn_fix_width));
    }

    @Test
    public void playerDefaultsAndChoices() throws Exception {
        SettingsMenuActivity menu = startMenu();
        click(menu.gridView, app.getString(R.string.player));
        // Radio ids map by suffix, as the pref keys below show: none is live TV, 1 is VOD, 2 is
        // series and 3 is catch-up. By default live TV and VOD use EXO while series and catch-up
        // use VLC. Each press stores its choice at once, with no save step.
        int[] checkedByDefault = {R.id.radio_exoPlayer, R.id.radio_exoPlayer1, R.id.radio_vlcPlayer2, R.id.radio_vlcPlayer3};
        for (int id : checkedByDefault) assertTrue(((RadioButton) dialog().findViewById(id)).isChecked());
        int[] flip = {R.id.radio_vlcPlayer, R.id.radio_vlcPlayer1, R.id.radio_exoPlayer2, R.id.radio_exoPlayer3};
        for (int id : flip) press(id);
        assertEquals("VLC", prefs.getString("whichplayer_tv", null));
        assertEquals("VLC", prefs.getString("whichplayer_vod", null));
        assertEquals("EXO", prefs.getString("whichplayer_series", null));
        assertEquals("EXO", prefs.getString("whichplayer_catchup", null));
        // Reopening the dialog checks the buttons from the stored prefs.
        menu.showPlayerDialog();
        for (int id : flip) assertTrue(((RadioButton) dialog().findViewById(id)).isChecked());
    }

    @Test
    public void streamTypeIsStoredAndConfirmed() throws Exception {
        SettingsMenuActivity menu = startMenu();
        click(menu.gridView, app.getString(R.string.streamtype));
        AlertDialog chooser = dialog();
        // The title names the current format, livets while ts is stored. Choosing HLS stores m3u8,
        // closes the chooser and opens a confirmation with the hls text.
        assertEquals(app.getString(R.string.livets), text(R.id.stream_type_title));
        press(R.id.btn_hls);
        assertEquals("m3u8", prefs.getString("streamFormat", null));
        assertFalse(chooser.isShowing());
        assertEquals(app.getString(R.string.hls), text(R.id.dialog_msg));
        menu.showStreamTypeDialog();
        assertEquals(app.getString(R.string.livehls), text(R.id.stream_type_title));
        press(R.id.btn_mpegts);
        assertEquals("ts", prefs.getString("streamFormat", null));
    }

    @Test
    public void updateNowWithUnconfirmedPanelShowsToast() throws Exception {
        SettingsMenuActivity menu = startMenu();
        click(menu.gridView, app.getString(R.string.update));
        // With the panel not confirmed, the manual update button is hidden. Pressing btn_exoplayer
        // only shows panelExpiredMsg and starts no activity.
        assertEquals(View.GONE, dialog().findViewById(R.id.btn_update_manually).getVisibility());
        press(R.id.btn_exoplayer);
        assertEquals(app.getString(R.string.panelExpiredMsg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void timeShiftStepsAndStores() throws Exception {
        SettingsMenuActivity menu = startMenu();
        click(menu.gridView, app.getString(R.string.timeshift));
        // Each btnTP or btnUP press adds 30 minutes and each btnDown takes 30 away; btnCancel
        // stores the total and closes the dialog. Three presses up give 90 minutes, stored as 1
        // and 30.
        assertEquals("0 Hr 0 Min", text(R.id.desctext));
        press(R.id.btnTP);
        press(R.id.btnTP);
        press(R.id.btnTP);
        assertEquals("1 Hr 30 Min", text(R.id.desctext));
        press(R.id.btnCancel);
        assertEquals("1", prefs.getString("timeShiftHR", null));
        assertEquals("30", prefs.getString("timeShiftMin", null));

        menu.showTimeShiftDialog();
        assertEquals("1 Hr 30 Min", text(R.id.desctext));
        press(R.id.btnTP);
        assertEquals("2 Hr 0 Min", text(R.id.desctext));
        // From 2 Hr 0 Min, five steps down reach minus 30 minutes. The text drops the sign and
        // reads 0 Hr 30 Min, while timeShiftMin keeps -30.
        press(R.id.btnDown);
        press(R.id.btnDown);
        press(R.id.btnDown);
        press(R.id.btnDown);
        press(R.id.btnDown);
        assertEquals("0 Hr 30 Min", text(R.id.desctext));
        press(R.id.btnCancel);
        assertEquals("-30", prefs.getString("timeShiftMin", null));

        menu.showTimeShiftDialog();
        AlertDialog shift = dialog();
        // Starting at -30, one step up gives 0 and a second gives 30, so the stored minutes pass
        // through zero.
        press(R.id.btnUP);
        assertEquals("0 Hr 0 Min", text(R.id.desctext));
        press(R.id.btnUP);
        assertEquals("0 Hr 30 Min", text(R.id.desctext));
        press(R.id.btnCancel);
        assertFalse(shift.isShowing());
        assertEquals("30", prefs.getString("timeShiftMin", null));
    }

    @Test
    public void parentalControlChecksPins() throws Exception {
        SettingsMenuActivity menu = startMenu();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("SettingsMenuActivity").putExtra("commandText", "1357"));
        shadowOf(Looper.getMainLooper()).idle(); // a pair code before the dialog is ignored
        click(menu.gridView, app.getString(R.string.parentalcontrol));
        // Showing the dialog stores a 5-character recovery key, shown after the deviceID label.
        // The key stays the same across reopened dialogs, as the check after the loop shows.
        String key = prefs.getString("parental_recovery", null);
        assertEquals(5, key.length());
        assertEquals(app.getString(R.string.deviceID) + key, text(R.id.parental_tv_code));
        EditText pin = SettingsMenuActivity.recoveryInput;
        // An empty field sets the enterPIN error, and a wrong PIN opens a pinnotfound message.
        press(R.id.btn_enter);
        assertEquals(app.getString(R.string.enterPIN), pin.getError());
        pin.setText("1234");
        press(R.id.btn_enter);
        assertEquals(app.getString(R.string.pinnotfound), text(R.id.dialog_msg));

        // Each row holds the stored PIN and the typed PIN. With none stored, 0000 is accepted; a
        // stored PIN is accepted; and the recovery PIN from Methods.getRecoveryPin is accepted
        // even while a PIN is stored. Each accepted PIN closes the dialog and starts
        // ParentalControlActivity.
        String[][] pins = {{null, "0000"}, {"4321", "4321"}, {"4321", Methods.getRecoveryPin(app)}};
        for (String[] p : pins) {
            if (p[0] != null) prefs.edit().putString("parental_contorl", p[0]).commit();
            menu.showParentalDialog();
            AlertDialog dialog = dialog();
            SettingsMenuActivity.recoveryInput.setText(p[1]);
            press(R.id.btn_enter);
            assertEquals(ParentalControlActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            assertFalse(dialog.isShowing());
        }
        assertEquals(key, prefs.getString("parental_recovery", null));

        Robolectric.buildActivity(SettingsMenuActivity.class).setup().destroy(); // a closed menu no longer listens
        // A live menu with the dialog shown and the field focused receives the pair command, and
        // idling the main looper delivers it into recoveryInput.
        Robolectric.buildActivity(SettingsMenuActivity.class).setup().get().showParentalDialog();
        SettingsMenuActivity.recoveryInput.requestFocus();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("SettingsMenuActivity").putExtra("commandText", "2468"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2468", SettingsMenuActivity.recoveryInput.getText().toString());
    }

    @Test
    public void remoteInfoAndSupportShowMessages() throws Exception {
        SettingsMenuActivity menu = startMenu();
        click(menu.gridView, app.getString(R.string.remoteinfo));
        String code = Methods.getPairCode(app);
        assertEquals("Your Remote Control Pair Code is: " + code, text(R.id.dialog_msg));
        // A second open shows the same pair code.
        click(menu.gridView, app.getString(R.string.remoteinfo));
        assertEquals("Your Remote Control Pair Code is: " + code, text(R.id.dialog_msg));
        // Support shows a fixed message whatever the chosen language.
        click(menu.gridView, app.getString(R.string.support));
        assertEquals("ENTRE EM CONTATO COM O SEU REVENDEDOR", text(R.id.dialog_msg));
    }

    @Test
    public void appDialogAndUpdateChoices() throws Exception {
        SettingsMenuActivity menu = startMenu();
        click(menu.gridView, "APP");
        // The APP dialog shows the title, a key masked with asterisks, an empty id and the version
        // with its build code 552. With no newer version stored, update reports noupdateavailable.
        assertEquals("TV SETTINGS", text(R.id.app_title));
        assertEquals("****000000000000", text(R.id.app_key));
        assertEquals("", text(R.id.app_id));
        assertEquals("TV Settings 4.0.2 (552)", text(R.id.app_version));
        press(R.id.dialog_button_update);
        assertEquals(app.getString(R.string.noupdateavailable), text(R.id.dialog_msg));

        // A stored version_code above 552 together with an apk_url makes update check free space
        // first. With 1000 free blocks registered the notenoughmemory message appears; with 50000
        // the download question appears.
        prefs.edit().putString("version_code", "553").putString("apk_url", "http://localhost/app-553.apk").commit();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 1000, 1000);
        menu.showAppDialog();
        press(R.id.dialog_button_update);
        assertEquals(app.getString(R.string.notenoughmemory) + "3" + app.getString(R.string.filesizenotice), text(R.id.dialog_msg));

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        menu.showAppDialog();
        press(R.id.dialog_button_update);
        AlertDialog question = dialog();
        assertEquals(app.getString(R.string.downloadquestion), text(R.id.dialog_msg));
        // In the question, btn_cancel declines and queues nothing. dialog_button_close starts the
        // download, giving one request for apk_url.
        press(R.id.btn_cancel);
        assertFalse(question.isShowing());
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        menu.showAppDialog();
        press(R.id.dialog_button_update);
        question = dialog();
        press(R.id.dialog_button_close);
        assertFalse(question.isShowing());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://localhost/app-553.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
