/*
 * Reads the whole log file once when the screen opens and shows it in a scrolling text view; it
 * never refreshes.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synolix.xciptv.util.Methods;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Shows the app's log file, newest last.
 */
public class LogViewActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        File log = Methods.logFile(this);
        String content = "";
        try {
            // A missing file leaves content empty, which shows the log_empty text. A read error
            // shows the exception text instead.
            if (log.exists()) content = new String(Files.readAllBytes(log.toPath()));
        } catch (IOException e) {
            content = e.toString();
        }
        text.setText(content.isEmpty() ? getString(R.string.log_empty) : content);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
