/*
 * Turns the programme arrays from EpgListActivity into two-line rows and answers a tap with a
 * details dialog. Rows and dialog format their times through showTime, which converts an XMLTV
 * time with the device time zone and the stored minute shift, then prints it in 12- or 24-hour
 * form. The dialog's record button gets an EpgRecordClickListener once the dialog is showing.
 * showMessage gives that listener a plain dialog with a single OK button.
 */
package app.epg.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.synolix.xciptv.R;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The programme guide's rows: each programme's title and start time. Tapping a row opens the
 * entry's dialog, whose record button schedules a recording of it.
 */
public class EpgListAdapter extends ArrayAdapter<String[]> implements AdapterView.OnItemClickListener {
    public final Context context;
    /**
     * Captured when the adapter is built, so rows keep this zone even if the device zone changes
     * later.
     */
    public final TimeZone epgTimeZone = TimeZone.getDefault();
    /** The time shift that the settings menu stores, in minutes. */
    public final int epgTimeShift;

    /** Each programme's fields: channel name, title, description, start, end (XMLTV times). */
    public EpgListAdapter(Context context, List<String[]> programmes) {
        // text1 is the field ArrayAdapter fills with each array's toString; getView overwrites it.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, programmes);
        this.context = context;
        this.epgTimeShift = Methods.timeShiftMinutes(context);
    }

    /** A programme time as the chosen time format shows it. */
    public String showTime(String time) {
        // Example: a time that converts to 14:05 shows as 02:05 PM under the 12-hour setting and
        // as 14:05 otherwise.
        SimpleDateFormat format = new SimpleDateFormat(Config.timeFormat.equals("12") ? "hh:mm a" : "HH:mm", Locale.getDefault());
        return format.format(Methods.parseScheduleTime(Methods.convertEpgTime(time, epgTimeZone, epgTimeShift)));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super recycles or inflates the two-line row; the title goes on top, the start time and
        // channel name below.
        View row = super.getView(position, convertView, parent);
        String[] fields = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(fields[1]);
        ((TextView) row.findViewById(android.R.id.text2)).setText(showTime(fields[3]) + "  " + fields[0]);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] fields = getItem(position);
        // The record button gets a null listener here and its real one after show, because
        // getButton returns the button only once the dialog is shown. A listener set on the button
        // itself also keeps the dialog open on tap, so the record listener decides when to close
        // it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(fields[1])
                .setMessage(fields[0] + "\n" + showTime(fields[3]) + " - " + showTime(fields[4]) + "\n\n" + fields[2])
                .setPositiveButton(R.string.record, null)
                .setNegativeButton(R.string.close, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new EpgRecordClickListener(this, fields, dialog));
    }

    /** Shows one message in a dialog that has a single OK button. */
    public void showMessage(String message) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_colors, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
        // The inflated layout draws its own look, so the window background is made transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) layout.findViewById(R.id.dialog_msg)).setText(message);
        Button close = layout.findViewById(R.id.dialog_button_close);
        close.setText(R.string.ok);
        close.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
}
