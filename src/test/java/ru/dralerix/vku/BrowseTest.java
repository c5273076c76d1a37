/*
 * Walks the browsing screens from the bottom dock and checks both what they show and what they
 * asked the test server for. Each test sets the dock items with startWithDock before start and
 * records the size of the request log. It then taps a dock item, waits for known text, and reads
 * the params of the calls made since that index through calls. The static helpers at the end drive
 * the UI (tapDock, tap, filter), reach a refresh callback by reflection and read the server's log.
 * BrowseErrorTest imports several of them.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.dralerix.vku.Activities.MainActivity;

/** The browsing screens as a user reaches them from the dock: recommendations, my music, profile, friends, groups. */
public class BrowseTest extends AppTest {

    @Test
    public void recommendationsShowTheCatalogBlocksAndRefresh() throws Exception {
        MainActivity activity = startWithDock("1,2,4,5,6");
        // Index into the request log; only calls made after this point are inspected.
        int from = requests().size();
        tapDock(activity, 1);
        waitFor(activity, "Daily mix");
        for (String block : new String[]{"For you", "Daily mix", "New albums"}) {
            // waitFor returns the activity, whose container must show each block title.
            assertNotNull(block, find(waitFor(activity, block).findViewById(R.id.container), block));
        }
        // Exactly one catalog request for the first load.
        assertEquals(1, calls(from, "audio.getCatalog").size());
        // further down: the extended playlists and the custom-image block
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(2131296611)).scrollToPosition(6);
        waitFor(activity, "Friends' music");
        assertNotNull(find(activity.getWindow().getDecorView(), "Friends' music"));
        assertNotNull(find(activity.getWindow().getDecorView(), "Editors' picks"));
        SwipeRefreshLayout refresh = activity.findViewById(2131296612);
        assertFalse("spinner stopped", refresh.isRefreshing());
        refreshListener(refresh).onRefresh();
        // Waits for a second audio.getCatalog and a stopped spinner. Index 1 is the refresh's
        // request, and its ref param must be recommendations.
        Host.run(activity, 5000, () -> calls(from, "audio.getCatalog").size() == 2 && !refresh.isRefreshing());
        assertEquals("recommendations", calls(from, "audio.getCatalog").get(1).get("ref").getAsString());
        assertNotNull(find(activity.findViewById(R.id.container), "For you"));
    }

    @Test
    public void myMusicListsTracksAndPlaylistsAndFiltersThem() throws Exception {
        MainActivity activity = startWithDock("1,2,4,5,6");
        waitFor(activity, "Kitchen Jam");
        View decor = activity.getWindow().getDecorView();
        assertNotNull("own playlist", find(decor, "Workout"));
        assertNotNull(find(decor, "Demo Tape"));
        // Lower-case "kitchen" must still match "Kitchen Jam".
        filter(activity, "kitchen");
        Host.run(activity, 500);
        assertNotNull(find(decor, "Kitchen Jam"));
        assertNull("filtered out", find(decor, "Demo Tape"));
        // The same filter hides playlists as well as tracks.
        assertNull("playlists filtered too", find(decor, "Workout"));
        // typed in the other keyboard layout: "ьщктштп" is "morning" on the same keys
        filter(activity, "ьщктштп");
        Host.run(activity, 500);
        assertNotNull(find(decor, "Morning"));
        assertNull(find(decor, "Workout"));
        assertNull(find(decor, "Kitchen Jam"));
    }

    @Test
    public void profileHubShowsTheUserAndOpensTheScreensNotInTheDock() throws Exception {
        // The dock holds items 1, 2 and 4 here. Hub rows for screens already in the dock are
        // hidden, while the friends row, whose screen is not in it, shows.
        MainActivity activity = startWithDock("1,2,4");
        int from = requests().size();
        tapDock(activity, 4);
        waitFor(activity, "Alex Morgan");
        SimpleDraweeView backdrop = activity.findViewById(R.id.other_fragment_backdrop);
        // The backdrop image loads asynchronously, so it gets a longer wait than the text.
        Host.run(activity, 20000, () -> backdrop.getHierarchy().hasImage());
        assertTrue("the blurred photo behind the name", backdrop.getHierarchy().hasImage());
        // The first users.get asks for the signed-in user, id 1001.
        assertEquals("1001", calls(from, "users.get").get(0).get("user_ids").getAsString());
        assertEquals("in the dock: no row", View.GONE, activity.findViewById(R.id.other_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.other_favorite).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_friends).getVisibility());
        activity.findViewById(R.id.other_groups).performClick();
        waitFor(activity, "Garage Sessions");
        assertNotNull(find(activity.getWindow().getDecorView(), "Night Radio"));
    }

    @Test
    public void friendsPageByFiftyAndOpenAFriendsMusic() throws Exception {
        MainActivity activity = startWithDock("1,2,4,5,6");
        int from = requests().size();
        tapDock(activity, 5);
        waitFor(activity, "Maria Lee");
        JsonObject page = calls(from, "friends.get").get(0);
        // The first friends page asks for count 50 at offset 0.
        assertEquals("50", page.get("count").getAsString());
        assertEquals("0", page.get("offset").getAsString());
        assertNotNull(find(activity.getWindow().getDecorView(), "Sam Green"));
        tap(activity, "Maria Lee");
        waitFor(activity, "Rooftop Song");
        // The last execute.getMusicPage call is the one the tap made, and its owner_id is the
        // friend's id, 1002.
        assertEquals("1002", calls(from, "execute.getMusicPage").get(calls(from, "execute.getMusicPage").size() - 1).get("owner_id").getAsString());
        assertNotNull("her playlist", find(activity.getWindow().getDecorView(), "Maria's picks"));
        assertNotNull(find(activity.getWindow().getDecorView(), "Maria Lee"));
    }

    @Test
    public void groupsListAndOpenAGroupsMusic() throws Exception {
        MainActivity activity = startWithDock("1,2,4,5,6");
        int from = requests().size();
        tapDock(activity, 6);
        waitFor(activity, "Garage Sessions");
        assertEquals("50", calls(from, "groups.get").get(0).get("count").getAsString());
        tap(activity, "Garage Sessions");
        waitFor(activity, "Pines");
        List<JsonObject> pages = calls(from, "execute.getMusicPage");
        // The group's music is requested with a negative owner_id, here -2.
        assertEquals("-2", pages.get(pages.size() - 1).get("owner_id").getAsString());
    }

    // ---- helpers ----

    static MainActivity startWithDock(String dock) throws Exception {
        // apply() updates the in-memory preferences at once, so start() sees the dock as this
        // comma-separated list of item ids.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("dockBarItems", dock).apply();
        return start();
    }

    static void tapDock(MainActivity activity, int id) throws Exception {
        // bottomNav is static on MainActivity. Selecting by id runs the same selection listener as
        // a tap, and 100 ms then let the new screen attach.
        MainActivity.bottomNav.setSelectedItemId(id);
        Host.run(activity, 100);
    }

    /** Taps the view showing the text (or the nearest ancestor that takes taps). */
    static void tap(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        // A missing text fails here with the text as the message.
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        Host.run(activity, 100);
    }

    /**
     * The EditText already exists inside the bar before it is opened. The search action is sent as
     * the keyboard's search key would send it.
     */
    static void filter(Activity activity, String text) {
        ViewGroup bar = activity.findViewById(R.id.searchBar);
        EditText edit = findEdit(bar);
        ((com.mancj.materialsearchbar.MaterialSearchBar) bar).openSearch();
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Depth-first search in child order: it returns the first EditText found, or null when the
     * tree has none.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        // mListener is the private field where SwipeRefreshLayout keeps the listener given to
        // setOnRefreshListener. The result is null if none was set.
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }

    /** Every request the stand-in server received so far. */
    static JsonArray requests() throws Exception {
        // Each call fetches the whole log from the /__requests path of the server at Host.SERVER
        // as a JSON array. calls relies on this array growing in arrival order.
        try (InputStreamReader in = new InputStreamReader(new URL(Host.SERVER + "/__requests").openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonArray();
        }
    }

    /** The params of the API calls of the method received since the given index. */
    static List<JsonObject> calls(int from, String method) {
        List<JsonObject> out = new ArrayList<>();
        try {
            JsonArray all = requests();
            // Each entry has a path such as /method/friends.get and a params object. With from = 3
            // and a log of 5 entries, only entries 3 and 4 are checked.
            for (int i = from; i < all.size(); i++) {
                JsonObject r = all.get(i).getAsJsonObject();
                if (r.get("path").getAsString().equals("/method/" + method)) out.add(r.getAsJsonObject("params"));
            }
        } catch (Exception e) {
            // Wrapped as an AssertionError so the method can be used inside BooleanSupplier
            // lambdas; a failed read fails the test.
            throw new AssertionError(e);
        }
        return out;
    }
}
