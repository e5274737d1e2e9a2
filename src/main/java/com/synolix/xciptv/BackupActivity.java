/*
 * Builds a screen in code with backup and restore buttons and a result line, all working on one
 * properties file. Backup copies every stored preference into the file as text. Restore reads the
 * file back and writes each key as a string. Both buttons report success, a missing file or the IO
 * error in the result line.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synolix.xciptv.util.Methods;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Backs the stored settings up to a file in the app's external files folder, and restores them.
 */
public class BackupActivity extends Activity {
    public TextView result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getExternalFilesDir(null), "settings_backup.properties");
        SharedPreferences prefs = Methods.prefs(this);
        Button backup = new Button(this);
        backup.setText(R.string.backup);
        backup.setOnClickListener(view -> {
            Properties settings = new Properties();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                // String.valueOf turns booleans and numbers into text, so true is written as
                // "true".
                settings.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                settings.store(out, null);
                result.setText(getString(R.string.backup_done, file.getPath()));
            } catch (IOException e) {
                Methods.logError("BackupActivity backup " + e);
                result.setText(e.toString());
            }
        });
        Button restore = new Button(this);
        restore.setText(R.string.restore);
        restore.setOnClickListener(view -> {
            if (!file.exists()) {
                result.setText(R.string.no_backup);
                return;
            }
            Properties settings = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                settings.load(in);
                SharedPreferences.Editor editor = prefs.edit();
                // Every value is put back as a string, so a key that held a boolean or number
                // returns as its text form. Keys missing from the file are left as they are.
                for (String key : settings.stringPropertyNames()) editor.putString(key, settings.getProperty(key));
                // commit writes synchronously, so the done message appears only after the values
                // are saved.
                editor.commit();
                result.setText(R.string.restore_done);
            } catch (IOException e) {
                Methods.logError("BackupActivity restore " + e);
                result.setText(e.toString());
            }
        });
        // The click listeners read result only when a button is tapped, which happens after this
        // assignment.
        result = new TextView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(backup);
        layout.addView(restore);
        layout.addView(result);
        setContentView(layout);
    }
}
