package com.synolix.xciptv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Names the open-source packages that the app ships, with their licence.
 */
public class OpenSourceLicenseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.licenses);
        setContentView(text);
    }
}
