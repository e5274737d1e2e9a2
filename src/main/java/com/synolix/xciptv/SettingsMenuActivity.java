/*
 * Hosts the settings grid of the player app. buildMenu picks a title array and an index-matched
 * icon array from stored flags and the panel type, and each tap is routed by comparing the tapped
 * title with the current locale's strings. Most entries open an AlertDialog built from an inflated
 * layout, whose buttons write keys in the preference file opened in onCreate; other entries start
 * other activities. The static recoveryInput is shared with a local broadcast receiver registered
 * in onResume, which writes an incoming pair code into the parental PIN box. onResume reapplies
 * the stored language and rebuilds the grid, and Config.SETTINGS_VISIBLE follows whether this
 * screen is in the foreground.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.main.core.DownloadCancelListener;
import app.main.core.DownloadUpdateListener;
import app.main.core.ExoBestFitListener;
import app.main.core.ExoFillListener;
import app.main.core.ExoFixedHeightListener;
import app.main.core.ExoFixedWidthListener;
import app.main.core.ExoZoomListener;
import app.main.core.SettingsGridAdapter;
import app.main.core.VlcBestFitListener;
import app.main.core.VlcFillListener;
import app.main.core.VlcFourThreeListener;
import app.main.core.VlcOriginalSizeListener;
import app.main.core.VlcSixteenNineListener;
import app.main.core.database.CategoriesDatabase;
import app.main.core.database.DatabaseHelper;
import app.main.core.database.FavoritesDatabase;
import app.main.core.database.StreamsDatabase;
import app.main.core.model.Account;
import app.main.core.ui.ActivitySetup;

import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.speedtest.SpeedTestActivity;
import com.synolix.xciptv.updatecontents.EZServerUpdateContents;
import com.synolix.xciptv.updatecontents.M3UUpdateContents;
import com.synolix.xciptv.updatecontents.XCUpdateContents;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.util.Locale;

public class SettingsMenuActivity extends Activity {
    /**
     * Holds the activity itself, so every AlertDialog.Builder and LayoutInflater below gets an
     * activity context rather than the application context.
     */
    public Context context = this;
    public DatabaseHelper helper;
    /**
     * Loaded once in onCreate from the account stored under Config.PLAYLIST_NAME. It is read only
     * by showAccountDialog, for the username.
     */
    public Account data;
    public TextView versionView;
    /**
     * Static, so it stays set across activity instances until the next showParentalDialog replaces
     * it. It is null until that method first runs, and fillRecoveryKey checks for that.
     */
    public static EditText recoveryInput;
    public Button recoveryButton;
    public SharedPreferences prefs;
    /**
     * menuTitles and menuIcons are replaced together on every buildMenu call and are kept the same
     * length. Entry i of one belongs with entry i of the other.
     */
    public String[] menuTitles;
    public GridView gridView;
    public int[] menuIcons;

    /**
     * Working copy of the time shift while its dialog is open. The hours hold half hours as
     * fractions, so 2.5 means 2 h 30 min. After a half-hour step the minutes hold 0, 30 or -30.
     */
    public String timeShiftHourText = null;
    public String timeShiftMinText = null;
    public double timeShiftHours = 0;
    public double timeShiftMinutes = 0;
    /**
     * Set to true by the btnUP button and to false by either half-hour step. It decides whether
     * btnCancel saves the working copy. Being a field, it keeps its value between openings of the
     * dialog.
     */
    public boolean timeShiftChanged = false;

    /**
     * Registered in onResume through LocalBroadcastManager for the action "SettingsMenuActivity"
     * and unregistered in onDestroy. Only intents that carry a commandText extra have any effect.
     */
    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The work is posted to the UI thread because fillRecoveryKey changes the text and
            // focus of views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(intent.hasExtra("commandText")) {
                        String pairCode = intent.getStringExtra("commandText");
                        fillRecoveryKey(pairCode);
                    }
                }
            });
        }
    };

    /**
     * Does nothing until showParentalDialog has assigned recoveryInput. The code is written into
     * the box only while it has focus, and focus then moves to the enter button so one more press
     * submits it.
     */
    private void fillRecoveryKey(String pairCode) {
        if(recoveryInput != null && recoveryInput.isFocused()) {
            recoveryInput.setText(pairCode);
            recoveryButton.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Every preference read and write in this activity goes through this one private file,
        // including the checks in buildMenu and onResume.
        prefs = context.getSharedPreferences(Config.SHARED_PREF_FILE, MODE_PRIVATE);

        helper = new DatabaseHelper(context);
        // These three database objects are created with the activity context, and no reference to
        // them is kept.
        new StreamsDatabase(context);
        new CategoriesDatabase(context);
        new FavoritesDatabase(context);

        /*Fetch from DB*/
        data = helper.getAccount(Config.PLAYLIST_NAME);

        gridView = findViewById(R.id.theGrid);

        versionView = findViewById(R.id.version);
        // The version label is set whatever the mode, but it is shown only when
        // Config.APP_VERSION_MODE is exactly "yes".
        versionView.setText(Config.APP_NAME+" v4.0.2");

        if(Config.APP_VERSION_MODE.equals("yes")) {
            versionView.setVisibility(View.VISIBLE);
        } else {
            versionView.setVisibility(View.GONE);
        }

        new ActivitySetup(this).apply();

        // When a "bi" entry exists, its value passed through Encrypt.decrypt must equal the
        // preference file name, or the activity finishes. finish() does not end onCreate, so
        // buildMenu below still runs in that case.
        if (prefs.contains("bi")) {
            if (!Encrypt.decrypt(prefs.getString("bi", null)).equals(Config.SHARED_PREF_FILE)) {
                finish();
            }
        }
        buildMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here and in onStop, and set again in onResume, so the flag is true only while
        // this screen is resumed or paused.
        Config.SETTINGS_VISIBLE = false;
        // Pairs with the registration in onResume. The pair-code receiver stops getting intents
        // once the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared on stop as well, because the activity can sit stopped in the back stack for a
        // long time before it is destroyed.
        Config.SETTINGS_VISIBLE = false;
    }

    // Build Menu Grid
    public final void buildMenu() {
        // Both settings_app and settings_account must already be stored. getString returns null
        // for a missing key, and the equals call would then throw. This first branch, with both
        // flags "no", shows 13 entries and has neither the APP entry nor the Account entry.
        if (prefs.getString("settings_app", null).equals("no") && prefs.getString("settings_account", null).equals("no")) {
            menuTitles = new String[]{
                    context.getString(R.string.resize),
                    getString(R.string.player),
                    getString(R.string.streamtype),
                    context.getString(R.string.update),
                    context.getString(R.string.timeshift),
                    context.getString(R.string.parentalcontrol),
                    context.getString(R.string.speedtest),
                    getString(R.string.backuprestore),
                    getString(R.string.remoteinfo),
                    "Language",
                    context.getString(R.string.support),
                    context.getString(R.string.more),
                    context.getString(R.string.logout)
            };

            // The icons follow the titles index by index. Adding or moving a title needs the same
            // change here, or items show the wrong icon.
            menuIcons = new int[]{
                    R.drawable.zoom,
                    R.drawable.play,
                    R.drawable.streamtype,
                    R.drawable.refresh,
                    R.drawable.timeshift,
                    R.drawable.lock,
                    R.drawable.speedtest,
                    R.drawable.backuprestore,
                    R.drawable.remove,
                    R.drawable.language,
                    R.drawable.phone,
                    R.drawable.options,
                    R.drawable.logout
            };
        } else if (prefs.getString("settings_app", null).equals("no") && prefs.getString("settings_account", null).equals("yes")) {
            // With settings_app "no" and settings_account "yes", Account is placed first, giving
            // 14 entries.
            menuTitles = new String[] {
                    context.getString(R.string.account),
                    context.getString(R.string.resize),
                    getString(R.string.player),
                    getString(R.string.streamtype),
                    context.getString(R.string.update),
                    context.getString(R.string.timeshift),
                    context.getString(R.string.parentalcontrol),
                    context.getString(R.string.speedtest),
                    getString(R.string.backuprestore),
                    getString(R.string.remoteinfo),
                    "Language",
                    context.getString(R.string.support),
                    context.getString(R.string.more),
                    context.getString(R.string.logout)
            };

            menuIcons = new int[]{
                    R.drawable.user,
                    R.drawable.zoom,
                    R.drawable.play,
                    R.drawable.streamtype,
                    R.drawable.refresh,
                    R.drawable.timeshift,
                    R.drawable.lock,
                    R.drawable.speedtest,
                    R.drawable.backuprestore,
                    R.drawable.remove,
                    R.drawable.language,
                    R.drawable.phone,
                    R.drawable.options,
                    R.drawable.logout
            };
        } else if (prefs.getString("settings_app", null).equals("yes") && prefs.getString("settings_account", null).equals("no")) {
            // With settings_app "yes" and settings_account "no", the literal "APP" is placed first
            // instead of Account. It stays untranslated because the click handler tests for that
            // literal.
            menuTitles = new String[] {
                    "APP",
                    context.getString(R.string.resize),
                    getString(R.string.player),
                    getString(R.string.streamtype),
                    context.getString(R.string.update),
                    context.getString(R.string.timeshift),
                    context.getString(R.string.parentalcontrol),
                    context.getString(R.string.speedtest),
                    getString(R.string.backuprestore),
                    getString(R.string.remoteinfo),
                    "Language",
                    context.getString(R.string.support),
                    context.getString(R.string.more),
                    context.getString(R.string.logout)
            };

            menuIcons = new int[] {
                    R.drawable.appn,
                    R.drawable.zoom,
                    R.drawable.play,
                    R.drawable.streamtype,
                    R.drawable.refresh,
                    R.drawable.timeshift,
                    R.drawable.lock,
                    R.drawable.speedtest,
                    R.drawable.backuprestore,
                    R.drawable.remove,
                    R.drawable.language,
                    R.drawable.phone,
                    R.drawable.options,
                    R.drawable.logout
            };
        } else if (Config.PLAYER_OPTION_ENABLED.equals("yes")) {
            // Reached whenever none of the three combinations above matched, for example when both
            // flags are "yes" or when either holds some other value. Config.PLAYER_OPTION_ENABLED
            // then decides between this 15-entry list, which includes Player, and the else branch.
            menuTitles = new String[] {
                    "APP",
                    context.getString(R.string.account),
                    context.getString(R.string.resize),
                    getString(R.string.player),
                    getString(R.string.streamtype),
                    context.getString(R.string.update),
                    context.getString(R.string.timeshift),
                    context.getString(R.string.parentalcontrol),
                    context.getString(R.string.speedtest),
                    getString(R.string.backuprestore),
                    getString(R.string.remoteinfo),
                    "Language",
                    context.getString(R.string.support),
                    context.getString(R.string.more),
                    context.getString(R.string.logout)
            };

            menuIcons = new int[] {
                    R.drawable.appn,
                    R.drawable.user,
                    R.drawable.zoom,
                    R.drawable.play,
                    R.drawable.streamtype,
                    R.drawable.refresh,
                    R.drawable.timeshift,
                    R.drawable.lock,
                    R.drawable.speedtest,
                    R.drawable.backuprestore,
                    R.drawable.remove,
                    R.drawable.language,
                    R.drawable.phone,
                    R.drawable.options,
                    R.drawable.logout
            };
        } else {
            // The same list as the branch above minus the Player entry and the play icon, so 14
            // entries.
            menuTitles = new String[] {
                    "APP",
                    context.getString(R.string.account),
                    context.getString(R.string.resize),
                    getString(R.string.streamtype),
                    context.getString(R.string.update),
                    context.getString(R.string.timeshift),
                    context.getString(R.string.parentalcontrol),
                    context.getString(R.string.speedtest),
                    getString(R.string.backuprestore),
                    getString(R.string.remoteinfo),
                    "Language",
                    context.getString(R.string.support),
                    context.getString(R.string.more),
                    context.getString(R.string.logout)
            };

            menuIcons = new int[] {
                    R.drawable.appn,
                    R.drawable.user,
                    R.drawable.zoom,
                    R.drawable.streamtype,
                    R.drawable.refresh,
                    R.drawable.timeshift,
                    R.drawable.lock,
                    R.drawable.speedtest,
                    R.drawable.backuprestore,
                    R.drawable.remove,
                    R.drawable.language,
                    R.drawable.phone,
                    R.drawable.options,
                    R.drawable.logout
            };
        }

        // This replaces whatever the branches above chose. An m3u panel gets 11 entries, without
        // Account, Player, Stream type or Time shift, whatever the stored flags say.
        if (Config.XCIPTV_WHICH_PANEL.equals("m3u")) {
            menuTitles = new String[]{
                    "APP",
                    context.getString(R.string.resize),
                    context.getString(R.string.update),
                    context.getString(R.string.parentalcontrol),
                    context.getString(R.string.speedtest),
                    getString(R.string.backuprestore),
                    getString(R.string.remoteinfo),
                    "Language",
                    context.getString(R.string.support),
                    context.getString(R.string.more),
                    context.getString(R.string.logout)
            };

            menuIcons = new int[]{
                    R.drawable.appn,
                    R.drawable.zoom,
                    R.drawable.refresh,
                    R.drawable.lock,
                    R.drawable.speedtest,
                    R.drawable.backuprestore,
                    R.drawable.remove,
                    R.drawable.language,
                    R.drawable.phone,
                    R.drawable.options,
                    R.drawable.logout
            };
        }

        // This also overrides the branches above. An ezserver panel gets 12 entries: it keeps
        // Player but drops Account, Stream type and Time shift.
        if (Config.XCIPTV_WHICH_PANEL.equals("ezserver")) {
            menuTitles = new String[] {
                    "APP",
                    context.getString(R.string.resize),
                    getString(R.string.player),
                    context.getString(R.string.update),
                    context.getString(R.string.parentalcontrol),
                    context.getString(R.string.speedtest),
                    getString(R.string.backuprestore),
                    getString(R.string.remoteinfo),
                    "Language",
                    context.getString(R.string.support),
                    context.getString(R.string.more),
                    context.getString(R.string.logout)
            };

            menuIcons = new int[] {
                    R.drawable.appn,
                    R.drawable.zoom,
                    R.drawable.play,
                    R.drawable.refresh,
                    R.drawable.lock,
                    R.drawable.speedtest,
                    R.drawable.backuprestore,
                    R.drawable.remove,
                    R.drawable.language,
                    R.drawable.phone,
                    R.drawable.options,
                    R.drawable.logout
            };
        }

        // Built from the arrays chosen above. onResume calls buildMenu again, so the adapter is
        // recreated and replaced on every resume.
        SettingsGridAdapter adapter = new SettingsGridAdapter(this, menuTitles, menuIcons);
        gridView.setAdapter(adapter);
        // Grid item click listener
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps are dispatched by title text rather than by position, because a position means
            // a different entry in each list above. The titles are compared with getString at tap
            // time, so they match only when the grid was built in the current locale; the rebuild
            // in onResume keeps the two in step. A title that matches none of these tests does
            // nothing.
            if (menuTitles[position].equals("APP")) {
                showAppDialog();
            } else if (menuTitles[position].equals(context.getString(R.string.account))) {
                showAccountDialog();
            } else if (menuTitles[position].equals(getString(R.string.player))) {
                showPlayerDialog();
            } else if (menuTitles[position].equals(getString(R.string.streamtype))) {
                showStreamTypeDialog();
            } else if (menuTitles[position].equals(context.getString(R.string.resize))) {
                showResizeDialog();
            } else if (menuTitles[position].equals(context.getString(R.string.parentalcontrol))) {
                showParentalDialog();
            } else if (menuTitles[position].equals(context.getString(R.string.update))) {
                showUpdateDialog();
            }
            else if (menuTitles[position].equals(getString(R.string.backuprestore))) {
                Intent intent = new Intent(SettingsMenuActivity.this, BackupActivity.class);
                startActivity(intent);
            } else if (menuTitles[position].equals(context.getString(R.string.speedtest))) {
                startActivity(new Intent(this, SpeedTestActivity.class));
            } else if (menuTitles[position].equals(context.getString(R.string.timeshift))) {
                showTimeShiftDialog();
            } else if (menuTitles[position].equals(getString(R.string.remoteinfo))) {
                // The pair code from Methods.getPairCode is the value a remote control uses.
                // Intents sent to commandReceiver carry such a code in commandText.
                showMessage("Your Remote Control Pair Code is: " + Methods.getPairCode(context));
            } else if (menuTitles[position].equals("Language")) {
                Intent intent = new Intent(SettingsMenuActivity.this, LanguagePickerActivity.class);
                startActivity(intent);
            } else if (menuTitles[position].equals(context.getString(R.string.support))) {
                // The support entry shows a fixed text through the same message dialog that other
                // entries use. No contact data is read from preferences.
                showMessage("ENTRE EM CONTATO COM O SEU REVENDEDOR");
            } else if (menuTitles[position].equals(context.getString(R.string.more))) {
                startActivity(new Intent(this, OtherSettingsActivity.class));
            } else if (menuTitles[position].equals(context.getString(R.string.logout))) {
                // Logout asks for confirmation first. Nothing is cleared until YES is pressed.
                confirmLogout();
            }
        });
    }

    public final void confirmLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation!");
        builder.setMessage("Are you sure?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // "finish_alert" goes out with sendBroadcast, the system-wide route rather than
                // LocalBroadcastManager, so receivers registered elsewhere for that action get it
                // before the login screen starts.
                Intent intent = new Intent("finish_alert");
                sendBroadcast(intent);
                finish();
                // Logging out sends the user back to LoginActivity in a new start, and this
                // activity finishes.
                Intent i = new Intent(SettingsMenuActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final void showMessage(String str) {
        AlertDialog messageDialog;
        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_colors, null);
        adb.setView(dialogLayout);
        messageDialog = adb.create();
        Window window = messageDialog.getWindow();
        // A fully transparent window background, so only what the dialog_colors layout draws is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        TextView message_body = dialogLayout.findViewById(R.id.dialog_msg);
        message_body.setText(str);
        Button dialog_button_close = dialogLayout.findViewById(R.id.dialog_button_close);
        dialog_button_close.setText(context.getString(R.string.ok));
        // The OK button is the only way this dialog's code closes it. The listener captures
        // messageDialog, which is assigned once and so is effectively final.
        dialog_button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Show App Information
     */
    public final void showAppDialog() {
        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_app, null);
        adb.setView(dialogLayout);
        AlertDialog appDialog = adb.create();
        Window window = appDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        TextView titleText = dialogLayout.findViewById(R.id.app_title);

        TextView expiryText = dialogLayout.findViewById(R.id.date_expire);
        TextView statusText = dialogLayout.findViewById(R.id.status_account);

        TextView version = dialogLayout.findViewById(R.id.app_version);
        TextView key = dialogLayout.findViewById(R.id.app_key);
        TextView customer = dialogLayout.findViewById(R.id.app_id);

        // appname and customerid must be stored, since toUpperCase on a missing value would throw
        // before the dialog is shown. expire and status_app are shown as stored.
        titleText.setText(prefs.getString("appname", null).toUpperCase());

        String key_Text = Config.APP_KEY.toUpperCase();
        // Only the last 12 characters of the uppercased Config.APP_KEY are shown, after four
        // asterisks. A 20-character key gives substring(8), that is characters 9 to 20. A key
        // shorter than 12 characters would make substring throw.
        key.setText("****" + key_Text.substring(key_Text.length() - 12));

        customer.setText(prefs.getString("customerid", null).toUpperCase());
        expiryText.setText(prefs.getString("expire", null));
        statusText.setText(prefs.getString("status_app", null));

        try {
            PackageManager pm = SettingsMenuActivity.this.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(this.getPackageName(), 0);
            String versionName = pInfo.versionName;
            // The build number shown is the constant 552, the same constant the update check below
            // compares against, rather than the versionCode from PackageInfo.
            String versionCode = String.valueOf(552);
            version.setText(Config.APP_NAME+" "+versionName +" (" + versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is logged and the version field keeps
            // whatever text the layout gave it.
            Methods.logError("SettingsMenuActivity " + " Show App -" + e.toString());
        }

        Button dialog_button_close = dialogLayout.findViewById(R.id.dialog_button_close);
        dialog_button_close.setText(context.getString(R.string.close));
        dialog_button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appDialog.dismiss();
            }
        });

        Button dialog_button_update = dialogLayout.findViewById(R.id.dialog_button_update);
        dialog_button_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appDialog.dismiss();

                // The assignment inside parseInt stores the server's version_code string in
                // Config.VERSION_CODE before the comparison. An update is offered only when that
                // value parses above 552. A missing or non-numeric value makes parseInt throw
                // NumberFormatException.
                if (552 < Integer.parseInt(Config.VERSION_CODE = prefs.getString("version_code", null))) {
                    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    long blockSize = statFs.getBlockSizeLong();
                    long availableBlocks = statFs.getAvailableBlocksLong();
                    // Free space in MiB is block size times available blocks divided by 1,048,576.
                    // For example, 4,096-byte blocks with 25,600 free give 104,857,600 bytes,
                    // which is 100 MB. Integer division drops any remainder.
                    final long freeSpace = blockSize * availableBlocks / (1024 * 1024);
                    Log.d("XCIPTV_TAG", "Free " + freeSpace + "MB");

                    // Below 150 MB the download is not offered. The message puts the measured
                    // figure between the two resource strings, so 100 MB yields part1 + "100" +
                    // part2.
                    if (freeSpace < 150) {
                        String part1 = getString(R.string.notenoughmemory);
                        String part2 = getString(R.string.filesizenotice);
                        showMessage(part1 + freeSpace + part2);
                    } else {
                        AlertDialog.Builder adb;
                        adb = new AlertDialog.Builder(context);
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View dialogLayout = inflater.inflate(R.layout.dialog_normal, null);
                        adb.setView(dialogLayout);
                        AlertDialog infoDialog = adb.create();
                        Window window = infoDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                        TextView msgText = dialogLayout.findViewById(R.id.dialog_msg);

                        msgText.setText(R.string.downloadquestion);

                        Button dialog_ok = dialogLayout.findViewById(R.id.dialog_button_close);
                        dialog_ok.setText(context.getString(R.string.yes));
                        // Both listeners get this activity and the question dialog, so the YES and
                        // CANCEL actions live outside this class and can close the dialog
                        // themselves.
                        dialog_ok.setOnClickListener(new DownloadUpdateListener(SettingsMenuActivity.this, infoDialog));

                        Button dialog_cancel = dialogLayout.findViewById(R.id.btn_cancel);
                        dialog_cancel.setText(context.getString(R.string.cancel));
                        dialog_cancel.setOnClickListener(new DownloadCancelListener(SettingsMenuActivity.this, infoDialog));

                        infoDialog.show();
                    }
                } else {
                    showMessage(getString(R.string.noupdateavailable));
                }
            }
        });

        appDialog.show();
    }

    /**
     * PARENTAL CONTROL
     */
    public final void showParentalDialog() {
        // The recovery key is created only once and then kept, so the code shown in the dialog
        // stays the same for the device across openings.
        if (!prefs.contains("parental_recovery")) {
            String key = Methods.randomKey(5);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("parental_recovery", key);
            editor.apply();
            editor.commit();
            Log.d("XCIPTV_TAG", "----Parental Recovery Key---- created");
        }

        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_parental, null);
        adb.setView(dialogView);
        AlertDialog parentalDialog = adb.create();
        Window window = parentalDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        // Assigning the static field here is what lets commandReceiver fill in a pair code while
        // this dialog's input has focus.
        recoveryInput = dialogView.findViewById(R.id.dialog_password2);
        TextView title = dialogView.findViewById(R.id.parental_tv_code);
        // The title shows the deviceID label followed straight by the stored recovery key, with no
        // separator added here.
        title.setText(getString(R.string.deviceID) + prefs.getString("parental_recovery", null));

        recoveryButton = dialogView.findViewById(R.id.btn_enter);
        recoveryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty entry only marks the field with an error. The dialog stays open and no
                // PIN comparison is made.
                if (recoveryInput.getText().toString().isEmpty()) {
                    recoveryInput.setError(context.getString(R.string.enterPIN));
                } else {
                    String parental_recovery;

                    // The key is spelled "parental_contorl" and must match that spelling wherever
                    // it is written. When present it overwrites Config.PARENTAL_PIN; otherwise the
                    // value Config.PARENTAL_PIN already holds is used.
                    if (prefs.contains("parental_contorl")) {
                        parental_recovery = prefs.getString("parental_contorl", null);
                        Config.PARENTAL_PIN = parental_recovery;
                    }

                    // The same variable is reused to hold the PIN from Methods.getRecoveryPin. The
                    // input is accepted when it equals either the parental PIN or that recovery
                    // PIN.
                    parental_recovery = Methods.getRecoveryPin(context);
                    if (recoveryInput.getText().toString().equals(Config.PARENTAL_PIN)
                            || recoveryInput.getText().toString().equals(parental_recovery)) {
                        Intent parentalIntent = new Intent(SettingsMenuActivity.this, ParentalControlActivity.class);
                        startActivity(parentalIntent);
                        // The parental screen is started before the dialog is dismissed. A wrong
                        // PIN leaves the dialog open behind the error message, so the user can
                        // retry.
                        parentalDialog.dismiss();
                    } else {
                        showMessage(context.getString(R.string.pinnotfound));
                    }
                }
            }
        });

        parentalDialog.show();
    }

    /**
     * Show Player Option
     */
    public final void showPlayerDialog() {
        //------Media Player Alert Dialog---------
        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_player, null);
        adb.setView(dialogView);
        AlertDialog playerDialog = adb.create();
        Window window = playerDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));

        RadioGroup group = dialogView.findViewById(R.id.radioPlayer_Group);
        RadioGroup group1 = dialogView.findViewById(R.id.radioPlayerVod_Group);
        RadioGroup group2 = dialogView.findViewById(R.id.radioPlayerSeries_Group);
        RadioGroup group3 = dialogView.findViewById(R.id.radioCatchup_Group);
        RadioButton exo = dialogView.findViewById(R.id.radio_exoPlayer);
        RadioButton exo1 = dialogView.findViewById(R.id.radio_exoPlayer1);
        RadioButton exo2 = dialogView.findViewById(R.id.radio_exoPlayer2);
        RadioButton exo3 = dialogView.findViewById(R.id.radio_exoPlayer3);
        RadioButton vlc = dialogView.findViewById(R.id.radio_vlcPlayer);
        RadioButton vlc1 = dialogView.findViewById(R.id.radio_vlcPlayer1);
        RadioButton vlc2 = dialogView.findViewById(R.id.radio_vlcPlayer2);
        RadioButton vlc3 = dialogView.findViewById(R.id.radio_vlcPlayer3);

        // When no key is stored, TV and VOD default to EXO, while series and catchup default to
        // VLC. Any stored value other than "EXO" checks the VLC button.
        if (prefs.contains("whichplayer_tv")) {
            if (prefs.getString("whichplayer_tv", null).equals("EXO")) exo.setChecked(true);
            else vlc.setChecked(true);
        } else exo.setChecked(true);

        if (prefs.contains("whichplayer_vod")) {
            if (prefs.getString("whichplayer_vod", null).equals("EXO")) exo1.setChecked(true);
            else vlc1.setChecked(true);
        } else exo1.setChecked(true);

        if (prefs.contains("whichplayer_series")) {
            if (prefs.getString("whichplayer_series", null).equals("EXO")) exo2.setChecked(true);
            else vlc2.setChecked(true);
        } else vlc2.setChecked(true);

        if (prefs.contains("whichplayer_catchup")) {
            if (prefs.getString("whichplayer_catchup", null).equals("EXO")) exo3.setChecked(true);
            else vlc3.setChecked(true);
        } else vlc3.setChecked(true);

        // The listeners are attached only after the initial setChecked calls, so loading the saved
        // state does not write it back. A default is stored only once the user changes that group.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton SelectedRadioButton = dialogView.findViewById(checkedId);
                // The choice is stored by comparing the button label with "EXO Player". Any other
                // label stores "VLC", so the label in dialog_player must keep that exact text.
                if (SelectedRadioButton.getText().equals("EXO Player")) {
                    prefs.edit().putString("whichplayer_tv", "EXO").apply();
                } else {
                    prefs.edit().putString("whichplayer_tv", "VLC").apply();
                }
            }
        });

        group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group1, int checkedId) {
                RadioButton SelectedRadioButton1 = dialogView.findViewById(checkedId);
                if (SelectedRadioButton1.getText().equals("EXO Player")) {
                    prefs.edit().putString("whichplayer_vod", "EXO").apply();
                } else {
                    prefs.edit().putString("whichplayer_vod", "VLC").apply();
                }
            }
        });

        group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group2, int checkedId) {
                RadioButton SelectedRadioButton2 = dialogView.findViewById(checkedId);
                if (SelectedRadioButton2.getText().equals("EXO Player")) {
                    prefs.edit().putString("whichplayer_series", "EXO").apply();
                } else {
                    prefs.edit().putString("whichplayer_series", "VLC").apply();
                }
            }
        });

        group3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group3, int checkedId) {
                RadioButton SelectedRadioButton3 = dialogView.findViewById(checkedId);
                if (SelectedRadioButton3.getText().equals("EXO Player")) {
                    prefs.edit().putString("whichplayer_catchup", "EXO").apply();
                } else {
                    prefs.edit().putString("whichplayer_catchup", "VLC").apply();
                }
            }
        });

        // OK only closes the dialog. Each choice was already saved with apply() when it was made.
        Button dialog_button_close = dialogView.findViewById(R.id.player_button_ok);
        dialog_button_close.setText(R.string.ok);
        dialog_button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playerDialog.dismiss();
            }
        });

        playerDialog.show();
    }

    /**
     * Show Stream Type
     */
    public final void showStreamTypeDialog() {
        //------Alert Dialog---------
        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_streamtype, null);
        adb.setView(dialogView);
        AlertDialog stDialog = adb.create();

        Window window = stDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        TextView dialogHeaderText = dialogView.findViewById(R.id.stream_type_title);
        TextView textDesc = dialogView.findViewById(R.id.desctext);
        StringBuilder str_stream_type = new StringBuilder();
        // The description is built from the localized "select" string plus a fixed English suffix.
        str_stream_type.append(context.getString(R.string.select)).append(" Stream Type");
        textDesc.setText(str_stream_type.toString());
        // streamFormat must be stored. "ts" shows the live TS header, and any other value,
        // including the "m3u8" written below, shows the HLS header.
        if (prefs.getString("streamFormat", null).equals("ts")) {
            dialogHeaderText.setText(context.getString(R.string.livets));
        } else {
            dialogHeaderText.setText(context.getString(R.string.livehls));
        }

        Button dialog_button_mpegts = dialogView.findViewById(R.id.btn_mpegts);
        StringBuilder str_mpegts = new StringBuilder();
        str_mpegts.append(context.getString(R.string.select)).append(" MPEGTS");
        dialog_button_mpegts.setText(str_mpegts.toString());
        dialog_button_mpegts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MPEGTS is stored as "ts", the value the header check above tests for.
                prefs.edit().putString("streamFormat", "ts").apply();
                stDialog.dismiss();
                showMessage(context.getString(R.string.mpegts));
                dialogHeaderText.setText(context.getString(R.string.livets));
            }
        });

        Button dialog_button_hls = dialogView.findViewById(R.id.btn_hls);
        StringBuilder str_hls = new StringBuilder();
        str_hls.append(context.getString(R.string.select)).append(" HLS");
        dialog_button_hls.setText(str_hls.toString());
        dialog_button_hls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // HLS is stored as "m3u8". That value is not tested directly above; it lands in
                // the else branch.
                prefs.edit().putString("streamFormat", "m3u8").apply();
                stDialog.dismiss();
                showMessage(context.getString(R.string.hls));
                dialogHeaderText.setText(context.getString(R.string.livehls));
            }
        });

        // Cancel closes the dialog without touching streamFormat.
        Button dialog_button_Cancel = dialogView.findViewById(R.id.btn_can);
        dialog_button_Cancel.setText(context.getString(R.string.cancel));
        dialog_button_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stDialog.dismiss();
            }
        });
        stDialog.show();
    }

    /**
     * Show Account Information
     */
    public final void showAccountDialog() {
        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView1 = inflater.inflate(R.layout.dialog_account, null);
        adb.setView(dialogView1);
        AlertDialog accDialog = adb.create();

        Window window = accDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        TextView accountname = dialogView1.findViewById(R.id.acc_name);
        TextView message = dialogView1.findViewById(R.id.acc_msg);
        TextView trial = dialogView1.findViewById(R.id.acc_on_trial);
        TextView maxConnection = dialogView1.findViewById(R.id.acc_max_connections);
        TextView expiry = dialogView1.findViewById(R.id.date_expire);
        TextView status = dialogView1.findViewById(R.id.status_account);

        // The username on the account loaded in onCreate is passed through Encrypt.decrypt before
        // being uppercased for display.
        accountname.setText(Encrypt.decrypt(data.username).toUpperCase());

        // message, is_trial, max_connections, exp_date and status_acc must all be stored, because
        // each is uppercased before any comparison. An empty message shows the no-data string
        // instead.
        if (prefs.getString("message", null).toUpperCase().equals("")) {
            message.setText(R.string.noondataavailable);
        } else {
            message.setText(prefs.getString("message", null).toUpperCase());
        }

        // is_trial "0" shows the localized "no". Any other value is shown as stored, uppercased.
        if (prefs.getString("is_trial", null).toUpperCase().equals("0")) {
            trial.setText(R.string.no);
        } else {
            trial.setText(prefs.getString("is_trial", null).toUpperCase());
        }
        // max_connections "0" is shown as unlimited. Any other count is shown as stored.
        if (prefs.getString("max_connections", null).toUpperCase().equals("0")) {
            maxConnection.setText(R.string.unlimit);
        } else {
            maxConnection.setText(prefs.getString("max_connections", null).toUpperCase());
        }
        // Because the value is uppercased first, "null" in any letter case shows unlimited.
        // Otherwise the raw stored string goes to Methods.formatDate.
        if (prefs.getString("exp_date", null).toUpperCase().equals("NULL")) {
            expiry.setText(R.string.unlimited);
        } else {
            expiry.setText(Methods.formatDate(prefs.getString("exp_date", null)));
        }

        status.setText(prefs.getString("status_acc", null).toUpperCase());

        Button dialog_button_close = dialogView1.findViewById(R.id.dialog_button_close);
        Button dialog_button_history = dialogView1.findViewById(R.id.dialog_button_history);
        dialog_button_close.setText(context.getString(R.string.ok));
        dialog_button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accDialog.dismiss();
            }
        });

        // History broadcasts "finish_alert" system-wide, opens UsersHistoryActivity and finishes
        // this screen, so going back does not return to settings.
        dialog_button_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("finish_alert");
                sendBroadcast(intent);
                Intent i = new Intent(SettingsMenuActivity.this, UsersHistoryActivity.class);
                startActivity(i);
                SettingsMenuActivity.this.finish();
            }
        });

        accDialog.show();
    }

    /**
     * TIMESHIFT
     */
    public final void showTimeShiftDialog() {
        // Obtiene el valor guardado, o usa el predeterminado si no existe
        if (prefs.contains("timeShiftHR")) {
            // The stored hour and minute strings are parsed as whole numbers into the double
            // fields. A missing minute key falls back to 0 while the stored hour is kept.
            timeShiftHourText = prefs.getString("timeShiftHR", null);
            timeShiftHours = Integer.parseInt(timeShiftHourText);
            if(prefs.contains("timeShiftMin")) {
                timeShiftMinText = prefs.getString("timeShiftMin", null);
                timeShiftMinutes = Integer.parseInt(timeShiftMinText);
            } else {
                timeShiftMinText = "0";
                timeShiftMinutes = 0;
            }

        } else {
            timeShiftHourText = "0";
            timeShiftHours = 0;

            timeShiftMinText = "0";
            timeShiftMinutes = 0;
        }
        // The stored hour is whole, so the half hour comes back from the minutes.
        timeShiftHours += timeShiftMinutes / 60;

        // The dialog is created before its view is set. setView on the AlertDialog has to happen
        // before show(), which comes last.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_timeshift, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialog.setView(dialogView);

        TextView dialogHeaderText = dialogView.findViewById(R.id.desctext);

        // (int) truncates toward zero and the minutes are shown unsigned. Stored "-2" and "-30"
        // load as -2.5 and display "-2 Hr 30 Min".
        dialogHeaderText.setText((int) timeShiftHours + " Hr " + Math.abs((int) timeShiftMinutes) + " Min");

        Button buttonUP = dialogView.findViewById(R.id.btnUP);
        buttonUP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeShiftChanged = true;
                // The up button hands the work to Methods.applyTimeShift with "yes", then shows
                // whatever timeShiftHR and timeShiftMin now hold in the preferences, not the
                // working fields.
                Methods.applyTimeShift(context, "yes");
                dialogHeaderText.setText(prefs.getString("timeShiftHR", null) + " Hr " + prefs.getString("timeShiftMin", null)+ " Min");
            }
        });
        Button buttonDown = dialogView.findViewById(R.id.btnDown);
        buttonDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeShiftChanged = false;
                // Each press moves the working value by half an hour. From -2.5 it becomes -3.0;
                // the remainder is 0, so the minutes become 0 and the header shows "-3 Hr 0 Min".
                timeShiftHours = timeShiftHours - 0.5;

                // half hours keep the sign of the hour value in the minutes
                if (timeShiftHours%1 != 0) {
                    // % on a double keeps the sign, so -2.5 % 1 is -0.5, which is still nonzero.
                    // The sign test below then picks -30 for negative values.
                    if (timeShiftHours >= 0) {
                        timeShiftMinutes = 30;
                    } else {
                        timeShiftMinutes = -30;
                    }
                } else {
                    timeShiftMinutes = 0;
                }

                dialogHeaderText.setText((int) timeShiftHours + " Hr " + Math.abs((int) timeShiftMinutes) + " Min");
            }
        });
        Button buttonTP = dialogView.findViewById(R.id.btnTP);
        buttonTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeShiftChanged = false;
                // The opposite step. From -3.0 it gives -2.5, whose remainder -0.5 sets the
                // minutes to -30. From 2.0 it gives 2.5 and +30.
                timeShiftHours = timeShiftHours + 0.5;

                // half hours keep the sign of the hour value in the minutes
                if (timeShiftHours%1 != 0) {
                    if (timeShiftHours >= 0) {
                        timeShiftMinutes = 30;
                    } else {
                        timeShiftMinutes = -30;
                    }
                } else {
                    timeShiftMinutes = 0;
                }

                dialogHeaderText.setText((int) timeShiftHours + " Hr " + Math.abs((int) timeShiftMinutes) + " Min");
            }
        });
        Button buttonCancel = dialogView.findViewById(R.id.btnCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After btnUP nothing is written here. After a half-hour step, or when no button
                // was pressed, the working copy is saved.
                if(timeShiftChanged) {
                    dialog.dismiss();
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    // Both values are truncated to int before saving. 2.5 with 30 stores "2" and
                    // "30", and -2.5 with -30 stores "-2" and "-30", which reload to the same half
                    // hour.
                    editor.putString("timeShiftHR", String.valueOf((int) timeShiftHours));
                    editor.putString("timeShiftMin", String.valueOf((int) timeShiftMinutes));
                    editor.apply();
                    editor.commit();
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Update
     */
    public final void showUpdateDialog() {
        //------Update Dialog---------
        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_update_new, null);
        adb.setView(dialogView);
        AlertDialog updateDialog = adb.create();

        Window window = updateDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        Button btn_update_manually = dialogView.findViewById(R.id.btn_update_manually);
        // The manual-update button is hidden, although its label is still set.
        btn_update_manually.setVisibility(View.GONE);
        btn_update_manually.setText(context.getString(R.string.updatemanually));

        // The update layout's btn_exoplayer button is used as "update now" and btn_vlcplayer as
        // cancel. Only their labels are changed here.
        Button btn_update_now = dialogView.findViewById(R.id.btn_exoplayer);
        btn_update_now.setText(context.getString(R.string.updatenow));
        btn_update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
                // The dialog is dismissed first, then the choice of update screen is handed to
                // openUpdateContents.
                openUpdateContents(SettingsMenuActivity.this);

            }
        });

        Button btn_cancel = dialogView.findViewById(R.id.btn_vlcplayer);
        btn_cancel.setText(context.getString(R.string.cancel));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    /**
     * Show Video Resize Options
     */
    public final void showResizeDialog() {
        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_normal, null);
        adb.setView(dialogView);
        AlertDialog prefdialog = adb.create();

        Window window = prefdialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        TextView msgText = dialogView.findViewById(R.id.dialog_msg);

        msgText.setText(R.string.video_preferences);

        Button exo_player = dialogView.findViewById(R.id.dialog_button_close);
        exo_player.setText(context.getString(R.string.yes));
        Button vlc_player = dialogView.findViewById(R.id.btn_cancel);
        vlc_player.setText(context.getString(R.string.cancel));
        // These calls replace the yes and cancel labels set just above, so the two buttons show
        // the two player names.
        exo_player.setText(R.string.player1);
        vlc_player.setText(R.string.vlcplayer);

        // The first button opens the resize choices for the EXO player in a second dialog and
        // dismisses this one.
        exo_player.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //-----------Alert Dialog Builder--------
                AlertDialog.Builder adb2 = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView2 = inflater.inflate(R.layout.dialog_resize, null);
                adb2.setView(dialogView2);
                AlertDialog exoSizeDialog = adb2.create();

                Window window = exoSizeDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                Button exo_fill = dialogView2.findViewById(R.id.btn_fill);
                Button exo_fixed_width = dialogView2.findViewById(R.id.btn_fix_width);
                Button exo_fixed_height = dialogView2.findViewById(R.id.btn_fix_height);
                Button exo_fit = dialogView2.findViewById(R.id.btn_fit);
                Button exo_zoom = dialogView2.findViewById(R.id.btn_zoom);

                exo_fill.setText("FILL");
                exo_fit.setText("BEST FIT");
                exo_fixed_height.setText("FIXED HEIGHT");
                exo_fixed_width.setText("FIXED WIDTH");
                exo_zoom.setText("ZOOM");

                String exoResize;

                // With no stored choice the EXO resize mode is "3", which marks FILL.
                if (prefs.contains("video_resize_exo")) exoResize = prefs.getString("video_resize_exo", null);
                else exoResize = "3";

                // Codes map to buttons as follows: "3" FILL, "0" BEST FIT, "2" FIXED HEIGHT, "1"
                // FIXED WIDTH, "4" ZOOM. The current one gets a "* " prefix, and any other code
                // leaves every label unmarked.
                if (exoResize.equals("3")) {
                    exo_fill.setText("* FILL");
                    exo_fit.setText("BEST FIT");
                    exo_fixed_height.setText("FIXED HEIGHT");
                    exo_fixed_width.setText("FIXED WIDTH");
                    exo_zoom.setText("ZOOM");
                } else if (exoResize.equals("0")) {
                    exo_fill.setText("FILL");
                    exo_fit.setText("* BEST FIT");
                    exo_fixed_height.setText("FIXED HEIGHT");
                    exo_fixed_width.setText("FIXED WIDTH");
                    exo_zoom.setText("ZOOM");
                } else if (exoResize.equals("2")) {
                    exo_fill.setText("FILL");
                    exo_fit.setText("BEST FIT");
                    exo_fixed_height.setText("* FIXED HEIGHT");
                    exo_fixed_width.setText("FIXED WIDTH");
                    exo_zoom.setText("ZOOM");
                } else if (exoResize.equals("1")) {
                    exo_fill.setText("FILL");
                    exo_fit.setText("BEST FIT");
                    exo_fixed_height.setText("FIXED HEIGHT");
                    exo_fixed_width.setText("* FIXED WIDTH");
                    exo_zoom.setText("ZOOM");
                } else if (exoResize.equals("4")) {
                    exo_fill.setText("FILL");
                    exo_fit.setText("BEST FIT");
                    exo_fixed_height.setText("FIXED HEIGHT");
                    exo_fixed_width.setText("FIXED WIDTH");
                    exo_zoom.setText("* ZOOM");
                }

                // Each listener gets this activity and the size dialog. The code chosen, and any
                // dismiss, are handled inside those listener classes.
                exo_fill.setOnClickListener(new ExoFillListener(SettingsMenuActivity.this, exoSizeDialog));
                exo_fit.setOnClickListener(new ExoBestFitListener(SettingsMenuActivity.this, exoSizeDialog));
                exo_fixed_width.setOnClickListener(new ExoFixedWidthListener(SettingsMenuActivity.this, exoSizeDialog));
                exo_fixed_height.setOnClickListener(new ExoFixedHeightListener(SettingsMenuActivity.this, exoSizeDialog));
                exo_zoom.setOnClickListener(new ExoZoomListener(SettingsMenuActivity.this, exoSizeDialog));
                // The new dialog is shown before the chooser is dismissed, so one of the two is
                // always on screen.
                exoSizeDialog.show();
                prefdialog.dismiss();
            }
        });

        vlc_player.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder adb3 = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView3 = inflater.inflate(R.layout.dialog_resize, null);
                adb3.setView(dialogView3);
                AlertDialog vlcSizeDialog = adb3.create();
                Window window = vlcSizeDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                // The same dialog_resize layout is reused with other labels: btn_fill is BEST FIT,
                // btn_fit is 16:9, btn_fix_height is 4:3, btn_fix_width is ORIGINAL SIZE and
                // btn_zoom is FILL.
                Button vlc_best_fit = dialogView3.findViewById(R.id.btn_fill);
                Button vlc_16_9 = dialogView3.findViewById(R.id.btn_fit);
                Button vlc_4_3 = dialogView3.findViewById(R.id.btn_fix_height);
                Button vlc_original = dialogView3.findViewById(R.id.btn_fix_width);
                Button vlc_fill = dialogView3.findViewById(R.id.btn_zoom);

                vlc_best_fit.setText("BEST FIT");
                vlc_16_9.setText("16:9");
                vlc_4_3.setText("4:3");
                vlc_original.setText("ORIGINAL SIZE");
                vlc_fill.setText("FILL");
                String vlcResize;

                // With no stored choice the VLC resize mode is "4", which marks FILL.
                if (prefs.contains("video_resize_vlc")) vlcResize = prefs.getString("video_resize_vlc", null);
                else vlcResize = "4";

                // For VLC the codes are "0" BEST FIT, "1" 16:9, "2" 4:3, "3" ORIGINAL SIZE and "4"
                // FILL. These are a different mapping from the EXO codes above, even though both
                // use digits 0 to 4.
                if (vlcResize.equals("0")) {
                    vlc_best_fit.setText("* BEST FIT");
                    vlc_16_9.setText("16:9");
                    vlc_4_3.setText("4:3");
                    vlc_original.setText("ORIGINAL SIZE");
                    vlc_fill.setText("FILL");
                } else if (vlcResize.equals("1")) {
                    vlc_best_fit.setText("BEST FIT");
                    vlc_16_9.setText("* 16:9");
                    vlc_4_3.setText("4:3");
                    vlc_original.setText("ORIGINAL SIZE");
                    vlc_fill.setText("FILL");
                } else if (vlcResize.equals("2")) {
                    vlc_best_fit.setText("BEST FIT");
                    vlc_16_9.setText("16:9");
                    vlc_4_3.setText("* 4:3");
                    vlc_original.setText("ORIGINAL SIZE");
                    vlc_fill.setText("FILL");
                } else if (vlcResize.equals("3")) {
                    vlc_best_fit.setText("BEST FIT");
                    vlc_16_9.setText("16:9");
                    vlc_4_3.setText("4:3");
                    vlc_original.setText("* ORIGINAL SIZE");
                    vlc_fill.setText("FILL");
                } else if (vlcResize.equals("4")) {
                    vlc_best_fit.setText("BEST FIT");
                    vlc_16_9.setText("16:9");
                    vlc_4_3.setText("4:3");
                    vlc_original.setText("ORIGINAL SIZE");
                    vlc_fill.setText("* FILL");
                }

                vlc_best_fit.setOnClickListener(new VlcBestFitListener(SettingsMenuActivity.this, vlcSizeDialog));
                vlc_16_9.setOnClickListener(new VlcSixteenNineListener(SettingsMenuActivity.this, vlcSizeDialog));
                vlc_original.setOnClickListener(new VlcOriginalSizeListener(SettingsMenuActivity.this, vlcSizeDialog));
                vlc_4_3.setOnClickListener(new VlcFourThreeListener(SettingsMenuActivity.this, vlcSizeDialog));
                vlc_fill.setOnClickListener(new VlcFillListener(SettingsMenuActivity.this, vlcSizeDialog));
                vlcSizeDialog.show();
                prefdialog.dismiss();
            }
        });

        prefdialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so other code reading the flag sees this screen as the active one.
        Config.SETTINGS_VISIBLE = true;
        // The registration is guarded by commandReceiver.isOrderedBroadcast() and listens for the
        // action "SettingsMenuActivity". It is undone in onDestroy.
        if(!commandReceiver.isOrderedBroadcast()) LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, new IntentFilter("SettingsMenuActivity"));

        Configuration config = getBaseContext().getResources().getConfiguration();

        // The "language" key must be stored, because new Locale(null) throws. The locale is set
        // both as the process default and on the base context's resources.
        String lang = prefs.getString("language", null);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // The grid is rebuilt after the locale change, so the titles and the getString lookups in
        // the click handler use the same language, for example after returning from
        // LanguagePickerActivity.
        buildMenu();
    }

    /**
     * Static, with the activity passed in, so a caller holding this activity can start the update
     * screen. Here it is called from the update dialog.
     */
    public static void openUpdateContents(SettingsMenuActivity activity) {
        Log.d("XCIPTV_TAG", "-----------Config.XCIPTV_WHICH_PANEL---------------" + Config.XCIPTV_WHICH_PANEL);

        // Content updates start only when Config.PANEL_STATUS is 0. Any other status shows the
        // expired-panel toast instead.
        if (Config.PANEL_STATUS == 0) {
            // The update screen depends on the panel type. A value other than these three starts
            // nothing and shows no message.
            if (Config.XCIPTV_WHICH_PANEL.equals("xtreamcodes")) {
                activity.startActivity(new Intent(activity, XCUpdateContents.class));
            } else if (Config.XCIPTV_WHICH_PANEL.equals("ezserver")) {
                activity.startActivity(new Intent(activity, EZServerUpdateContents.class));
            } else if (Config.XCIPTV_WHICH_PANEL.equals("m3u")) {
                activity.startActivity(new Intent(activity, M3UUpdateContents.class));
            }
        } else {
            // The toast uses the activity's own context field and Toast.LENGTH_LONG.
            Toast.makeText(activity.context, R.string.panelExpiredMsg, Toast.LENGTH_LONG).show();
        }
    }

}
