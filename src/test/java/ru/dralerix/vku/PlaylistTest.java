/*
 * Tests the screens for a single playlist, the three kinds of "show all" list and saved music.
 * Each test drives the app through the BrowseTest helpers (tap, tapDock, filter) and waitFor.
 * Before an action it records requests().size() as a mark, so calls(from, method) returns only the
 * parameters of the calls that the action caused. The checks then compare those parameters, the
 * views shown and what PlayerState and the shuffle preference hold after playing.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.dralerix.vku.BrowseTest.calls;
import static ru.dralerix.vku.BrowseTest.requests;
import static ru.dralerix.vku.BrowseTest.startWithDock;
import static ru.dralerix.vku.BrowseTest.tap;
import static ru.dralerix.vku.BrowseTest.tapDock;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import host.Host;

import java.util.List;

import org.junit.Test;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.Fragments.CarouselLargeShowAll;
import ru.dralerix.vku.Fragments.FavoriteFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.SavedMusic;
import com.google.gson.JsonObject;
import unnamed.PlayerState;

/** A playlist's own screen, the "show all" screens, and saved music. */
public class PlaylistTest extends AppTest {

    @Test
    public void playlistCardOpensItsTracksAndPlaysThem() throws Exception {
        MainActivity activity = start();
        waitFor(activity, "Workout");
        int from = requests().size();
        tap(activity, "Workout");
        waitFor(activity, "Wheels Up");
        JsonObject call = calls(from, "execute.getPlaylist").get(0);
        // The card opens playlist 2 of owner 1001 through execute.getPlaylist.
        assertEquals("1001", call.get("owner_id").getAsString());
        assertEquals("2", call.get("id").getAsString());
        assertEquals("Workout", ((TextView) activity.findViewById(R.id.playlist_title)).getText().toString());
        activity.findViewById(R.id.playlist_play_button).performClick();
        Host.run(activity, 300);
        assertEquals("Afterglow", PlayerState.getCurrentAudio().getTitle());
        // The default passed here is true, so the assertion holds only if playing wrote shuffle as
        // false. At the shuffle button, the default is false for the same reason.
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("shuffle", true));
        activity.findViewById(R.id.playlist_shuffle_button).performClick();
        Host.run(activity, 300);
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("shuffle", false));
        // Shuffle play queues all three of the playlist's tracks.
        assertEquals(3, PlayerState.getPlaylist().size());
    }

    @Test
    public void showAllOfACatalogBlockPagesByNextFrom() throws Exception {
        MainActivity activity = startWithDock("1,2,4,5,6");
        tapDock(activity, 1);
        waitFor(activity, "Daily mix");
        int from = requests().size();
        View carousel = find(activity.findViewById(R.id.container), "For you");
        while (carousel.findViewById(R.id.showAllButton) == null) carousel = (View) carousel.getParent();
        carousel.findViewById(R.id.showAllButton).performClick();
        // The first page of the block has 10 tracks, loaded by one audio.getCatalogBlockById call.
        Host.run(activity, 5000, () -> calls(from, "audio.getCatalogBlockById").size() == 1 && shownFragment(activity) instanceof CarouselLargeShowAll
                && ((CarouselLargeShowAll) shownFragment(activity)).audios.size() == 10);
        assertEquals("For you", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_fragment);
        // Scrolling to the end asks for the next page. start_from of the second call is "10", the
        // number already shown, and the 2 tracks it adds bring the total to 12.
        list.scrollBy(0, 100000);
        Host.run(activity, 5000, () -> calls(from, "audio.getCatalogBlockById").size() == 2 && list.getAdapter().getItemCount() == 12);
        assertEquals("10", calls(from, "audio.getCatalogBlockById").get(1).get("start_from").getAsString());
        assertEquals(12, list.getAdapter().getItemCount());
        // A second scroll to the end makes no third call, because the second page left nothing
        // more to load.
        list.scrollBy(0, 100000);
        Host.run(activity, 500);
        assertEquals("all 12 shown: no more pages", 2, calls(from, "audio.getCatalogBlockById").size());
    }

    @Test
    public void showAllOfMyPlaylistsAsksForTheOwnersPlaylists() throws Exception {
        MainActivity activity = start();
        waitFor(activity, "Workout");
        int from = requests().size();
        activity.findViewById(R.id.carousel_header_show_all_button).performClick();
        // The list of the user's playlists starts at offset 0 for owner 1001.
        Host.run(activity, 5000, () -> calls(from, "audio.getPlaylists").size() == 1 && find(activity.getWindow().getDecorView(), "Morning") != null);
        JsonObject call = calls(from, "audio.getPlaylists").get(0);
        assertEquals("1001", call.get("owner_id").getAsString());
        assertEquals("0", call.get("offset").getAsString());
        assertNotNull(find(activity.getWindow().getDecorView(), "Morning"));
    }

    @Test
    public void showAllOfASearchBlockListsItsItems() throws Exception {
        MainActivity activity = start();
        waitFor(activity, "Kitchen Jam");
        tapDock(activity, 3);
        // A search for "e" brings up the block of artists and communities. Its show-all opens a
        // block whose id ends in /search_pages and holds 6 items.
        BrowseTest.filter(activity, "e");
        waitFor(activity, "Artists and communities");
        int from = requests().size();
        View carousel = find(activity.getWindow().getDecorView(), "Artists and communities");
        while (carousel.findViewById(R.id.showAllButton) == null) carousel = (View) carousel.getParent();
        carousel.findViewById(R.id.showAllButton).performClick();
        Host.run(activity, 5000, () -> calls(from, "audio.getCatalogBlockById").size() == 1
                && activity.findViewById(R.id.recyclerview) != null && ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter() != null);
        assertTrue(calls(from, "audio.getCatalogBlockById").get(0).get("block_id").getAsString().endsWith("/search_pages"));
        assertEquals("Artists and communities", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        waitFor(activity, "Ivan Petrov");
        assertNotNull(find(activity.getWindow().getDecorView(), "Ivan Petrov"));
    }

    @Test
    public void savedMusicListsSavedTracksAndShuffles() throws Exception {
        MainActivity activity = start();
        waitFor(activity, "Kitchen Jam");
        FavoriteFragment favorite = (FavoriteFragment) shownFragment(activity);
        List<Audio> mine = favorite.audioGet.getResponse().getAudios().getItems();
        SavedMusic saved = App.loadSavedMusic();
        // Only tracks 1 and 2 and the first playlist are saved, so track 0, which is missing from
        // the saved screen, proves the screen lists saved music and not the user's whole library.
        saved.getAudios().add(mine.get(1));
        saved.getAudios().add(mine.get(2));
        saved.getPlaylists().add(favorite.audioGet.getResponse().getPlaylists().getItems().get(0));
        App.saveSavedMusic(saved);
        tapDock(activity, 7);
        waitFor(activity, mine.get(2).getTitle());
        View decor = activity.getWindow().getDecorView();
        assertNotNull(find(decor, mine.get(1).getTitle()));
        assertNotNull("saved playlist", find(decor, "Workout"));
        assertEquals(null, find(decor, mine.get(0).getTitle()));
        RecyclerView list = activity.findViewById(R.id.saved_music_list);
        // Clicking the item at adapter position 2 stores shuffle as true and queues only the two
        // saved tracks.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.run(activity, 300);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("shuffle", false));
        assertEquals(2, PlayerState.getPlaylist().size());
    }

    /**
     * Returns the fragment in the main container, or null when there is none; tests cast it to the
     * screen they expect.
     */
    static androidx.fragment.app.Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
