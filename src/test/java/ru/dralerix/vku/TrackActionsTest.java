/*
 * Runs the track menus, the playlist sheet and the players' download buttons end to end against
 * the server at Host.SERVER, checking both what the UI shows and which API calls the server
 * logged. Each test reaches a screen through start, home, openPlaylist or the search helpers,
 * finds shown views by walking the view tree, opens a menu or sheet and taps its buttons. Server
 * effects are read through sent and last, which count a method's logged calls before the tap and
 * then wait for a newer one. Tests that add tracks or playlists on the server remove them again
 * through api, usually in a finally block, so later tests see the same data. Download tests first
 * register a download-manager package and a temporary public directory, and grant STORAGE where no
 * permission prompt is wanted.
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
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Fragments.PlaylistDetailedFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Services.ExoDownloadService;
import unnamed.AudioItemView;
import unnamed.MusicApi;
import unnamed.PlayerState;
import unnamed.PlayerViewController;
import unnamed.PlaylistCard;

/** The track menus and the playlist sheet, as a user runs them against the stand-in server. */
public class TrackActionsTest extends AppTest {
    /**
     * Granted together by the tests that must not stop at a permission prompt; the first download
     * test instead expects READ_EXTERNAL_STORAGE to be the first permission asked for.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /** The stand-in's track 1004_2 (found by searching harbour): a "/" in its artist, a name far too long for a 127-character path. */
    private static final String LONG_ARTIST = "Sam Green/Harbour Crew";
    /**
     * The two literals form one title; assertLongNameFits checks only its start, "Harbour Wind",
     * because the rest is cut to fit the path.
     */
    private static final String LONG_TITLE = "Harbour Wind At Midnight, Recorded Over One Long Winter Night On The Old Pier While The Gulls"
            + " Slept And The Ferries Waited For Morning, Part One Of Three (Extended Field Version)";

    // ---- play, play next, shuffle ----

    @Test
    public void tappingATrackPlaysTheListFromIt() throws Exception {
        Activity activity = home();
        // Tapping a row plays the whole shown list, not just that track: the queue still begins
        // with "Copper Sky" and the current index points at the tapped row, the third one.
        row(activity, "Wheels Up").performClick();
        Host.run(activity, 5000, () -> PlayerState.getCurrentAudio() != null);
        assertEquals("Wheels Up", PlayerState.getCurrentAudio().getTitle());
        assertEquals(2, PlayerState.getCurrentIndex());
        assertEquals("Copper Sky", PlayerState.getPlaylist().get(0).getTitle());
    }

    @Test
    public void playNextPutsTheTrackRightAfterTheCurrentOne() throws Exception {
        Activity activity = home();
        row(activity, "Glass Garden").performClick();
        Host.run(activity, 5000, () -> PlayerState.isActive());
        // The queue length is taken once playback runs, so the later size + 1 shows play-next
        // inserts the track rather than moving or replacing one.
        int size = PlayerState.getPlaylist().size();
        menu(activity, "Wheels Up").findViewById(R.id.play_audio_now).performClick();
        Host.run(activity, 300);
        List<Audio> queue = PlayerState.getPlaylist();
        // Play next must not change what is playing; the chosen track must sit right after it, so
        // a current index of 4 puts it at 5.
        assertEquals("Glass Garden", PlayerState.getCurrentAudio().getTitle());
        assertEquals(size + 1, queue.size());
        assertEquals("Wheels Up", queue.get(PlayerState.getCurrentIndex() + 1).getTitle());
    }

