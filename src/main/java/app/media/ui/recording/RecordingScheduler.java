/*
 * Recording list stored through TableDatabase in recordings.db; addRecording passes its values in
 * column order.
 */
package app.media.ui.recording;

import android.content.Context;

import app.main.core.database.TableDatabase;

/**
 * The scheduled recordings: target file, title, description, status, minutes and start (epoch ms).
 */
public class RecordingScheduler extends TableDatabase {
    public RecordingScheduler(Context context) {
        super(context, "recordings.db", "recordings", "path", "title", "description", "status", "duration", "time");
    }

    public void addRecording(String path, String title, String description, String status, String duration, long time) {
        // time is stored as decimal text, because every column is TEXT.
        insert(path, title, description, status, duration, String.valueOf(time));
    }
}
