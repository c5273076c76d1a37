/*
 * Exercises offline caching of tracks and playlists end to end against the test server. A track is
 * cached from its menu, which queues it with ExoDownloadService. The tests then check the
 * saved-music file (saved.json, read through App.loadSavedMusic), App.isAudioCached and the
 * server's request counts. startWithStorage prepares a run by choosing the main screen, granting
 * storage permissions and marking the network validated, and cache then taps the menu item and
 * runs the looper until a condition holds. Other cases cover caching a whole playlist, removing a
 * cached track, a download whose file the server lacks, and a missing permission.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import host.Host;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Services.ExoDownloadService;
import ru.dralerix.vku.Services.PlayerServiceReborn;
import unnamed.AudioItemView;
import unnamed.PlayerState;
import unnamed.PlaylistAdapter3;

/** Caching a track for offline use through its menu (ExoDownloadService), playing it offline, and removing it from the cache. */
public class CachingTest extends AppTest {
    @Test
    public void cachedTrackShowsItsProgressJoinsSavedMusicAndPlaysOffline() throws Exception {
        Host.mediaSessions();
        MainActivity activity = startWithStorage();
        AudioItemView row = row(waitFor(activity, "Copper Sky (Single)"), "Copper Sky (Single)");
        String progress = null;
        // Returns once the media cache reports work in progress, so the loop below can watch the
        // download.
        cache(activity, row, () -> App.mediaCache != null && !App.mediaCache.isIdle());
        // The download runs on its own thread: the main looper runs one task at a time so that no notification is missed.
        for (long end = System.currentTimeMillis() + 30000; !savedKeys().contains("-1_4") && System.currentTimeMillis() < end; Thread.sleep(1)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Notification shown = shadowOf(Host.service(ExoDownloadService.class)).getLastForegroundNotification();
            if (shown != null && shown.extras.get(Notification.EXTRA_BIG_TEXT) != null) {
                progress = shown.extras.get(Notification.EXTRA_BIG_TEXT).toString();
            }
        }
        assertEquals("the progress notification names the track", "The Lanterns - Copper Sky", progress);
        assertTrue(savedKeys().contains("-1_4"));
        assertTrue(App.isAudioCached(activity, row.audio));

        // The request count for the track file so far must be unchanged after playing offline.
        int streamed = requests("/audio/-1_4.wav");
        // A CONNECTIVITY_ACTION broadcast with EXTRA_NO_CONNECTIVITY set tells the app the
        // connection is gone.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Host.run(activity, 100);
        PlaybackTest.tap(row.title);
        // Playback counts only once the player is both playing and in STATE_READY.
        Host.run(activity, 20000, () -> PlayerState.isPlaying()
                && App.getPlayerService().player.getPlaybackState() == Player.STATE_READY);
        assertEquals("Copper Sky", PlayerState.getCurrentAudio().getTitle());
        assertTrue(PlayerState.isPlaying());
        assertEquals("played from the cache", streamed, requests("/audio/-1_4.wav"));
    }

