/*
 * Collects static helpers around one SharedPreferences file, the stored account and plain HTTP
 * downloads. The preferences hold the pair code, recovery key and time shift. account and panelUrl
 * read the logged-in account through DatabaseHelper and decrypt its credentials, and fetch
 * downloads the addresses that panelUrl builds. The time helpers turn guide times into the
 * device's zone with the stored shift, and refreshRecordings turns stored scheduled recordings
 * into alarms.
 */
package com.synolix.xciptv.util;

import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import app.main.core.database.DatabaseHelper;
import app.main.core.model.Account;
import app.media.ui.recording.RecordingScheduler;

import com.synolix.xciptv.encryption.Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Helpers that the settings screens and the programme guide share.
 */
public class Methods {
    /**
     * randomKey draws each character uniformly from these 36.
     */
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Starts from the clock at class load and is incremented atomically, so suffixes never repeat
     * within one process, even across threads.
     */
    private static final AtomicLong SUFFIX = new AtomicLong(System.currentTimeMillis());

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Config.SHARED_PREF_FILE, Context.MODE_PRIVATE);
    }

    /** n random capital letters and digits. */
    public static String randomKey(int n) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < n; i++) key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        return key.toString();
    }

    /** The device's remote-control pair code, made once and kept. */
    public static String getPairCode(Context context) {
        SharedPreferences prefs = prefs(context);
        // commit writes synchronously, so the new code is present when the next line reads it.
        // After the first call, the same stored code is always returned.
        if (!prefs.contains("pair_code")) prefs.edit().putString("pair_code", randomKey(6)).commit();
        return prefs.getString("pair_code", null);
    }

    /** The recovery PIN: four digits computed from the stored recovery key. */
    public static String getRecoveryPin(Context context) {
        String key = prefs(context).getString("parental_recovery", "");
        // hashCode can be negative, so floorMod keeps the result in 0..9999, and %04d pads it: a
        // remainder of 42 becomes "0042".
        return String.format(Locale.US, "%04d", Math.floorMod(key.hashCode(), 10000));
    }

    /** A panel exp_date, in Unix seconds, as a readable date. */
    public static String formatDate(String expDate) {
        // Seconds are multiplied by 1000 for Date's milliseconds. A value that isn't a number
        // throws NumberFormatException.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(Long.parseLong(expDate) * 1000));
    }

    public static File logFile(Context context) {
        return new File(context.getFilesDir(), "app.log");
    }

    /** Logs the message and appends it, with the time, to the app's log file. */
    public static void logError(String message) {
        Log.e("XCIPTV_TAG", message);
        // Gets its Context from the current Application, so callers without one can log. A failed
        // file write is reported only to logcat.
        try (FileWriter writer = new FileWriter(logFile(ActivityThread.currentApplication()), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + message + "\n");
        } catch (IOException e) {
            Log.e("XCIPTV_TAG", "log file: " + e);
        }
    }

    /** Steps the stored time shift by half an hour: up for "yes", down otherwise. */
    public static void applyTimeShift(Context context, String up) {
        // Works in hours. From 90 stored minutes, up gives 2.0, stored as "2" and "0". From 0,
        // down gives -0.5, stored as "0" and "-30" because the cast truncates toward zero. One
        // more step down gives -1.0, stored as "-1" and "0".
        double shift = timeShiftMinutes(context) / 60.0 + (up.equals("yes") ? 0.5 : -0.5);
        prefs(context).edit().putString("timeShiftHR", String.valueOf((int) shift))
                .putString("timeShiftMin", String.valueOf(shift % 1 == 0 ? 0 : shift > 0 ? 30 : -30)).commit();
    }

    /** The stored time shift in minutes. */
    public static int timeShiftMinutes(Context context) {
        SharedPreferences prefs = prefs(context);
        // Hours and minutes carry the same sign, so "-1" and "-30" add up to -90.
        return Integer.parseInt(prefs.getString("timeShiftHR", "0")) * 60 + Integer.parseInt(prefs.getString("timeShiftMin", "0"));
    }

    /** An XMLTV time ("yyyyMMddHHmmss +zzzz") as "yyyyMMddHHmmss" in the zone, moved by the shift. */
    public static String convertEpgTime(String time, TimeZone zone, int shiftMinutes) {
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(time);
            SimpleDateFormat out = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            out.setTimeZone(zone);
            // The source offset is honoured while parsing, then the shift is added and the result
            // is formatted in zone. For example, 18:00 +0000, formatted in UTC with a shift of 90,
            // comes out as 19:30 on the same day.
            return out.format(new Date(date.getTime() + shiftMinutes * 60000L));
        } catch (ParseException e) {
            logError("convertEpgTime " + e);
            // Unparseable input gives an empty string, after logging.
            return "";
        }
    }

    /** Minutes from start to end; 0 when either is missing. */
    public static int getDuration(Date start, Date end) {
        if (start == null || end == null) return 0;
        // Integer division truncates toward zero, so 61.5 minutes gives 61, and an end before the
        // start gives a negative count.
        return (int) ((end.getTime() - start.getTime()) / 60000);
    }

    /** A file-name suffix that differs on every call. */
    public static String getUniqueSuffix() {
        return "_" + SUFFIX.incrementAndGet();
    }

    /** A "yyyyMMddHHmmss" start in the device's zone as epoch milliseconds, as recordings store it. */
    public static long parseScheduleTime(String time) {
        try {
            // No zone is set on the format, so the device's default zone applies.
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            logError("parseScheduleTime " + e);
            // An unparseable time gives 0, the epoch, after logging.
            return 0;
        }
    }

    /** Arms an alarm at the start of each stored recording that is still scheduled. */
    public static void refreshRecordings(Context context) {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // Column 0 is the rowid, 1 the file path and 2 the start in epoch milliseconds, as
        // parseScheduleTime produces.
        try (RecordingScheduler recordings = new RecordingScheduler(context);
             Cursor c = recordings.getReadableDatabase().rawQuery(
                "SELECT rowid, path, time FROM recordings WHERE status = ?", new String[] {"Scheduled"})) {
            while (c.moveToNext()) {
                // The broadcast action is the package name plus ".RECORD", and the recording's
                // path travels as the extra.
                Intent intent = new Intent(context.getPackageName() + ".RECORD").putExtra("path", c.getString(1));
                // The rowid is the request code, so refreshing again updates the same
                // PendingIntent and replaces that recording's alarm, while different recordings
                // keep separate alarms.
                alarms.set(AlarmManager.RTC_WAKEUP, c.getLong(2), PendingIntent.getBroadcast(context, c.getInt(0),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
    }

    /** The logged-in account, or null before the first login. */
    public static Account account(Context context) {
        try (DatabaseHelper db = new DatabaseHelper(context)) {
            // The logged-in account is the one stored under Config.PLAYLIST_NAME.
            return db.getAccount(Config.PLAYLIST_NAME);
        }
    }

    /** The logged-in account's panel address for script, with its credentials and extra parameters. */
    public static String panelUrl(Context context, String script, String extra) throws IOException {
        Account account = account(context);
        // Throwing IOException lets network callers treat a missing login like a failed download.
        if (account == null) throw new IOException("not logged in");
        // URL-encoding keeps characters such as & or spaces in the credentials from breaking the
        // query. extra is appended as given, so it must start with &.
        return account.server + "/" + script + "?username=" + URLEncoder.encode(Encrypt.decrypt(account.username), "UTF-8")
                + "&password=" + URLEncoder.encode(Encrypt.decrypt(account.password), "UTF-8") + extra;
    }

    /** Downloads the address's body; call off the main thread. */
    public static byte[] fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting gives up after 10 s, and reading gives up after 20 s without data, with a
        // SocketTimeoutException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        // HttpURLConnection throws from getInputStream for error statuses such as 404, so only
        // successful bodies are returned.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } finally {
            // disconnect runs whether reading succeeds or throws.
            connection.disconnect();
        }
    }
}
