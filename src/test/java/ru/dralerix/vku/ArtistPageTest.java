/*
 * Robolectric tests that reach an artist page from search and follow its links: the sections, the
 * header's shuffle, similar-artist, group and user cards, and a block's show-all list. They reuse
 * SearchTest's helpers. calls returns the parameters of the API requests the server got for a
 * method and parameter value, so a growing count proves a new request. artistPage searches and
 * opens an artist from the results, and scrollTo moves the page's list one position at a time
 * until a block with that title shows.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static ru.dralerix.vku.SearchTest.block;
import static ru.dralerix.vku.SearchTest.calls;
import static ru.dralerix.vku.SearchTest.fragment;
import static ru.dralerix.vku.SearchTest.row;
import static ru.dralerix.vku.SearchTest.search;
import static ru.dralerix.vku.SearchTest.searchTab;
import static ru.dralerix.vku.SearchTest.shows;
import static ru.dralerix.vku.SearchTest.tap;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.dralerix.vku.Fragments.CarouselLargeShowAllSearch;
import ru.dralerix.vku.Fragments.FriendAudiosFragment;
import ru.dralerix.vku.Fragments.SearchFragment;

import unnamed.PlayerState;
import unnamed.SearchCarouselView;

public class ArtistPageTest extends AppTest {
    @Test
    public void aResultsArtistOpensTheArtistsCatalog() throws Exception {
        Activity activity = artistPage("lantern", "The Lanterns");
        // The id of the tapped artist card is kept on the search fragment.
        assertEquals("a1", ((SearchFragment) fragment(activity)).artistId);
        assertTrue("header", shows(activity, "The Lanterns"));
        // Each section is reached by scrolling, because RecyclerView only creates views for rows
        // near the visible area.
        for (String section : new String[]{"Popular", "Latest release", "Albums", "Similar artists", "Listened to by"}) {
            assertNotNull(section, scrollTo(activity, section));
        }
        // the header's shuffle plays the artist's tracks
        scrollTo(activity, "Popular");
        ((RecyclerView) ((SearchFragment) fragment(activity)).recyclerView).scrollToPosition(0);
        Host.run(activity, 100);
        activity.findViewById(R.id.shuffle).performClick();
        // Playback starts asynchronously, so the test waits for it before checking the playlist
        // and the current track's artist.
        Host.run(activity, 5000, PlayerState::isPlaying);
        assertEquals(4, PlayerState.getPlaylist().size());
        assertEquals("The Lanterns", PlayerState.getCurrentAudio().getArtist());
        // a similar artist's card opens that artist
        int before = calls("audio.getCatalog", "artist_id", "a2").size();
        tap(find(scrollTo(activity, "Similar artists"), "Mira Sol"));
        Host.run(activity, 5000, () -> calls("audio.getCatalog", "artist_id", "a2").size() > before);
        assertTrue(shows(activity, "Glass Garden"));
    }

    @Test
    public void aTracksArtistOpensTheArtistPage() throws Exception {
        Activity activity = searchTab();
        search(activity, "cold front");
        Host.run(activity, 5000, () -> row(activity.getWindow().getDecorView(), "Cold Front") != null);
        // Opens the track's options menu as a dialog, which holds the go-to-artist item.
        row(activity.getWindow().getDecorView(), "Cold Front").menu.performClick();
        Host.run(activity, 100);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.music_options_go_to_artist).performClick();
        // Done only once the page for the track's artist id has loaded its Popular block.
        Host.run(activity, 5000, () -> fragment(activity) instanceof SearchFragment
                && "a3".equals(((SearchFragment) fragment(activity)).artistId) && block(activity, "Popular") != null);
        assertTrue(shows(activity, "Northbound"));
    }

    @Test
    public void groupAndUserCardsOpenTheirMusic() throws Exception {
        Activity activity = artistPage("northbound", "Northbound");
        tap(find(scrollTo(activity, "Listened to by"), "Garage Sessions"));
        Host.run(activity, 5000, () -> fragment(activity) instanceof FriendAudiosFragment);
        // The group card first looks the group up by its short name.
        assertEquals("garagesessions", calls("groups.getById", "group_id", "garagesessions").get(0).get("group_id").getAsString());
        FriendAudiosFragment group = (FriendAudiosFragment) fragment(activity);
        assertEquals("Garage Sessions", group.titleView.getText().toString());
        // Waits for the music page request made for the group's owner id.
        Host.run(activity, 5000, () -> !calls("execute.getMusicPage", "owner_id", "-2").isEmpty());
        assertTrue(shows(activity, "Wheels Up"));

        // back on the artist's page, shown again from the kept reply
        int artistCalls = calls("audio.getCatalog", "artist_id", "a3").size();
        activity.onBackPressed();
        Host.run(activity, 300);
        assertEquals(artistCalls, calls("audio.getCatalog", "artist_id", "a3").size());
        SearchCarouselView listeners = scrollTo(activity, "Listened to by");
        // Scrolls the carousel to its last card, so the cards at the end are bound and can be
        // found.
        listeners.recyclerView.scrollToPosition(listeners.recyclerView.getAdapter().getItemCount() - 1);
        Host.run(activity, 100);
        // Tapping the user card must make exactly one more users.get request for that user's id
        // before the music opens.
        int before = calls("users.get", "user_ids", "id1002").size();
        tap(find(listeners, "Maria Lee"));
        Host.run(activity, 5000, () -> fragment(activity) instanceof FriendAudiosFragment);
        assertEquals(before + 1, calls("users.get", "user_ids", "id1002").size());
        assertEquals("Maria Lee", ((FriendAudiosFragment) fragment(activity)).titleView.getText().toString());
        assertTrue(shows(activity, "Rooftop Song"));
    }

    @Test
    public void showAllOfAnArtistsBlockRefreshesWithoutDuplicates() throws Exception {
        Activity activity = artistPage("northbound", "Northbound");
        scrollTo(activity, "Listened to by").showAllButton.performClick();
        Host.run(activity, 5000, () -> fragment(activity) instanceof CarouselLargeShowAllSearch
                && ((CarouselLargeShowAllSearch) fragment(activity)).artists.size() > 0);
        CarouselLargeShowAllSearch all = (CarouselLargeShowAllSearch) fragment(activity);
        // The first load shows four entries in the list.
        assertEquals(4, all.recyclerView.getAdapter().getItemCount());
        // the user pulls the list down
        all.onRefresh();
        Host.run(activity, 5000, () -> !all.refreshLayout.isRefreshing());
        // The count is unchanged after the refresh, so the reloaded entries replaced the old ones
        // rather than being appended.
        assertEquals(4, all.recyclerView.getAdapter().getItemCount());
    }

    /** Searches the query and taps the artist's card in the results' artists block. */
    private static Activity artistPage(String query, String artist) throws Exception {
        Activity activity = searchTab();
        search(activity, query);
        Host.run(activity, 5000, () -> block(activity, "Artists and communities") != null);
        tap(find(block(activity, "Artists and communities"), artist));
        Host.run(activity, 5000, () -> fragment(activity) instanceof SearchFragment
                && ((SearchFragment) fragment(activity)).artistId != null && block(activity, "Popular") != null);
        return activity;
    }

    /** Scrolls the shown page's list until the block of this title shows; the block, or null. */
    private static SearchCarouselView scrollTo(Activity activity, String title) throws Exception {
        RecyclerView list = ((SearchFragment) fragment(activity)).recyclerView;
        // Stops at the adapter's last position or as soon as the block shows; in the first case
        // the result below may be null.
        for (int i = 0; i < list.getAdapter().getItemCount() && block(activity, title) == null; i++) {
            list.scrollToPosition(i);
            // 50 ms lets each scroll lay out its rows before the title is checked again.
            Host.run(activity, 50);
        }
        return block(activity, title);
    }
}
