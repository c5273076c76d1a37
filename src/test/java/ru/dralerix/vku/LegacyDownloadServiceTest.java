/*
 * Tests DownloadService, driven by intents whose action is ACTION plus download, download_array or
 * cancel_all. download takes an Audio in the file_url extra, while download_array works through
 * the static pendingDownloads queue. A download writes <owner>_<id>.download in
 * App.getDataDirectory, then renames it to <owner>_<id> and records the key in saved music, which
 * CachingTest.savedKeys reads. Each test first waits for the list started by
 * CachingTest.startWithStorage to show a track and takes Audio objects from its rows. It then
 * waits on files, the worker thread or cache listeners.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

import host.Host;

import java.io.File;

import org.junit.Test;

import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Services.DownloadService;

import unnamed.AudioCacheListener;

/** The legacy downloader: registered, started with its actions it writes data/<owner>_<id> and notifies. */
public class LegacyDownloadServiceTest extends AppTest {
    /**
     * Joined with download, download_array or cancel_all to form the actions; the extra key uses
     * the same package prefix.
     */
    private static final String ACTION = "ru.dralerix.emd.Services.action.";

    @Test
    public void downloadWritesTheFileSavesAndNotifies() throws Exception {
        Activity activity = waitFor(CachingTest.startWithStorage(), "Copper Sky (Single)");
        // getServiceInfo throws NameNotFoundException for a component missing from the manifest,
        // so a non-null result means the service is registered.
        assertNotNull(activity.getPackageManager().getServiceInfo(new ComponentName(activity, DownloadService.class), 0));
        Audio audio = CachingTest.row(activity, "Copper Sky (Single)").audio;
        File file = new File(App.getDataDirectory(), "-1_4");

        activity.startService(new Intent(activity, DownloadService.class).setAction(ACTION + "download")
                .putExtra("ru.dralerix.emd.Services.extra.file_url", audio));
        // The file and the saved-music key may appear at different moments, so the wait needs
        // both.
        Host.run(activity, 15000, () -> file.exists() && CachingTest.savedKeys().contains("-1_4"));
        // More than 1000 bytes rules out an empty or header-only file.
        assertTrue(file.length() > 1000);
        // The temporary .download name must be gone once the file takes its final name.
        assertFalse(new File(App.getDataDirectory(), "-1_4.download").exists());
        assertTrue(CachingTest.savedKeys().contains("-1_4"));
        // the worker thread may end the foreground notification before a clock step sees it: read what it showed
        Notification shown = ((DownloadService) Host.service(DownloadService.class)).notificationBuilder.build();
        // Host.service returns the running instance, and building its notificationBuilder yields
        // the title last set on it.
        assertEquals("the progress notification named the track", "The Lanterns - Copper Sky",
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void cancelAllStopsAndALaterDownloadStillRuns() throws Exception {
        Activity activity = waitFor(CachingTest.startWithStorage(), "Copper Sky (Single)");
        Audio audio = CachingTest.row(activity, "Copper Sky (Single)").audio;
        File file = new File(App.getDataDirectory(), "-1_4");
        // cancel_all runs first, with its clock step; the download_array that follows must still
        // run its queue.
        activity.startService(new Intent(activity, DownloadService.class).setAction(ACTION + "cancel_all"));
        Host.run(activity, 200);

        // The queue is filled directly because the service reads the static list when
        // download_array arrives.
        DownloadService.pendingDownloads.add(audio);
        activity.startService(new Intent(activity, DownloadService.class).setAction(ACTION + "download_array"));
        Host.run(activity, 15000, file::exists);
        assertTrue("download_array runs the queue after a cancel", file.exists());
    }

    @Test
    public void aDownloadAskedForWhileTheQueueRunsIsFetchedToo() throws Exception {
        Activity activity = waitFor(CachingTest.startWithStorage(), "Copper Sky (Single)");
        DownloadService.pendingDownloads.add(CachingTest.row(activity, "Copper Sky (Single)").audio);
        DownloadService.pendingDownloads.add(CachingTest.row(activity, "Streetlight Waltz").audio);
        Audio later = CachingTest.row(activity, "Wheels Up").audio;
        DownloadService service = (DownloadService) Host.service(DownloadService.class);
        // onStartCommand is called directly, with start ids 1 and 2, so the second request arrives
        // while the worker is still running the queue.
        service.onStartCommand(new Intent(activity, DownloadService.class).setAction(ACTION + "download_array"), 0, 1);
        File first = new File(App.getDataDirectory(), "-1_4.download");
        long end = System.currentTimeMillis() + 10000;
        // Busy-waits in real time until the first .download file appears, proving the first
        // download has begun; the worker thread runs outside Robolectric's clock.
        while (!first.exists() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        service.onStartCommand(new Intent(activity, DownloadService.class).setAction(ACTION + "download")
                .putExtra("ru.dralerix.emd.Services.extra.file_url", later), 0, 2);
        // The key of the track asked for later; its final file shows the request was not lost.
        File file = new File(App.getDataDirectory(), "-2_3");
        Host.run(activity, 15000, file::exists);
        assertTrue("the track asked for during the first download is fetched", file.exists());
    }

    @Test
    public void aDownloadThatCannotTakeItsNameIsNotSaved() throws Exception {
        Activity activity = waitFor(CachingTest.startWithStorage(), "Copper Sky (Single)");
        Audio audio = CachingTest.row(activity, "Copper Sky (Single)").audio;
        // a folder holds the final name, so the finished .download file cannot be renamed to it
        File taken = new File(App.getDataDirectory(), "-1_4");
        // mkdirs returns false when the path already exists, so any earlier file is deleted first
        // or the assertTrue would fail.
        taken.delete();
        assertTrue(taken.mkdirs());
        DownloadService service = (DownloadService) Host.service(DownloadService.class);
        service.onStartCommand(new Intent(activity, DownloadService.class).setAction(ACTION + "download")
                .putExtra("ru.dralerix.emd.Services.extra.file_url", audio), 0, 1);
        // Waits for the worker thread to end, since no file will appear; the folder is then
        // removed before checking saved music.
        Host.run(activity, 15000, () -> !service.worker.isAlive());
        taken.delete();
        assertFalse("a failed download is not in saved music", CachingTest.savedKeys().contains("-1_4"));
    }

    @Test
    public void aDownloadCutOffByTheNetworkTellsItsListeners() throws Exception {
        Activity activity = waitFor(CachingTest.startWithStorage(), "Copper Sky (Single)");
        // Cloned so that the changed URL does not touch the row's Audio; port 1 on localhost
        // refuses the connection.
        Audio audio = CachingTest.row(activity, "Copper Sky (Single)").audio.clone();
        audio.setUrl("http://127.0.0.1:1/audio/-1_4.wav"); // nothing answers there
        // A one-element array, so the anonymous listener can set the flag the wait reads.
        boolean[] failed = {false};
        audio.addAudioCacheListener(new AudioCacheListener() {
            public void onProgress(int progress, int max) {}
            public void onCompleted() {}
            public void onFailed() { failed[0] = true; }
            public void onCacheRemoved() {}
        });
        DownloadService.pendingDownloads.add(audio);
        activity.startService(new Intent(activity, DownloadService.class).setAction(ACTION + "download_array"));
        Host.run(activity, 15000, () -> failed[0]);
        assertTrue("the listeners hear that the download failed", failed[0]);
    }
}
