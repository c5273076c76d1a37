/*
 * Checks how the browsing screens behave when API calls fail. Three causes are covered: the saved
 * access token is replaced so replies become errors, the API address is pointed somewhere
 * unreachable, or App.online is cleared. Each test starts MainActivity with a five-item dock
 * through BrowseTest.startWithDock, switches screens with tapDock and waits for the error text. It
 * then reads the test server's request log through requests and calls, counting API calls made
 * after a recorded index. The assertions cover the shown message, a stopped SwipeRefreshLayout
 * spinner, and recovery through refresh, scrolling, recreation or the offline cache.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;
import static ru.dralerix.vku.BrowseTest.calls;
import static ru.dralerix.vku.BrowseTest.refreshListener;
import static ru.dralerix.vku.BrowseTest.requests;
import static ru.dralerix.vku.BrowseTest.startWithDock;
import static ru.dralerix.vku.BrowseTest.tap;
import static ru.dralerix.vku.BrowseTest.tapDock;

import android.Manifest;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.Fragments.CarouselLargeShowAll;
import ru.dralerix.vku.Fragments.PlaylistDetailedFragment;
import ru.dralerix.vku.Models.ResponseGetPlaylist;
import ru.dralerix.vku.Models.Playlist;

/** Error replies, unreachable servers and offline starts: the screen says so, stops its spinner and keeps working. */
public class BrowseErrorTest extends AppTest {

    @Test
    public void errorRepliesShowTheMessageStopTheSpinnerAndRefreshRecovers() throws Exception {
        MainActivity activity = startWithDock("1,2,4,5,6");
        waitFor(activity, "Kitchen Jam");
        // the token goes bad: every screen's reply is an error
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("access_token", "revoked").apply();
        // Index into the server's request log; calls(from, ...) only counts requests made after
        // this point.
        int from = requests().size();
        tapDock(activity, 1);
        waitFor(activity, "Error. Report to developer");
        // The layout is looked up by its numeric id, and its spinner must be stopped even though
        // the reply failed.
        assertFalse("recommendations spinner", ((SwipeRefreshLayout) activity.findViewById(2131296612)).isRefreshing());
        tapDock(activity, 5);
        waitFor(activity, "Error while loading. report to dev");
        SwipeRefreshLayout friends = activity.findViewById(R.id.swiperefresh);
        Host.run(activity, 2000, () -> !friends.isRefreshing());
        assertFalse("friends spinner", friends.isRefreshing());
        // Exactly one friends.get was made since the token changed, so the error reply caused no
        // repeat request during the wait.
        assertEquals(1, calls(from, "friends.get").size());
        // signed in again: pulling to refresh loads the screen
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("access_token", TOKEN).apply();
        // The listener is taken from the layout by reflection and called directly, which is what a
        // pull gesture ends up invoking.
        refreshListener(friends).onRefresh();
        waitFor(activity, "Maria Lee");
        Host.run(activity, 5000, () -> !friends.isRefreshing());
        assertFalse(friends.isRefreshing());
        // Back on dock item 1, its refresh must also load the screen now that the token is valid.
        tapDock(activity, 1);
        SwipeRefreshLayout recs = activity.findViewById(2131296612);
        refreshListener(recs).onRefresh();
        waitFor(activity, "Daily mix");
        Host.run(activity, 5000, () -> !recs.isRefreshing());
        assertFalse(recs.isRefreshing());
    }

    @Test
    public void unreachableServerShowsTheMessageAndStopsTheSpinner() throws Exception {
        // The property is changed only while the activity starts. It is restored in the finally
        // block even if starting throws, so later tests get the original address.
        String api = System.getProperty("vku.api.url");
        System.setProperty("vku.api.url", "http://127.0.0.1:9/method/");
        MainActivity activity;
        try {
            activity = startWithDock("1,2,4,5,6");
        } finally {
            System.setProperty("vku.api.url", api);
        }
        waitFor(activity, "Error while loading. report to dev");
        // The screen shown at start reports the error and its spinner has stopped.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        tapDock(activity, 6);
        SwipeRefreshLayout groups = activity.findViewById(R.id.swiperefresh);
        // The groups screen may still be mid-request when it appears, so the test waits until its
        // spinner stops.
        Host.run(activity, 5000, () -> !groups.isRefreshing());
        assertFalse("groups spinner", groups.isRefreshing());
        tapDock(activity, 1);
        waitFor(activity, "Error. Report to developer");
        assertFalse(((SwipeRefreshLayout) activity.findViewById(2131296612)).isRefreshing());
    }