    @Test
    public void cachedPlaylistJoinsSavedMusicWithItsFile() throws Exception {
        MainActivity activity = startWithStorage();
        waitFor(activity, "New albums");
        // The first RecyclerView in the tree whose adapter is a PlaylistAdapter3.
        RecyclerView albums = albums(activity.getWindow().getDecorView());
        // The long press opens a dialog. Tapping its button_remove_downloads button writes
        // -1_2.json and adds the playlist's tracks to saved music, as checked below.
        albums.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_remove_downloads).performClick();
        File file = new File(App.getDataDirectory(), "-1_2.json");
        Host.run(activity, 30000, () -> file.exists());
        assertTrue("the playlist's file is written", file.exists());
        assertEquals(1, App.loadSavedMusic().getPlaylists().size());
        // Each of the playlist's tracks joins saved music under its cache key.
        assertTrue(savedKeys().containsAll(List.of("-1_5", "-1_6", "-1_7")));
    }

    /** The first carousel of playlists on the main screen (New albums). */
    private static RecyclerView albums(View view) {
        // Depth-first search in child order: it returns the first match, or null.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof PlaylistAdapter3) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = albums(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void removeFromCacheDropsTheBytesAndTheSavedEntry() throws Exception {
        MainActivity activity = startWithStorage();
        AudioItemView row = row(waitFor(activity, "Wheels Up"), "Wheels Up");
        cache(activity, row, () -> savedKeys().contains("-2_3"));
        assertTrue(App.isAudioCached(activity, row.audio));

        // For a cached track, the menu shows removal and hides the cache item.
        row.menu.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        View remove = menu.findViewById(R.id.delete_cache_container);
        assertEquals("a cached track offers removal", View.VISIBLE, remove.getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.cache_audio).getVisibility());
        remove.performClick();
        Host.run(activity, 200);
        assertFalse(App.isAudioCached(activity, row.audio));
        assertFalse(savedKeys().contains("-2_3"));
    }

    @Test
    public void failedDownloadLeavesSavedMusic() throws Exception {
        MainActivity activity = startWithStorage();
        AudioItemView row = row(waitFor(activity, "Wheels Up"), "Wheels Up");
        Audio audio = row.audio;
        // The track is put into saved music first. Its url then points to a file the server does
        // not have, and the test waits for the failed download to take the entry back out.
        App.addAudioToSaved(audio);
        audio.setUrl(Host.SERVER + "/audio/-2_404.wav?extra=gone");
        cache(activity, row, () -> !savedKeys().contains("-2_3"));
        assertFalse(savedKeys().contains("-2_3"));
        assertFalse(App.isAudioCached(activity, audio));
    }

    @Test
    public void cachingWithoutStoragePermissionAsksForIt() throws Exception {
        // The main screen is chosen but no permissions are granted.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("default_screen", 1).apply();
        MainActivity activity = start();
        AudioItemView row = row(waitFor(activity, "Copper Sky (Single)"), "Copper Sky (Single)");
        row.menu.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cache_audio).performClick();
        Host.run(activity, 300);
        // The request uses code 1 and includes WRITE_EXTERNAL_STORAGE.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // ExoDownloadService.cachingAudios does not hold the track, so no download was queued.
        assertFalse("nothing was queued", ExoDownloadService.cachingAudios.contains(row.audio));
    }

    /** Starts on the main screen (its carousels list tracks with the full track menu), storage allowed. */
    static MainActivity startWithStorage() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("default_screen", 1).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Called before start(), so the network is already validated when the app starts.
        validatedNetwork();
        return start();
    }

    /** A device's connected network is validated; the host's lacks that capability, which downloads wait for. */
    static void validatedNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network's capabilities are replaced with just internet and validated.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Taps "cache" in the track's menu and runs until done (or 30 s pass). */
    static void cache(Activity activity, AudioItemView row, java.util.function.BooleanSupplier done) throws Exception {
        // Taps the row's menu button, then the cache item in the dialog just shown.
        row.menu.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cache_audio).performClick();
        // done is evaluated repeatedly until it holds or the 30 s pass.
        Host.run(activity, 30000, done);
    }

    static AudioItemView row(Activity activity, String title) {
        View view = find(activity.getWindow().getDecorView(), title);
        // Climbs from the title to its enclosing AudioItemView; the title must sit inside one.
        while (!(view instanceof AudioItemView)) {
            view = (View) view.getParent();
        }
        return (AudioItemView) view;
    }

    static List<String> savedKeys() {
        List<String> keys = new ArrayList<>();
        // With no saved.json yet, the result is an empty list, and loadSavedMusic is only called
        // once the file exists.
        if (!new java.io.File(App.getDataDirectory(), "saved.json").exists()) {
            return keys;
        }
        for (Audio audio : App.loadSavedMusic().getAudios()) {
            // The tests compare these keys as strings such as -1_4.
            keys.add(audio.getCacheKey());
        }
        return keys;
    }

    /** How many requests for the path the stand-in server received. */
    static int requests(String path) throws Exception {
        try (InputStream in = new URL(Host.SERVER + "/__requests").openStream()) {
            String all = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Counts occurrences of the exact fragment "path":"<path>" in the raw log text. The -1
            // limit keeps trailing empty pieces, so n matches always give n + 1 pieces; two
            // matches give 3 - 1 = 2.
            return all.split("\"path\":\"" + path + "\"", -1).length - 1;
        }
    }
}
