/*
 * Builds a masked numeric PIN field and a save button in code. Saving a non-empty PIN writes it
 * through PrefsHelper, confirms with a toast and closes the screen.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.app.shared.prefs.PrefsHelper;

import com.synolix.xciptv.util.Methods;

/**
 * Sets a new parental PIN, stored under the key that the settings menu's PIN check reads.
 */
public class ParentalControlActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText pin = new EditText(this);
        pin.setHint(R.string.new_pin);
        // The number class with the password variation hides the digits as they are typed.
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(view -> {
            // Only an empty field is refused; a PIN of any length is accepted.
            if (pin.getText().toString().isEmpty()) {
                pin.setError(getString(R.string.enterPIN));
            } else {
                // The key "parental_contorl" must match the one the PIN check reads, spelling
                // included.
                PrefsHelper.putString(Methods.prefs(this), "parental_contorl", pin.getText().toString());
                Toast.makeText(this, R.string.pin_saved, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pin);
        layout.addView(save);
        setContentView(layout);
    }
}
