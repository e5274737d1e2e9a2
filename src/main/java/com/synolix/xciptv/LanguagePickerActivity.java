/*
 * Shows a plain list of language names. The tapped row's position selects the code at the same
 * index, stores it and closes the screen.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import common.app.shared.prefs.PrefsHelper;

import com.synolix.xciptv.util.Methods;

/**
 * Lists the languages that the app has strings for and stores the chosen one's code under
 * "language", which the settings screens apply when they resume.
 */
public class LanguagePickerActivity extends Activity {
    /**
     * CODES and NAMES are parallel arrays, so a new language needs an entry in both at the same
     * index.
     */
    private static final String[] CODES = {"en", "pt"};
    private static final String[] NAMES = {"English", "Português"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener((parent, view, position, id) -> {
            PrefsHelper.putString(Methods.prefs(this), "language", CODES[position]);
            finish();
        });
        setContentView(list);
    }
}
