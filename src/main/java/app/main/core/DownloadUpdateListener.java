/*
 * Runs when the update question's YES button is tapped. The dialog closes first, then the stored
 * update address becomes a DownloadManager request. The system service carries out the download on
 * its own, so nothing here waits for it or keeps a result.
 */
package app.main.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.synolix.xciptv.util.Methods;

/**
 * The YES button of the update download question: closes it and hands the download of the update
 * package stored under "apk_url" to DownloadManager, into the public Download folder.
 */
public class DownloadUpdateListener implements View.OnClickListener {
    private final Activity activity;
    private final AlertDialog dialog;

    public DownloadUpdateListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Uri uri = Uri.parse(Methods.prefs(activity).getString("apk_url", null));
        // The saved file takes the address's last path segment as its name, so an address ending
        // in /app.apk saves as Download/app.apk. A notification remains after the download
        // completes.
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        activity.getSystemService(DownloadManager.class).enqueue(request);
    }
}