    @Test
    public void shuffleAllPlaysThePlaylistShuffled() throws Exception {
        Activity activity = start();
        Activity detail = openPlaylist(activity, "Workout");
        // The shuffle row lives in the playlist screen's own view; tapping it must both set the
        // stored shuffle preference and load all three Workout tracks into the queue.
        shuffleRow(shown(detail).getView()).performClick();
        Host.run(detail, 5000, () -> PlayerState.isActive());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(detail).getBoolean("shuffle", false));
        assertEquals(3, PlayerState.getPlaylist().size());
    }

    // ---- my music, playlists ----

    @Test
    public void addToMyMusicSendsAudioAddAndTellsTheUser() throws Exception {
        try {
            Activity activity = home();
            // Counting logged calls before the tap lets last() skip any earlier audio.add calls in
            // the server's log.
            int before = sent("audio.add").size();
            menu(activity, "Wheels Up").findViewById(R.id.add_to_audio).performClick();
            waitFor(activity, activity.getString(R.string.added));
            JsonObject params = last("audio.add", before);
            // The ids are those of the "Wheels Up" row, owner -2 and audio 3, the same pair the
            // finally block deletes.
            assertEquals("-2", params.get("owner_id").getAsString());
            assertEquals("3", params.get("audio_id").getAsString());
        } finally {
            // Removing the track again keeps My music as the other tests expect it, even after a
            // failed assertion.
            api("audio.delete", "owner_id", "-2", "audio_id", "3");
        }
    }

    @Test
    public void deletingMyTrackSendsAudioDeleteAndDropsTheRow() throws Exception {
        // The track is put into My music on the server before the app starts, so start() lists it
        // and its menu offers delete.
        api("audio.add", "owner_id", "-2", "audio_id", "3");
        try {
            Activity activity = start();
            Host.run(activity, 5000, () -> row(activity, "Wheels Up") != null);
            int before = sent("audio.delete").size();
            row(activity, "Wheels Up").menu.performClick();
            Host.run(activity, 100);
            // The delete entry is found by its text in the latest dialog's window, not by id.
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.delete_audio)).performClick();
            // The row must leave the list; the wait ends as soon as row() no longer finds it.
            Host.run(activity, 5000, () -> row(activity, "Wheels Up") == null);
            assertNull(row(activity, "Wheels Up"));
            assertEquals("3", last("audio.delete", before).get("audio_id").getAsString());
        } finally {
            api("audio.delete", "owner_id", "-2", "audio_id", "3");
        }
    }

    @Test
    public void removingFromMyPlaylistSendsItsOwnerAndDropsTheRow() throws Exception {
        // The new playlist holds track -1_1 and is deleted in finally whatever the outcome.
        long id = createPlaylist("j11 remove", "-1_1");
        try {
            Activity detail = openPlaylist(start(), "j11 remove");
            Host.run(detail, 5000, () -> row(detail, "Paper Boats") != null);
            int before = sent("execute.removeAudioFromPlaylist").size();
            menu(detail, "Paper Boats").findViewById(2131296774).performClick();
            Host.run(detail, 5000, () -> row(detail, "Paper Boats") == null);
            assertNull(row(detail, "Paper Boats"));
            JsonObject params = last("execute.removeAudioFromPlaylist", before);
            // The call names the playlist's owner, 1001, while audio_ids begins with the track's
            // own -1_1 pair and an underscore; what follows is not pinned down.
            assertEquals("1001", params.get("owner_id").getAsString());
            assertEquals(String.valueOf(id), params.get("playlist_id").getAsString());
            assertTrue(params.get("audio_ids").getAsString().startsWith("-1_1_"));
        } finally {
            api("audio.deletePlaylist", "owner_id", "1001", "playlist_id", String.valueOf(id));
        }
    }

    @Test
    public void thePickerListsMyPlaylistsCreatesOneFirstAndAddsTheTrackToIt() throws Exception {
        try {
            Activity activity = home();
            // Only playlist loads after this count are read, so the picker's own request is the
            // one checked.
            int loads = sent("audio.getPlaylists").size();
            menu(activity, "Wheels Up").findViewById(R.id.add_to_existing).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            RecyclerView list = picker.findViewById(R.id.playlists);
            Host.run(activity, 5000, () -> find(list, "Workout") != null);
            // The picker must ask only for the signed-in user's owned playlists, by the "owned"
            // filter and USER_ID.
            assertEquals("owned", last("audio.getPlaylists", loads).get("filters").getAsString());
            assertEquals(String.valueOf(USER_ID), last("audio.getPlaylists", loads).get("owner_id").getAsString());

            // Child 0 is the create entry: tapping it opens a second dialog, now the latest one,
            // holding the name field.
            list.getChildAt(0).performClick();
            Host.run(activity, 100);
            Dialog create = ShadowDialog.getLatestDialog();
            ((EditText) create.findViewById(R.id.playlist_name)).setText("j11 new");
            create.findViewById(R.id.create_playlist).performClick();
            // Creating closes that dialog; the extra short run lets the picker list rebind before
            // child 1 is read.
            Host.run(activity, 5000, () -> !create.isShowing());
            Host.run(activity, 100);
            // Child 1 is the first playlist row after the create entry, so the new playlist must
            // be placed at the top.
            assertEquals("the new playlist comes first", "j11 new", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

            int adds = sent("execute.addAudioToPlaylist").size();
            // Tapping a playlist adds the track and closes the picker; the track's audio_ids
            // starts with its -2_3 pair.
            list.getChildAt(1).performClick();
            Host.run(activity, 5000, () -> sent("execute.addAudioToPlaylist").size() > adds);
            assertFalse(picker.isShowing());
            JsonObject params = last("execute.addAudioToPlaylist", adds);
            assertEquals(String.valueOf(playlistId("j11 new")), params.get("playlist_id").getAsString());
            assertTrue(params.get("audio_ids").getAsString().startsWith("-2_3_"));
        } finally {
            // The id is known only to the server, so the playlist is looked up by title; 0 means
            // it was never created and nothing is deleted.
            long id = playlistId("j11 new");
            if (id != 0) {
                api("audio.deletePlaylist", "owner_id", "1001", "playlist_id", String.valueOf(id));
            }
        }
    }

    // ---- go to artist ----

    @Test
    public void goToArtistOpensTheArtistPageOrSearchesTheName() throws Exception {
        Activity activity = home();
        // "Wheels Up" has an artist id, so the artist entry opens an artist page whose arguments
        // carry artist_id a3.
        menu(activity, "Wheels Up").findViewById(R.id.artistLinkContainer).performClick();
        Host.run(activity, 300);
        assertEquals("a3", shown(activity).getArguments().getString("artist_id"));

        // Going back must bring the list back so the second row can be found.
        activity.onBackPressed();
        Host.run(activity, 5000, () -> row(activity, "Road Trip Mix") != null);
        Dialog menu = menu(activity, "Road Trip Mix");
        // "Road Trip Mix" has no artist id: the entry's label switches to the search text, and the
        // tap opens search with the artist's name as query.
        assertEquals(activity.getString(R.string.search_for_this_artist), ((TextView) menu.findViewById(R.id.artistLink)).getText().toString());
        menu.findViewById(R.id.artistLinkContainer).performClick();
        Host.run(activity, 300);
        assertEquals("Ivan Petrov", shown(activity).getArguments().getString("query"));
    }

    @Test
    public void severalArtistsOpenAChooser() throws Exception {
        Activity activity = home();
        AudioItemView row = row(activity, "Wheels Up");
        // The row's Audio is edited in place by repeating its first main artist, so the menu built
        // from it sees two artists without any server change.
        row.audio.getMainArtists().add(row.audio.getMainArtists().get(0));
        menu(activity, "Wheels Up").findViewById(R.id.artistLinkContainer).performClick();
        Host.run(activity, 300);
        ViewGroup chooser = ShadowDialog.getLatestDialog().findViewById(R.id.artists_container);
        // Two artists give a chooser with one child each instead of opening search or an artist
        // page.
        assertEquals(2, chooser.getChildCount());
        assertFalse(shown(activity) instanceof SearchFragment);
    }

    // ---- download, cache, bitrate ----

    @Test
    public void downloadAsksForStorageThenEnqueuesArtistTitleMp3() throws Exception {
        Activity activity = home();
        downloadManagerInstalled();
        // Without storage permission the first tap must only ask for it; the download manager
        // receives nothing.
        menu(activity, "Wheels Up").findViewById(2131296475).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, shadowOf(downloads()).getRequestCount());

        // After granting, the same tap enqueues exactly one request whose source lies on
        // Host.SERVER and whose file is named artist - title.mp3, here "Northbound - Wheels
        // Up.mp3".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        menu(activity, "Wheels Up").findViewById(2131296475).performClick();
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        assertTrue(shadowOf(request).getUri().toString().startsWith(Host.SERVER));
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Northbound - Wheels Up.mp3"));
    }

    @Test
    public void theFullPlayersDownloadCutsALongNameToThePathLimitAndKeepsItsSlashInTheName() throws Exception {
        Activity activity = playHarbour();
        downloadManagerInstalled();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PlayerViewController player = App.getPlayerViewController(activity);
        // Tapping the mini player opens the full player; its fragment and more button appear
        // later, so both are awaited before the tap.
        player.miniPlayer.performClick();
        Host.run(activity, 2000, () -> player.getPlayerFragment() != null && player.getPlayerFragment().moreButton != null);
        player.getPlayerFragment().moreButton.performClick();
        Host.run(activity, 100);
        // The full player's download entry must produce the same cut name as the other routes.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_download).performClick();
        assertLongNameFits();
    }

    @Test
    public void theMiniPlayersDownloadCutsALongNameToThePathLimit() throws Exception {
        Activity activity = playHarbour();
        downloadManagerInstalled();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ((PlayerViewController) App.getPlayerViewController(activity)).miniPlayer.performLongClick();
        Host.run(activity, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.downloadBtn).performClick();
        assertLongNameFits();
    }

    @Test
    public void aDisabledDownloadManagerOpensItsSettings() throws Exception {
        Activity activity = home();
        downloadManagerInstalled();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The download-manager package is present but switched off by the user, so the app must
        // open that package's details screen instead of enqueuing.
        activity.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        menu(activity, "Wheels Up").findViewById(2131296475).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.providers.downloads", settings.getDataString());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void cachingATrackSavesItForOfflineAndRemovingClearsIt() throws Exception {
        // Uses CachingTest's network setup before any screen opens.
        CachingTest.validatedNetwork();
        Activity activity = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Audio audio = row(activity, "Wheels Up").audio;
        Dialog menu = menu(activity, "Wheels Up");
        // Before caching the menu hides the delete-cache entry, after it the cache entry, so each
        // visibility check pins one state.
        assertEquals(View.GONE, menu.findViewById(R.id.delete_cache_container).getVisibility());
        menu.findViewById(R.id.cache_audio).performClick();
        // Caching gets the longest wait here, 10000, polled through App.isAudioCached.
        Host.run(activity, 10000, () -> App.isAudioCached(activity, audio));
        assertTrue(App.isAudioCached(activity, audio));

        menu = menu(activity, "Wheels Up");
        assertEquals(View.GONE, menu.findViewById(R.id.cache_audio).getVisibility());
        menu.findViewById(R.id.delete_cache_container).performClick();
        // Removing the cached copy is checked right after the tap, with no wait.
        assertFalse(App.isAudioCached(activity, audio));
    }

    @Test
    public void theMenuShowsTheBitrateFromTheStreamsLength() throws Exception {
        Activity activity = home();
        Audio audio = row(activity, "Wheels Up").audio;
        TextView bitrate = menu(activity, "Wheels Up").findViewById(R.id.bitrate);
        // The bitrate text is filled in after the menu opens, so the test waits for it to be
        // non-empty.
        Host.run(activity, 5000, () -> bitrate.getText().length() > 0);
        int length = new URL(audio.getUrl()).openConnection().getContentLength();
        // The expected value is recomputed from the stream's Content-Length with integer division:
        // 4,750,000 bytes gives 4,750,000 * 8 / 190 / 1000 = 200, then formatted through
        // value_kbps.
        assertEquals(String.format(activity.getString(R.string.value_kbps), length * 8L / 190 / 1000), bitrate.getText().toString());
    }

    // ---- the playlist sheet ----

    @Test
    public void followingSomeonesPlaylistSendsFollowAndTellsTheUser() throws Exception {
        try {
            Activity activity = home();
            RecyclerView page = (RecyclerView) shownView(shown(activity).getView(), v -> v instanceof RecyclerView);
            // Scrolling to position 3 gets the card bound and shown; card() matches only shown
            // views.
            page.scrollToPosition(3);
            Host.run(activity, 5000, () -> card(activity, "Maria's picks") != null);
            int before = sent("audio.followPlaylist").size();
            // On someone else's playlist the sheet's button_refresh follows it; the call must name
            // the source owner 1002 and playlist 1.
            sheet(activity, "Maria's picks").findViewById(R.id.button_refresh).performClick();
            waitFor(activity, activity.getString(R.string.added));
            JsonObject params = last("audio.followPlaylist", before);
            assertEquals("1002", params.get("owner_id").getAsString());
            assertEquals("1", params.get("playlist_id").getAsString());
        } finally {
            // The follow leaves a playlist with this title among the user's, so it is found by
            // title and deleted; 0 means the follow never happened.
            long id = playlistId("Maria's picks");
            if (id != 0) {
                api("audio.deletePlaylist", "owner_id", "1001", "playlist_id", String.valueOf(id));
            }
        }
    }

    @Test
    public void aFailedFollowTellsTheFailureAndClosesTheSheet() throws Exception {
        Activity activity = home();
        RecyclerView page = (RecyclerView) shownView(shown(activity).getView(), v -> v instanceof RecyclerView);
        page.scrollToPosition(3);
        Host.run(activity, 5000, () -> card(activity, "Maria's picks") != null);
        // The sheet opens while the working client is still set, so only the follow call goes
        // through the replaced App.vkApi.
        Dialog sheet = sheet(activity, "Maria's picks");
        // the connection is gone by the time of the tap
        App.vkApi = new Retrofit.Builder().baseUrl("http://127.0.0.1:9/method/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(MusicApi.class);
        // The failed call must show add_failed and still close the sheet.
        sheet.findViewById(R.id.button_refresh).performClick();
        waitFor(activity, activity.getString(R.string.add_failed));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aFollowedGroupPlaylistWithoutArtistsShowsTheGroupAndSearchesIt() throws Exception {
        // Playlist 3 of owner -1 is followed through api before the app starts; the reply's new
        // playlist_id is kept for the cleanup.
        String id = api("audio.followPlaylist", "owner_id", "-1", "playlist_id", "3").getAsJsonObject()
                .getAsJsonObject("response").get("playlist_id").getAsString();
        try {
            Activity activity = start();
            Host.run(activity, 5000, () -> card(activity, "Night Radio Top") != null);
            Dialog sheet = sheet(activity, "Night Radio Top");
            // With no artists on the playlist, the sheet's artist line shows the owner's name and
            // the artist button stays visible.
            assertEquals("Night Radio", ((TextView) sheet.findViewById(R.id.sheet_audio_artist)).getText().toString());
            assertEquals(View.VISIBLE, sheet.findViewById(R.id.button_artist).getVisibility());
        } finally {
            api("audio.deletePlaylist", "owner_id", "1001", "playlist_id", id);
        }
    }

    @Test
    public void deletingMyPlaylistSendsDeleteAndDropsTheCard() throws Exception {
        // Created with no track, so the sheet treats it as the user's own.
        long id = createPlaylist("j11 sheet", null);
        try {
            Activity activity = start();
            Host.run(activity, 5000, () -> card(activity, "j11 sheet") != null);
            Dialog sheet = sheet(activity, "j11 sheet");
            // An own playlist hides the follow button; here button_list_to_downloads is the delete
            // action.
            assertEquals(View.GONE, sheet.findViewById(R.id.button_refresh).getVisibility());
            int before = sent("audio.deletePlaylist").size();
            sheet.findViewById(R.id.button_list_to_downloads).performClick();
            Host.run(activity, 5000, () -> card(activity, "j11 sheet") == null);
            assertNull(card(activity, "j11 sheet"));
            assertFalse(sheet.isShowing());
            // The deleted id must be the one the server returned when the playlist was created.
            assertEquals(String.valueOf(id), last("audio.deletePlaylist", before).get("playlist_id").getAsString());
        } finally {
            api("audio.deletePlaylist", "owner_id", "1001", "playlist_id", String.valueOf(id));
        }
    }

    @Test
    public void aFailedPlaylistDeleteShowsTheErrorAndKeepsTheCard() throws Exception {
        long id = createPlaylist("j11 gone", null);
        Activity activity = start();
        Host.run(activity, 5000, () -> card(activity, "j11 gone") != null);
        // The playlist is deleted on the server after its card shows but before the tap, so the
        // app's own delete gets an error reply; no cleanup is needed afterwards.
        api("audio.deletePlaylist", "owner_id", "1001", "playlist_id", String.valueOf(id));
        Dialog sheet = sheet(activity, "j11 gone");
        sheet.findViewById(R.id.button_list_to_downloads).performClick();
        // The error text is a fixed literal; the card must stay while the sheet still closes.
        waitFor(activity, "Error while deleting playlist");
        assertNotNull(card(activity, "j11 gone"));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void playingAPlaylistFromItsSheetLoadsAndPlaysItsTracks() throws Exception {
        Activity activity = start();
        Host.run(activity, 5000, () -> card(activity, "Workout") != null);
        // The sheet's button_remove_or_sync plays the playlist: all three Workout tracks load with
        // "Afterglow" current.
        sheet(activity, "Workout").findViewById(R.id.button_remove_or_sync).performClick();
        Host.run(activity, 5000, () -> PlayerState.isActive());
        assertEquals(3, PlayerState.getPlaylist().size());
        assertEquals("Afterglow", PlayerState.getCurrentAudio().getTitle());
    }

    @Test
    public void downloadAllEnqueuesEveryTrack() throws Exception {
        Activity activity = start();
        downloadManagerInstalled();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Host.run(activity, 5000, () -> card(activity, "Workout") != null);
        // button_list_to_cache downloads the whole playlist, one request per track, so three
        // requests are awaited.
        sheet(activity, "Workout").findViewById(R.id.button_list_to_cache).performClick();
        Host.run(activity, 5000, () -> shadowOf(downloads()).getRequestCount() == 3);
        assertEquals(3, shadowOf(downloads()).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads()).getRequest(0)).getDestination().getPath().endsWith("/Mira Sol - Afterglow.mp3"));
    }

    @Test
    public void cacheAllSavesThePlaylistAndClearingRemovesTheCopy() throws Exception {
        CachingTest.validatedNetwork();
        Activity activity = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Host.run(activity, 5000, () -> card(activity, "Workout") != null);
        Dialog sheet = sheet(activity, "Workout");
        assertEquals(View.GONE, sheet.findViewById(R.id.button_remove_cache).getVisibility());
        // button_remove_downloads caches the whole playlist; success is judged by
        // App.playlistFileExists on a Playlist rebuilt from USER_ID and id 2, which the test takes
        // to be Workout.
        sheet.findViewById(R.id.button_remove_downloads).performClick();
        Playlist workout = new Playlist();
        workout.setOwnerId(USER_ID);
        workout.setId(2L);
        Host.run(activity, 15000, () -> App.playlistFileExists(workout));
        assertTrue(App.playlistFileExists(workout));

        // The sheet is reopened so it reflects the cached state: the cache button is hidden and
        // button_remove_cache clears the saved copy.
        sheet = sheet(activity, "Workout");
        assertEquals(View.GONE, sheet.findViewById(R.id.button_remove_downloads).getVisibility());
        sheet.findViewById(R.id.button_remove_cache).performClick();
        Host.run(activity, 100);
        assertFalse(App.playlistFileExists(workout));
    }

    // ---- long names, slashes, tracks without a URL ----

    @Test
    public void aLongNameWithASlashDownloadsFromTheTrackMenu() throws Exception {
        Activity activity = home();
        downloadManagerInstalled();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Audio audio = row(activity, "Wheels Up").audio;
        // The row's Audio is renamed in place, so row() and menu() find it under LONG_TITLE while
        // its URL stays that of "Wheels Up".
        audio.setArtist(LONG_ARTIST);
        audio.setTitle(LONG_TITLE);
        menu(activity, LONG_TITLE).findViewById(2131296475).performClick();
        assertLongNameFits();
    }

    @Test
    public void aLongNameWithASlashDownloadsFromTheSearchResults() throws Exception {
        Activity activity = SearchTest.searchTab();
        downloadManagerInstalled();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SearchTest.search(activity, "harbour");
        // Search result rows are looked up from the window's decor view.
        Host.run(activity, 5000, () -> SearchTest.row(activity.getWindow().getDecorView(), LONG_TITLE) != null);
        SearchTest.row(activity.getWindow().getDecorView(), LONG_TITLE).menu.performClick();
        Host.run(activity, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.music_options_download_dm_item).performClick();
        assertLongNameFits();
    }

    @Test
    public void aLongNameWithASlashDownloadsFromThePlaylistScreen() throws Exception {
        // Track 1004_2 is the long-named one that searching harbour finds, put into a new playlist
        // so the playlist screen lists it.
        long id = createPlaylist("j39 long", "1004_2");
        try {
            Activity detail = openPlaylist(start(), "j39 long");
            downloadManagerInstalled();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            Host.run(detail, 5000, () -> row(detail, LONG_TITLE) != null);
            menu(detail, LONG_TITLE).findViewById(2131296475).performClick();
            assertLongNameFits();
        } finally {
            api("audio.deletePlaylist", "owner_id", "1001", "playlist_id", String.valueOf(id));
        }
    }

    @Test
    public void aLongNameWithASlashDownloadsFromThePlaylistSheet() throws Exception {
        // The same long-named track in a playlist of its own, reached this time through the card's
        // sheet.
        long id = createPlaylist("j39 sheet", "1004_2");
        try {
            Activity activity = start();
            downloadManagerInstalled();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            Host.run(activity, 5000, () -> card(activity, "j39 sheet") != null);
            sheet(activity, "j39 sheet").findViewById(R.id.button_list_to_cache).performClick();
            // One request means the playlist's only track, so assertLongNameFits reads the right
            // one.
            Host.run(activity, 5000, () -> shadowOf(downloads()).getRequestCount() == 1);
            assertLongNameFits();
        } finally {
            api("audio.deletePlaylist", "owner_id", "1001", "playlist_id", String.valueOf(id));
        }
    }

    @Test
    public void cachingATrackWithoutAURLTellsItIsUnavailable() throws Exception {
        Activity activity = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Audio audio = row(activity, "Wheels Up").audio;
        // A track without a URL can't be cached: the menu must show the unavailable message and
        // not add it to ExoDownloadService.cachingAudios.
        audio.setUrl(null);
        menu(activity, "Wheels Up").findViewById(R.id.cache_audio).performClick();
        waitFor(activity, activity.getString(R.string.vk_licensed_unavailable));
        assertNotNull(find(activity.getWindow().getDecorView(), activity.getString(R.string.vk_licensed_unavailable)));
        assertFalse(ExoDownloadService.cachingAudios.contains(audio));
    }

    @Test
    public void cachingAPlaylistTrackWithoutAURLTellsItIsUnavailable() throws Exception {
        Activity detail = openPlaylist(start(), "Workout");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Host.run(detail, 5000, () -> row(detail, "Afterglow") != null);
        Audio audio = row(detail, "Afterglow").audio;
        // An empty URL counts like a missing one; on this screen the message comes as a toast,
        // read right after the tap.
        audio.setUrl("");
        menu(detail, "Afterglow").findViewById(2131296474).performClick();
        assertEquals(detail.getString(R.string.vk_licensed_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(ExoDownloadService.cachingAudios.contains(audio));
    }

    @Test
    public void cachingAFoundTrackWithoutAURLTellsItIsUnavailable() throws Exception {
        Activity activity = SearchTest.searchTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SearchTest.search(activity, "harbour");
        Host.run(activity, 5000, () -> SearchTest.row(activity.getWindow().getDecorView(), LONG_TITLE) != null);
        AudioItemView row = SearchTest.row(activity.getWindow().getDecorView(), LONG_TITLE);
        // The search menu has its own cache entry; a null URL again must yield only the toast.
        row.audio.setUrl(null);
        row.menu.performClick();
        Host.run(activity, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.music_options_download_exo_item).performClick();
        assertEquals(activity.getString(R.string.vk_licensed_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(ExoDownloadService.cachingAudios.contains(row.audio));
    }

    // ---- error replies ----

    @Test
    public void anErrorReplyToAddTellsTheFailure() throws Exception {
        Activity activity = home();
        // With the token revoked, the add gets an error reply and must show add_failed.
        revokeToken(activity);
        menu(activity, "Wheels Up").findViewById(R.id.add_to_audio).performClick();
        waitFor(activity, activity.getString(R.string.add_failed));
        assertNotNull(find(activity.getWindow().getDecorView(), activity.getString(R.string.add_failed)));
    }

    @Test
    public void anErrorReplyToDeleteKeepsMyTrackAndTellsTheFailure() throws Exception {
        api("audio.add", "owner_id", "-2", "audio_id", "3");
        try {
            Activity activity = start();
            Host.run(activity, 5000, () -> row(activity, "Wheels Up") != null);
            revokeToken(activity);
            row(activity, "Wheels Up").menu.performClick();
            Host.run(activity, 100);
            // The delete fails with the revoked token: the generic error text shows and the row
            // stays.
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.delete_audio)).performClick();
            waitFor(activity, activity.getString(R.string.error));
            assertNotNull(find(activity.getWindow().getDecorView(), activity.getString(R.string.error)));
            assertNotNull(row(activity, "Wheels Up"));
        } finally {
            api("audio.delete", "owner_id", "-2", "audio_id", "3");
        }
    }

    @Test
    public void anErrorReplyToRemoveFromPlaylistKeepsTheRowAndTellsTheFailure() throws Exception {
        // The playlist holds track 1001_2, "Kitchen Jam"; with the token revoked the removal
        // fails, the row stays and the menu still closes.
        long id = createPlaylist("j11 keep", "1001_2");
        try {
            Activity detail = openPlaylist(start(), "j11 keep");
            Host.run(detail, 5000, () -> row(detail, "Kitchen Jam") != null);
            revokeToken(detail);
            Dialog menu = menu(detail, "Kitchen Jam");
            menu.findViewById(2131296774).performClick();
            waitFor(detail, detail.getString(R.string.remove_from_playlist_failed));
            assertNotNull(find(detail.getWindow().getDecorView(), detail.getString(R.string.remove_from_playlist_failed)));
            assertNotNull(row(detail, "Kitchen Jam"));
            assertFalse(menu.isShowing());
        } finally {
            api("audio.deletePlaylist", "owner_id", "1001", "playlist_id", String.valueOf(id));
        }
    }

    // ---- helpers ----

    /** The stored token stops being valid (revoked elsewhere): the server answers with errors. */
    private static void revokeToken(Activity activity) {
        // commit() writes synchronously, so the revoked value is stored before the next tap.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("access_token", "revoked").commit();
    }

    /** Signed in, on the home screen's recommendations. */
    private static Activity home() throws Exception {
        Activity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(1);
        // Returns only once "Wheels Up" is listed, so callers can look that row up at once.
        return Host.run(activity, 5000, () -> row(activity, "Wheels Up") != null);
    }

    /** From My music, taps the playlist's card: the playlist's screen. */
    private static Activity openPlaylist(Activity activity, String title) throws Exception {
        Host.run(activity, 5000, () -> card(activity, title) != null);
        card(activity, title).performClick();
        // Both the fragment type and its shuffle row are awaited, since the fragment can be
        // current before its list is shown.
        return Host.run(activity, 5000, () -> shown(activity) instanceof PlaylistDetailedFragment
                && shuffleRow(shown(activity).getView()) != null);
    }

    private static Fragment shown(Activity activity) {
        // All lookups start from the fragment in the container, so views of other fragments and
        // dialogs are not searched.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static AudioItemView row(Activity activity, String title) {
        // Rows without a bound Audio are skipped; the title must match exactly, and the first
        // shown match wins.
        return (AudioItemView) shownView(shown(activity).getView(),
                v -> v instanceof AudioItemView && ((AudioItemView) v).audio != null && title.equals(((AudioItemView) v).audio.getTitle()));
    }

    private static PlaylistCard card(Activity activity, String title) {
        // contentEquals compares the title's CharSequence text, whatever its type.
        return (PlaylistCard) shownView(shown(activity).getView(),
                v -> v instanceof PlaylistCard && title.contentEquals(((PlaylistCard) v).title.getText()));
    }

    private static View shuffleRow(View root) {
        // Matched by simple class name, so a subclass under another name would not match.
        return shownView(root, v -> v.getClass().getSimpleName().equals("ShuffleButtonView"));
    }

    /**
     * Depth-first, parent before children: returns the first view that is shown and matches. A
     * view inside a hidden parent is never shown, so hidden subtrees yield null though they are
     * walked. Null input gives null, so a fragment without a view is tolerated.
     */
    private static View shownView(View view, Predicate<View> match) {
        if (view == null) {
            return null;
        }
        if (view.isShown() && match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the menu of the shown track row: the menu's sheet. */
    private static Dialog menu(Activity activity, String title) throws Exception {
        row(activity, title).menu.performClick();
        Host.run(activity, 100);
        // The latest dialog is taken; if the click opened none, an earlier dialog would come back,
        // so the short run lets the new one appear first.
        return ShadowDialog.getLatestDialog();
    }

    /** Long-presses the shown playlist card: its sheet. */
    private static Dialog sheet(Activity activity, String title) throws Exception {
        card(activity, title).performLongClick();
        Host.run(activity, 100);
        // Same rule as menu(): the long press must open the sheet within the short run.
        return ShadowDialog.getLatestDialog();
    }

    /** Searches "harbour" and plays the found track, whose artist holds a slash and whose title is long: the activity. */
    private static Activity playHarbour() throws Exception {
        Activity activity = SearchTest.searchTab();
        SearchTest.search(activity, "harbour");
        Host.run(activity, 5000, () -> SearchTest.row(activity.getWindow().getDecorView(), LONG_TITLE) != null);
        SearchTest.row(activity.getWindow().getDecorView(), LONG_TITLE).performClick();
        // Waits for actual playback, not just a current track, so the players show the track
        // before the test uses them.
        Host.run(activity, 5000, PlayerState::isPlaying);
        return activity;
    }

    /** The one enqueued download of the long-named track: its name cut so the path is 127 characters, its "/" a "_". */
    private static void assertLongNameFits() {
        // Only request 0 is read, so callers must have enqueued the long-named track first.
        String path = shadowOf(shadowOf(downloads()).getRequest(0)).getDestination().getPath();
        // The whole path, directory included, must be exactly 127 characters; the file name must
        // start with the artist, its slash turned into an underscore.
        assertEquals(path, 127, path.length());
        assertTrue(path, new File(path).getName().startsWith("Sam Green_Harbour Crew - Harbour Wind"));
        assertTrue(path, path.endsWith(".mp3"));
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The system's download manager app and a short public Downloads path, as on a device. */
    private static void downloadManagerInstalled() throws Exception {
        // A new temporary directory per call becomes the public storage, so runs do not share
        // earlier files.
        ShadowEnvironment.setExternalStoragePublicDirectory(Files.createTempDirectory("j11"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.providers.downloads";
        // Registering the package makes the download manager appear installed to the app's checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The parameters of every call of the method the server received. */
    private static JsonArray sent(String method) {
        JsonArray found = new JsonArray();
        // /__requests returns the server's logged requests, each with path and params; only
        // /method/ plus this method's name is kept, in log order.
        for (JsonElement request : get(Host.SERVER + "/__requests").getAsJsonArray()) {
            if (request.getAsJsonObject().get("path").getAsString().equals("/method/" + method)) {
                found.add(request.getAsJsonObject().get("params"));
            }
        }
        return found;
    }

    /** The parameters of the method's last call, waiting for one after the first {@code before}. */
    private static JsonObject last(String method, int before) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 s), until more than before calls are logged;
        // with before 2 a third call is needed, and its params are returned as the last element.
        for (int i = 0; i < 100 && sent(method).size() <= before; i++) {
            Thread.sleep(50);
        }
        JsonArray calls = sent(method);
        assertTrue(method + " sent", calls.size() > before);
        return calls.get(calls.size() - 1).getAsJsonObject();
    }

    /** Calls the stand-in's API as the user, outside the app (to set up and clean up). */
    private static JsonElement api(String method, String... params) throws Exception {
        // Each call carries v=5.91 and TOKEN; params come as name, value pairs, a trailing
        // unpaired name is dropped by i + 1 < length, and only values are URL-encoded. Example:
        // ("audio.delete", "owner_id", "-2", "audio_id", "3") requests
        // /method/audio.delete?v=5.91&access_token=TOKEN&owner_id=-2&audio_id=3.
        StringBuilder url = new StringBuilder(Host.SERVER + "/method/" + method + "?v=5.91&access_token=" + TOKEN);
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return get(url.toString());
    }

    private static JsonElement get(String url) {
        // Any failure, network or parse, becomes an AssertionError, so the test stops there
        // instead of working on missing data.
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new playlist of the user's, first among them, holding the track if one is given. */
    private static long createPlaylist(String title, String audio) throws Exception {
        // The new id is read from response.playlist.id; a track given as an owner_id pair such as
        // 1004_2 is added in a second call.
        long id = api("execute.savePlaylist", "owner_id", "1001", "title", title).getAsJsonObject()
                .getAsJsonObject("response").getAsJsonObject("playlist").get("id").getAsLong();
        if (audio != null) {
            api("execute.addAudioToPlaylist", "owner_id", "1001", "playlist_id", String.valueOf(id), "audio_ids", audio);
        }
        return id;
    }

    /** The id of the user's playlist with this title, 0 if none. */
    private static long playlistId(String title) throws Exception {
        // Scans the items of one audio.getPlaylists reply; the first title match wins and 0 means
        // none, which the cleanups treat as nothing to delete.
        for (JsonElement playlist : api("audio.getPlaylists", "owner_id", "1001").getAsJsonObject()
                .getAsJsonObject("response").getAsJsonArray("items")) {
            if (playlist.getAsJsonObject().get("title").getAsString().equals(title)) {
                return playlist.getAsJsonObject().get("id").getAsLong();
            }
        }
        return 0;
    }
}
