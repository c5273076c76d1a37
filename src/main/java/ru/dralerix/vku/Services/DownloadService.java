/*
 * Downloads queued audio files into the app data directory on one background thread, showing
 * progress in a foreground notification and reporting to each audio's cache listeners.
 * onStartCommand puts audios into the static pendingDownloads queue and starts a worker running
 * downloadTask when none is alive. The worker walks the queue, streams each URL into a .download
 * file, renames it when finished, updates the saved music, and finally empties the queue. The
 * volatile cancelled flag, set by the notification's cancel action, ends the walk before the next
 * item, and listener calls are posted through handler.
 */
package ru.dralerix.vku.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.SavedMusic;
import ru.dralerix.vku.R;

import unnamed.AudioCacheListener;

public class DownloadService extends Service {

    /**
     * Shared static queue: the main thread adds to it while the worker reads it by index, which a
     * copy-on-write list allows without locking.
     */
    public static final List<Audio> pendingDownloads = new CopyOnWriteArrayList<>();

    /**
     * Starts as an unstarted Thread, so isAlive is false and the first request replaces it with a
     * real worker.
     */
    public Thread worker = new Thread();

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    /**
     * Built with no Looper, so it posts to the thread that creates the service, the main thread
     * for an Android service.
     */
    public final Handler handler = new Handler();

    /**
     * Written by onStartCommand on the main thread and read by the worker, hence volatile.
     */
    public volatile boolean cancelled;

    /**
     * Shows the queue item at index current as "artist - title", its 1-based place and a bar out
     * of 100; index 2 in a queue of 5 at 40 percent reads 3/5. Each call re-posts through
     * startForeground.
     */
    public final void updateProgress(int progress, int current) {
        // indexOf gives -1 once the audio has left the queue, and get(-1) would throw.
        if (current == -1) {
            return;
        }

        Audio audio = pendingDownloads.get(current);

        String title = audio.getTitle();
        String artist = audio.getArtist();

        notificationBuilder.setContentTitle(String.format("%s - %s", artist, title));

        notificationBuilder.setContentText(String.format("%s/%s", current + 1, pendingDownloads.size()));
        notificationBuilder.setProgress(100, progress, false);

        startForeground(621, notificationBuilder.build());
    }

