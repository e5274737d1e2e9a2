/*
 * Handles the record action for one programme in an EPG dialog. It converts the programme's start
 * and end times with the adapter's time zone and shift, and computes their duration. If a
 * recording folder is saved in preferences, it schedules a recording into that folder and
 * refreshes the recordings; otherwise it asks the user to pick storage. The dialog is dismissed
 * after each outcome.
 */
package app.epg.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.synolix.xciptv.R;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import app.media.ui.recording.RecordingScheduler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EpgRecordClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final EpgListAdapter adapter;
    /**
     * Read by position as name, EPG name, description, start time, end time, so it needs at least
     * five entries or onClick throws.
     */
    public final String[] fields;

    public EpgRecordClickListener(EpgListAdapter adapter, String[] fields, AlertDialog dialog) {
        this.adapter = adapter;
        this.fields = fields;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String name = fields[0];
        String epgName = fields[1];
        String description = fields[2];
        String timeStart = fields[3];
        String timeEnd = fields[4];

        // This pattern must match what convertEpgTime returns, or parsing fails and the catch
        // branch runs.
        SimpleDateFormat formatTo = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dateStart = null;
        Date dateEnd = null;
        try {
            dateStart = formatTo.parse(Methods.convertEpgTime(timeStart, adapter.epgTimeZone, adapter.epgTimeShift));
            dateEnd = formatTo.parse(Methods.convertEpgTime(timeEnd, adapter.epgTimeZone, adapter.epgTimeShift));
        } catch (ParseException e) {
            // A programme whose times can't be read is not scheduled.
            Log.d("XCIPTV_TAG", "EPGListAdapter - ParseException Exception");
            adapter.showMessage(adapter.context.getString(R.string.noondataavailable));
            dialog.dismiss();
            return;
        }
        int duration = Methods.getDuration(dateStart, dateEnd);

        SharedPreferences prefs = adapter.context.getSharedPreferences(
                Config.SHARED_PREF_FILE, Context.MODE_PRIVATE);
        // The key's presence decides the branch. Without it nothing is scheduled.
        if (prefs.contains("rec_path")) {
            // Target file: <rec_path>/<name without spaces><suffix>.mp4
            StringBuilder builder = new StringBuilder();
            builder.append(prefs.getString("rec_path", null)).append("/");
            // The file name strips spaces from the name and adds a unique suffix, so repeat
            // recordings of one channel get distinct files. The duration passed is one more than
            // computed, and the start time is converted again from the same inputs.
            new RecordingScheduler(adapter.context)
                    .addRecording(builder.append(name.replaceAll(" ", "")).append(Methods.getUniqueSuffix()).append(".mp4").toString(),
                            name + " - " + epgName,
                            description,
                            "Scheduled",
                            String.valueOf(duration + 1),
                            Methods.parseScheduleTime(Methods.convertEpgTime(timeStart, adapter.epgTimeZone, adapter.epgTimeShift)));
            Methods.refreshRecordings(adapter.context);
            adapter.showMessage(adapter.context.getString(R.string.was_recorded));
        } else {
            adapter.showMessage(adapter.context.getString(R.string.need_ext_storage_picker));
        }

        // Reached on both branches, so the dialog closes whether or not a recording was added.
        dialog.dismiss();
    }
}
