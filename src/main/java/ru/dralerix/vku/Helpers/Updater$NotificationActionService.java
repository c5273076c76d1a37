/*
 * IntentService that acts only on the download-update action. When DownloadManager is usable, it
 * dismisses notification 1338 and queues a download of the release APK into the public Downloads
 * folder, first deleting any file of the same name there. When the download manager is disabled,
 * the user is sent to its settings instead. The id of the queued download is kept in the static
 * downloadId.
 */
package ru.dralerix.vku.Helpers;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import ru.dralerix.vku.App;

import unnamed.FragmentNavigator;
import androidx.core.app.NotificationManagerCompat;

public class Updater$NotificationActionService extends IntentService {
    /**
     * Overwritten by each enqueue, so it holds only the latest download, and it is zero before the
     * first one.
     */
    public static long downloadId;

    public Updater$NotificationActionService() {
        super(Updater$NotificationActionService.class.getSimpleName());
    }
    @Override
    public void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (!"VKU_DOWNLOAD_UPDATE".equals(action))
            return;
        // The check and the settings screen both use FragmentNavigator.context rather than this
        // service.
        if (!App.isDownloadManagerEnabled(FragmentNavigator.context)) {
            App.openDownloadSettings(FragmentNavigator.context);
            return;
        }
        Uri url = Uri.parse("https://updates.example/app-release.apk");
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The notification is dismissed before the request is built and queued.
        notificationManager.cancel(1338);

        int SDK = Build.VERSION.SDK_INT;
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(url);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("VKU-app-release.apk");
        String mime = App.getMimeType(url.toString());
        request.setMimeType(mime);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "VKU-app-release.apk");

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);  //Notify client once download is completed!
        // Points at the same Downloads path the request targets, so deleting an existing copy lets
        // the new download take that name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/VKU-app-release.apk");

        if (file.exists())
            file.delete();
        // The id is stored only after the old file is gone and the request has been queued.
        downloadId = downloadManager.enqueue(request);
    }
}