    public final Runnable downloadTask = () -> {
        // a new walk of the queue: a cancel_all before it no longer applies
        this.cancelled = false;
        // by index, so downloads asked for during the walk join it
        for (int i = 0; i < pendingDownloads.size(); i++) {
            Audio audio = pendingDownloads.get(i);
            // Read once per item, before its download starts, so a cancel takes effect at the next
            // item.
            if (this.cancelled) {
                break;
            }

            if (App.isAudioCached(this, audio))
                continue;

            try {
                String url = audio.getUrl();

                if (url == null)
                    continue;

                if (url.isEmpty())
                    continue;

                // A malformed URL throws MalformedURLException, an IOException, so it reaches the
                // catch below like a network error.
                URL u = new URL(url);
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                // getContentLength gives -1 when the server sends no length.
                long sz = c.getContentLength();

                // Written under a .download suffix; only a finished copy is renamed to the bare
                // owner_id name below.
                String file = App.getDataDirectory() + File.separator + String.format("%s_%s.download", audio.getOwnerId(), audio.getId());

                // try-with-resources closes both streams on leaving, even on an exception, before
                // the catch deletes the partial file.
                try (BufferedInputStream in = new BufferedInputStream(c.getInputStream());
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buf = new byte[4096];
                    int n;
                    long total = 0;

                    while ((n = in.read(buf, 0, buf.length)) != -1) {
                        total += n;
                        // Percent of bytes so far: 2048 of 8192 gives 25; with an unknown or zero
                        // length it stays 0.
                        int progress = sz > 0 ? (int) (((double) total / (double) sz) * 100) : 0;
                        // Looked up again for each chunk, since the queue may have grown; -1 from
                        // indexOf makes updateProgress do nothing.
                        updateProgress(progress, pendingDownloads.indexOf(audio));

                        // progress is fixed per chunk, so each posted runnable carries its own
                        // value to the listeners.
                        Runnable runnable2 = () -> {
                            if (audio.getAudioCacheListener() != null) {
                                for (AudioCacheListener listener : audio.getAudioCacheListener())
                                    listener.onProgress(progress, 100);
                            }
                        };

                        handler.post(runnable2);

                        fos.write(buf, 0, n);
                    }

                    File f = new File(App.getDataDirectory() + String.format("/%s_%s.download", audio.getOwnerId(), audio.getId()));
                    File f2 = new File(App.getDataDirectory() + String.format("/%s_%s", audio.getOwnerId(), audio.getId()));

                    // Only a successful rename counts as a finished download; a failed one goes to
                    // the failure branch.
                    if (f.exists() && f.renameTo(f2)) {
                        Runnable runnable2 = () -> {
                            if (audio.getAudioCacheListener() != null) {
                                for (AudioCacheListener listener : audio.getAudioCacheListener())
                                    listener.onCompleted();
                            }
                        };

                        handler.post(runnable2);

                        SavedMusic savedMusic = App.loadSavedMusic();

                        // indexOf relies on Audio.equals; the audio goes to the front of the list
                        // only when absent, then the list is saved and MainActivity.activeCallback
                        // refreshed.
                        if (savedMusic.getAudios().indexOf(audio) == -1) {
                            savedMusic.getAudios().add(0, audio);
                            App.saveSavedMusic(savedMusic);

                            MainActivity.activeCallback.refresh();
                        }
                    } else {
                        Runnable runnable2 = () -> {
                            if (audio.getAudioCacheListener() != null) {
                                for (AudioCacheListener listener : audio.getAudioCacheListener())
                                    listener.onFailed();
                            }
                        };

                        handler.post(runnable2);

                        // The rename failed, so the audio leaves the saved set, and continue skips
                        // addAudioToSaved below.
                        App.removeAudioFromSaved(audio);
                        continue;
                    }

                    App.addAudioToSaved(audio);
                }
            } catch (IOException e) {
                // Any IOException from opening, reading or writing lands here, and the loop moves
                // on to the next item.
                e.printStackTrace();
                // a broken download: its listeners hear that it failed, and its partial file goes
                new File(App.getDataDirectory(), String.format("%s_%s.download", audio.getOwnerId(), audio.getId())).delete();
                Runnable runnable2 = () -> {
                    if (audio.getAudioCacheListener() != null) {
                        for (AudioCacheListener listener : audio.getAudioCacheListener())
                            listener.onFailed();
                    }
                };

                handler.post(runnable2);
            }
        }

        // Empties the queue whether the walk ended normally or by a cancel.
        pendingDownloads.clear();

        // true also removes the progress notification.
        stopForeground(true);
    };

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from API 26 (O) on; older versions use the builder without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ru.dralerix.emd.Services.DownloadService", getString(R.string.notification_channel_download_v2), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationBuilder = new NotificationCompat.Builder(this, "ru.dralerix.emd.Services.DownloadService");
        // Indeterminate bar until updateProgress supplies the first percentage.
        notificationBuilder.setProgress(100, 0, true);
        notificationBuilder.setChannelId("ru.dralerix.emd.Services.DownloadService");
        // updateProgress re-posts on every chunk; this keeps those updates from alerting again.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        notificationBuilder.setOngoing(true);

        // The cancel-all button sends this intent back to this service, where onStartCommand's
        // cancel_all case handles it.
        Intent cancelAllIntent = new Intent(this, DownloadService.class);
        cancelAllIntent.setAction("ru.dralerix.emd.Services.action.cancel_all");
        PendingIntent cancelAllPendingIntent = PendingIntent.getService(this, 0, cancelAllIntent, 0);

        notificationBuilder.addAction(R.drawable.ic_close, getString(R.string.cancel_all_downloads), cancelAllPendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with no intent, or an intent without an action, just returns the base class's
        // result.
        if (intent == null || intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        final String action = intent.getAction();

        switch (action) {
            case "ru.dralerix.emd.Services.action.download": {
                Audio audio = (Audio) intent.getSerializableExtra("ru.dralerix.emd.Services.extra.file_url");
                if (audio == null)
                    return super.onStartCommand(intent, flags, startId);

                // contains uses Audio.equals, so a repeat request for an equal audio does not
                // queue it twice.
                if (!pendingDownloads.contains(audio))
                    pendingDownloads.add(audio);

                // A new worker starts only when the old one has finished or was interrupted; a
                // running walk picks the new item up by index.
                if (worker == null || !worker.isAlive() || worker.isInterrupted()) {
                    worker = new Thread(downloadTask);
                    worker.start();
                }
                break;
            }
            case "ru.dralerix.emd.Services.action.download_array": {
                // Adds nothing itself: it starts a walk over whatever pendingDownloads already
                // holds.
                if (worker == null || !worker.isAlive() || worker.isInterrupted()) {
                    worker = new Thread(downloadTask);
                    worker.start();
                }
                break;
            }
            case "ru.dralerix.emd.Services.action.cancel_all": {
                // The worker stops before its next item; the read loop of the current file does
                // not check this flag.
                this.cancelled = true;
                this.worker.interrupt();
                // Drops the foreground notification at once, without waiting for the worker.
                stopForeground(true);
                break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
