/*
 * Tests the app's update flow under Robolectric. The first test starts the activity and waits for
 * the offer notification 1338. It then sends the offer's first action to queue a DownloadManager
 * request and broadcasts the download's completion twice: once without and once with the right to
 * install packages. The second test turns the check off and calls UpdateChecker.onPostExecute
 * directly with a same-version reply and with no reply. updateChecks counts update.json requests
 * in the test server's request log, which keeps growing across tests, so any count is compared to
 * an earlier reading.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import host.Host;

import java.io.InputStreamReader;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import ru.dralerix.vku.Helpers.Updater$NotificationActionService;
import unnamed.UpdateChecker;
import unnamed.UpdateInfo;

/** The update check against update.json, the offer, the APK download and the installer. */
public class UpdateTest extends AppTest {
    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        Activity activity = start();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The check runs after the start and the offer is not there at once, so the test polls the
        // shadow NotificationManager until notification 1338 appears.
        Host.run(activity, 10000, () -> shadowOf(notifications).getNotification(1338) != null);
        Notification offer = shadowOf(notifications).getNotification(1338);
        assertNotNull("the start's check offers version 5117", offer);
        assertEquals("Version 5117 is ready to download", offer.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A positive count shows that the offer came from a real request to the update host, not
        // from a cached reply.
        assertTrue(updateChecks() > 0);

        // as on a device: the system's download provider is there, and the public folders are in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(activity.getPackageManager()).installPackage(downloads);
        // The offer's first action starts the download, and sending its PendingIntent runs it as a
        // tap would.
        offer.actions[0].actionIntent.send();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId is a static field set once the request is enqueued, so the test polls until
        // the shadow DownloadManager holds a request with that id.
        Host.run(activity, 5000, () -> shadowOf(manager).getRequest(Updater$NotificationActionService.downloadId) != null);
        DownloadManager.Request request = shadowOf(manager).getRequest(Updater$NotificationActionService.downloadId);
        assertEquals(Uri.parse("https://updates.example/app-release.apk"), shadowOf(request).getUri());
        // Enqueuing the download is expected to cancel the offer notification.
        assertNull("the offer is gone", shadowOf(notifications).getNotification(1338));

        // The same completion intent is broadcast twice, so the two install branches are both
        // exercised with one download id.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Updater$NotificationActionService.downloadId);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        Host.broadcast(activity, done);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // activity started by the second broadcast.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals("the install permission first", Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        assertEquals("package:ru.dralerix.vku", ask.getDataString());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        Host.broadcast(activity, done);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is saved under a "VKU-" prefixed name and handed over as a content URI. That is
        // why the read-URI grant flag is checked below.
        assertEquals("content://ru.dralerix.vku.provider/downloads/VKU-app-release.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void noCheckWhenSwitchedOffAndNoOfferForTheSameVersionOrNoReply() throws Exception {
        // The server's log is shared by all tests, so the baseline is taken before this test
        // starts anything.
        int checks = updateChecks();
        // The preference is applied before start() so the startup code already sees the check
        // switched off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("check_updates", false).apply();
        Activity activity = Host.run(start(), 1000);
        assertEquals("check_updates off: no check at the start", checks, updateChecks());

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // 5116 is one below the 5117 offered above, and the test expects it to be answered with
        // "No updates".
        UpdateInfo same = new UpdateInfo();
        same.versionCode = 5116;
        new UpdateChecker(false).onPostExecute(same);
        assertNotNull(shows(activity, "No updates"));
        // A null reply is the no-reply case, expected to ask the user to check the connection.
        new UpdateChecker(false).onPostExecute(null);
        assertNotNull(shows(activity, "Check your connection"));
        // Neither reply may post the offer notification.
        assertNull(shadowOf(notifications).getNotification(1338));
    }

    /** How many times the update server was asked for update.json (over HTTPS, by its host name). */
    private static int updateChecks() throws Exception {
        int count = 0;
        // The stream is closed by try-with-resources even if the JSON does not parse. The log is
        // read as an array of request objects.
        try (InputStreamReader in = new InputStreamReader(new URL(Host.SERVER + "/__requests").openStream(), "UTF-8")) {
            JsonArray requests = JsonParser.parseReader(in).getAsJsonArray();
            for (JsonElement r : requests) {
                if (r.getAsJsonObject().get("path").getAsString().equals("/app/update.json")
                        && r.getAsJsonObject().get("host").getAsString().startsWith("updates.example")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The shown view with the text, once it shows (or null after 5 s). */
    private static android.widget.TextView shows(Activity activity, String text) throws Exception {
        return find(waitFor(activity, text).getWindow().getDecorView(), text);
    }
}
