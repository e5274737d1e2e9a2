/*
 * Feeds the settings grid from two parallel arrays. titles sets the number of tiles, and each tile
 * shows the icon at the same index, so icons must hold at least as many entries as titles. Item
 * ids are simply positions.
 */
package app.main.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The settings menu's grid: one tile per title, with the icon at the same index above it.
 */
public class SettingsGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final String[] titles;
    private final int[] icons;

    public SettingsGridAdapter(Activity activity, String[] titles, int[] icons) {
        this.activity = activity;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new tile is created.
        TextView tile = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        tile.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, not density-scaled units.
        tile.setPadding(8, 16, 8, 16);
        tile.setText(titles[position]);
        // The icon sits above the text, and an id of 0 leaves that tile without an icon.
        tile.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
        return tile;
    }
}