    @Test
    @Config(qualifiers = "+land") // sideways, the first page of the show all runs past the screen
    public void anErrorReplyToTheNextPageOfAShowAllKeepsTheListScrolling() throws Exception {
        MainActivity activity = startWithDock("1,2,4,5,6");
        tapDock(activity, 1);
        waitFor(activity, "Daily mix");
        // Climbs from the carousel title until an ancestor contains the show-all button of that
        // same carousel.
        View carousel = find(activity.findViewById(R.id.container), "For you");
        while (carousel.findViewById(R.id.showAllButton) == null) carousel = (View) carousel.getParent();
        carousel.findViewById(R.id.showAllButton).performClick();
        // Waits until the show-all screen is in front and holds its first page of 10 items.
        Host.run(activity, 5000, () -> PlaylistTest.shownFragment(activity) instanceof CarouselLargeShowAll
                && ((CarouselLargeShowAll) PlaylistTest.shownFragment(activity)).audios.size() == 10);
        // Only the next-page request sees the revoked token, because the first page is already
        // loaded.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("access_token", "revoked").apply();
        int from = requests().size();
        RecyclerView list = activity.findViewById(R.id.recycler_fragment);
        // A very large scroll reaches the end of the list, which asks for the next block page.
        list.scrollBy(0, 100000);
        waitFor(activity, "Error while loading block");
        // Exactly one page request was made, and it got the error reply.
        assertEquals(1, calls(from, "audio.getCatalogBlockById").size());
        // scrolling on after the error reply
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        Host.run(activity, 300);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aPlaylistThatGotAnErrorReplyLoadsAgainAfterARecreate() throws Exception {
        MainActivity activity = startWithDock("1,2,4,5,6");
        waitFor(activity, "Kitchen Jam");
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("access_token", "revoked").apply();
        tap(activity, "Workout");
        waitFor(activity, "Error while loading playlist");
        assertNotNull(find(activity.getWindow().getDecorView(), "Error while loading playlist"));
        // Recorded after the error, so only the requests from the rebuilt screen are counted.
        int from = requests().size();
        // recreate() destroys and rebuilds the activity. The rebuilt playlist screen asks again
        // rather than keeping the failed state, which shows as exactly one new
        // execute.getPlaylist.
        activity.recreate();
        Host.run(activity, 5000, () -> calls(from, "execute.getPlaylist").size() == 1);
        assertEquals(1, calls(from, "execute.getPlaylist").size());
    }

    @Test
    public void offlineWithoutACacheSaysSoAndStopsTheSpinner() throws Exception {
        MainActivity activity = startWithDock("1,2,4,5,6");
        waitFor(activity, "Kitchen Jam");
        // App.online is a static flag the app reads. Nothing has been cached in this test, so the
        // screens have nothing to show offline.
        App.online = false;
        int from = requests().size();
        tapDock(activity, 1);
        waitFor(activity, "Not found in cache, internet needed");
        assertFalse(((SwipeRefreshLayout) activity.findViewById(2131296612)).isRefreshing());
        tapDock(activity, 5);
        SwipeRefreshLayout friends = activity.findViewById(R.id.swiperefresh);
        assertFalse(friends.isRefreshing());
        // No request reached the server while offline.
        assertEquals(0, requests().size() - from);
    }

    @Test
    public void offlineTheScreensShowTheirCachedPages() throws Exception {
        // Storage permissions are granted before start, as in the caching tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = startWithDock("1,2,4,5,6");
        waitFor(activity, "Kitchen Jam");
        tap(activity, "Workout");
        waitFor(activity, "Wheels Up");
        // the playlist kept for offline use, as the download service writes it
        ResponseGetPlaylist data = ((PlaylistDetailedFragment) PlaylistTest.shownFragment(activity)).data.getResponse();
        Playlist playlist = data.getPlaylist();
        playlist.setAudios(data.getAudios());
        App.writeJsonFile(String.format("%s/%s_%s.json", App.getDataDirectory(), playlist.getOwnerId(), playlist.getId()), playlist);
        tapDock(activity, 1);
        waitFor(activity, "Daily mix");

        App.online = false;
        int from = requests().size();
        // The current adapter is kept so the test can tell whether a refresh installed a new one.
        RecyclerView recs = activity.findViewById(2131296611);
        RecyclerView.Adapter shown = recs.getAdapter();
        refreshListener(activity.findViewById(2131296612)).onRefresh();
        Host.run(activity, 300);
        // A different adapter instance shows the refresh rebuilt the list while offline.
        assertNotSame("the cached page replaces the list", shown, recs.getAdapter());
        assertNotNull(find(activity.findViewById(R.id.container), "For you"));
        tapDock(activity, 2);
        waitFor(activity, "Kitchen Jam");
        RecyclerView mine = activity.findViewById(R.id.list);
        shown = mine.getAdapter();
        refreshListener(activity.findViewById(R.id.swipeRefreshLayout)).onRefresh();
        Host.run(activity, 300);
        assertNotSame(shown, mine.getAdapter());
        assertNotNull(find(activity.getWindow().getDecorView(), "Kitchen Jam"));
        tap(activity, "Workout");
        waitFor(activity, "Wheels Up");
        // The sum of the three load methods since from must be zero: recommendations, my music and
        // the playlist were all shown without asking the server.
        assertEquals("nothing asked of the server", 0, calls(from, "execute.getMusicPage").size() + calls(from, "audio.getCatalog").size()
                + calls(from, "execute.getPlaylist").size());
    }
}
