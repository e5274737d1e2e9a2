/*
 * Shows a loading text, then downloads the playlist on a worker thread while timing it. The
 * finished text, whether a result or a failure message, is posted back to the UI thread to replace
 * the loading text.
 */
package com.synolix.xciptv.speedtest;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.synolix.xciptv.R;
import com.synolix.xciptv.util.Methods;

/**
 * Times the download of the logged-in account's M3U playlist from its server and shows the size,
 * the time and the speed.
 */
public class SpeedTestActivity extends Activity {
    public TextView result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new TextView(this);
        result.setPadding(32, 32, 32, 32);
        result.setText(R.string.loading);
        setContentView(result);
        new Thread(() -> {
            String text;
            try {
                String address = Methods.panelUrl(this, "get.php", "&type=m3u_plus&output=ts");
                long start = System.nanoTime();
                int bytes = Methods.fetch(address).length;
                // Clamped to at least 1 ns so the speed division below never divides by zero.
                long nanos = Math.max(System.nanoTime() - start, 1);
                // Time is shown in milliseconds, and speed is bits per microsecond, which is
                // megabits per second: 5,000,000 bytes in 2,000,000,000 ns gives 2000 ms and
                // 40,000,000 × 1000 / 2e9 = 20.0.
                text = getString(R.string.speedtest_result, bytes, nanos / 1000000, bytes * 8 * 1000.0 / nanos);
            } catch (Exception e) {
                Methods.logError("SpeedTestActivity " + e);
                text = getString(R.string.speedtest_failed);
            }
            // A final copy is needed because text is assigned in two branches, and the lambda can
            // capture only effectively final variables.
            String shown = text;
            runOnUiThread(() -> result.setText(shown));
        }).start();
    }
}
