/*
 * Drives the app under Robolectric against a local HTTP server at Host.SERVER, whose /__requests
 * endpoint lists the calls it has received. The tests send CONNECTIVITY_ACTION broadcasts to
 * switch App.online. While offline, a My music refresh must send no execute.getMusicPage call yet
 * still rebuild its list, and it must call once the network is back. Tapping an uncached track
 * offline must show "No internet connection". The changelog snackbar must appear on the first
 * start only. Host.run advances the clock between each action and its check.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import host.Host;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.Fragments.FavoriteFragment;

/** App.online follows the network broadcast and My music takes its offline path; the changelog snackbar. */
public class ConnectivityTest extends AppTest {
    /** Advances the clock until the text shows (or 20 s of wall-clock time pass); the shown view or null. */
    private static TextView shows(Activity activity, String text) throws Exception {
        Host.run(activity, 20000, () -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Counts the execute.getMusicPage calls in the server log. Splitting with limit -1 keeps
     * trailing empty pieces, so n occurrences give n + 1 pieces: a body that holds the name twice
     * splits into 3 pieces and yields 2.
     */
    private static int musicPageRequests() throws Exception {
        try (InputStream in = new URL(Host.SERVER + "/__requests").openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return json.split("execute.getMusicPage", -1).length - 1;
        }
    }

    @Test
    public void offlineMyMusicComesFromItsCacheUntilTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = start();
        assertNotNull(shows(activity, "Demo Tape"));
        FavoriteFragment music = (FavoriteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Taken after the first load, so later checks compare against this count rather than an
        // absolute number.
        int requests = musicPageRequests();

        // EXTRA_NO_CONNECTIVITY set to true is the offline broadcast, and the 100 ms of clock let
        // the receiver run before App.online is read.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Host.run(activity, 100);
        assertFalse(App.online);
        // A new adapter instance after onRefresh shows that the list was rebuilt, while the
        // unchanged request count shows the data came from the cache.
        Object before = music.recyclerView.getAdapter();
        music.onRefresh();
        Host.run(activity, 1000);
        assertEquals("no request offline", requests, musicPageRequests());
        assertTrue("the list is rebuilt from the cache", music.recyclerView.getAdapter() != before);
        assertNotNull(shows(activity, "Demo Tape"));

        // A connected Wi-Fi NetworkInfo in EXTRA_NETWORK_INFO is the broadcast that marks the
        // network as back.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        Host.run(activity, 100);
        assertTrue(App.online);
        music.onRefresh();
        // Polls the server log; an I/O error counts as not yet, so the wait goes on until the 20 s
        // limit.
        Host.run(activity, 20000, () -> {
            try {
                return musicPageRequests() > requests;
            } catch (Exception e) {
                return false;
            }
        });
        // Exactly one more call: a single online refresh fetches the page once.
        assertEquals(requests + 1, musicPageRequests());
    }

    @Test
    public void offlineATrackThatIsNotCachedDoesNotPlay() throws Exception {
        MainActivity activity = start();
        assertNotNull(shows(activity, "Demo Tape"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Host.run(activity, 100);
        View row = find(activity.getWindow().getDecorView(), "Demo Tape");
        // Climbs from the title's TextView to the nearest ancestor with a click listener, which is
        // the row the user would tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertNotNull(shows(activity, "No internet connection"));
        // The failed tap must leave playback inactive as well as showing the message.
        assertFalse(unnamed.PlayerState.isActive());
    }

    @Test
    public void aNewVersionShowsTheChangelogSnackbarOnce() throws Exception {
        MainActivity activity = start();
        // The first start records the version under app_ver; the assertion pins the stored value.
        assertEquals(5116, PreferenceManager.getDefaultSharedPreferences(activity).getInt("app_ver", -1));
        assertNotNull(shows(activity, "The app was updated"));

        // A second launch, with app_ver already stored, must not show the snackbar within a second
        // of clock.
        MainActivity again = (MainActivity) launch();
        Host.run(again, 1000);
        assertNull(find(again.getWindow().getDecorView(), "The app was updated"));
    }
}
