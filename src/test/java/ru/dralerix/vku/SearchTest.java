/*
 * UI tests of the search tab run against the local test server at Host.SERVER. searchTab opens the
 * tab through dock id 3, and search types into the SearchFragment's bar and presses the keyboard's
 * search key. The tests then wait for shown text, for track rows (AudioItemView) or for result
 * blocks (SearchCarouselView), all found by walking the view tree with all. Network checks count
 * the calls in the server's /__requests log before and after an action, so calls made by earlier
 * tests do not matter. The helpers are package-visible and SearchUnreachableTest reuses them.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import ru.dralerix.vku.Fragments.CarouselLargeShowAllSearch;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.SearchQueryItem;

import unnamed.AudioItemView;
import unnamed.PlayerState;
import unnamed.SearchCarouselView;

public class SearchTest extends AppTest {
    @Test
    public void queryShowsResultBlocksAndATrackPlays() throws Exception {
        Activity activity = searchTab();
        // Counting before and then expecting exactly one more shows that the search sent a single
        // audio.getCatalog call with this query.
        int before = calls("audio.getCatalog", "query", "lantern").size();
        search(activity, "lantern");
        View root = waitFor(activity, "Streetlight Waltz").getWindow().getDecorView();
        assertEquals(before + 1, calls("audio.getCatalog", "query", "lantern").size());
        // The "Artist" text is the suggestion row that the result blocks come with.
        assertNotNull("suggestions", find(root, "Artist"));
        assertNotNull("artists block", find(root, "Artists and communities"));
        assertNotNull("playlists block", find(root, "Albums and playlists"));
        row(root, "Streetlight Waltz").performClick();
        // Waits up to 5000 ms for playback to start before the current track is read.
        Host.run(activity, 5000, PlayerState::isPlaying);
        assertEquals("Streetlight Waltz", PlayerState.getCurrentAudio().getTitle());
        // The queue holds the 4 tracks the search found, not only the tapped one.
        assertEquals("the found tracks are the queue", 4, PlayerState.getPlaylist().size());
    }

    @Test
    public void showAllOpensTheBlock() throws Exception {
        Activity activity = searchTab();
        search(activity, "o");
        // The one-letter query "o" gives results that include a playlists block; the wait ends
        // once that block is shown.
        Host.run(activity, 5000, () -> block(activity, "Albums and playlists") != null);
        SearchCarouselView block = block(activity, "Albums and playlists");
        // The block's item holds the id that the show-all request sends as block_id, which is what
        // the call count filters on.
        String id = ((SearchQueryItem) block.item).getId();
        int before = calls("audio.getCatalogBlockById", "block_id", id).size();
        block.showAllButton.performClick();
        // The wait needs both the fragment switch and a filled playlists list, because the
        // fragment can appear before its reply arrives.
        Host.run(activity, 5000, () -> fragment(activity) instanceof CarouselLargeShowAllSearch
                && ((CarouselLargeShowAllSearch) fragment(activity)).playlists.size() > 0);
        CarouselLargeShowAllSearch all = (CarouselLargeShowAllSearch) fragment(activity);
        assertEquals("Albums and playlists", all.titleView.getText().toString());
        // The opened block lists 6 items.
        assertEquals(6, all.recyclerView.getAdapter().getItemCount());
        assertTrue(shows(activity, "Night Radio Top"));
        assertEquals(before + 1, calls("audio.getCatalogBlockById", "block_id", id).size());
    }

    @Test
    public void suggestionSearchesInItsContextAndLastQueriesComeBack() throws Exception {
        Activity activity = searchTab();
        // Both counts are taken before searching, so each later check compares with its own
        // starting point.
        int inContext = calls("audio.getCatalog", "context", "a3").size();
        int north = calls("audio.getCatalog", "query", "north").size();
        search(activity, "north");
        waitFor(activity, "Wheels Up");
        // tap climbs from the "Artist" label to its clickable row.
        tap(find(activity.getWindow().getDecorView(), "Artist"));
        Host.run(activity, 5000, () -> calls("audio.getCatalog", "context", "a3").size() > inContext);
        // The call at index inContext is the first new one in context a3; its query is the
        // suggestion's "Northbound", not the typed "north".
        assertEquals("Northbound", calls("audio.getCatalog", "context", "a3").get(inContext).get("query").getAsString());
        assertTrue(shows(activity, "Harbor Lights"));
        assertEquals("only the artist's tracks", 4, ((SearchFragment) fragment(activity)).recyclerView.getAdapter().getItemCount());
        // the confirmed query is offered again by a new search screen
        activity.findViewById(1).performClick();
        Host.run(activity, 300);
        activity.findViewById(3).performClick();
        Host.run(activity, 300);
        SearchFragment search = (SearchFragment) fragment(activity);
        search.searchBar.openSearch();
        tap(find(activity.getWindow().getDecorView(), "north"));
        // north + 2 counts the typed search plus the one started by tapping the history entry.
        Host.run(activity, 5000, () -> calls("audio.getCatalog", "query", "north").size() == north + 2);
        assertEquals(north + 2, calls("audio.getCatalog", "query", "north").size());
    }

    @Test
    public void emptyQueryShowsTrendsAndATrendSearches() throws Exception {
        Activity activity = searchTab();
        int before = calls("audio.getCatalog", "query", "Harbor Lights").size();
        // With no query typed, the search screen shows the trends, including this title and "Mira
        // Sol".
        View root = waitFor(activity, "Harbor Lights").getWindow().getDecorView();
        assertNotNull(find(root, "Mira Sol"));
        tap(find(root, "Harbor Lights"));
        // Tapping a trend searches for its title; the wait ends when a track row with that title
        // is shown.
        Host.run(activity, 5000, () -> row(activity.getWindow().getDecorView(), "Harbor Lights") != null);
        assertEquals(before + 1, calls("audio.getCatalog", "query", "Harbor Lights").size());
    }

    @Test
    public void voiceSearchSearchesTheRecognisedPhrase() throws Exception {
        // a device with a speech recognizer
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        // The package manager gets a service answering RecognitionService.SERVICE_INTERFACE, so
        // speech recognition reports as available and the mic button shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        Activity activity = searchTab();
        SearchFragment search = (SearchFragment) fragment(activity);
        ImageButton mic = speechButton(search.searchBar);
        assertEquals(View.VISIBLE, mic.getVisibility());
        // the first press asks for the microphone; the user allows it
        mic.performClick();
        // The first press only requests permissions, and RECORD_AUDIO must be among them.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = calls("audio.getCatalog", "query", "glass garden").size();
        mic.performClick();
        // The second press starts listening; the latest recognizer is the one it created.
        SpeechRecognizer speech = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // A no-match error must show "Try again later" and send no search.
        shadowOf(speech).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(shows(activity, "Try again later"));
        mic.performClick();
        Bundle results = new Bundle();
        // Of the two candidates, the first one, "glass garden", is expected to be searched, as the
        // call count checks.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("glass garden", "glass")));
        shadowOf(speech).triggerOnResults(results);
        assertTrue(shows(activity, "Glass Garden"));
        assertEquals(before + 1, calls("audio.getCatalog", "query", "glass garden").size());
    }

    @Test
    public void noResultsShowAnEmptyListAndStopTheSpinner() throws Exception {
        Activity activity = searchTab();
        // "qqxz" matches nothing on the server.
        search(activity, "qqxz");
        SearchFragment search = (SearchFragment) fragment(activity);
        // A non-null response marks that the reply has arrived; only then are the empty list and
        // the stopped spinner checked.
        Host.run(activity, 5000, () -> search.response != null);
        assertEquals(0, search.recyclerView.getAdapter().getItemCount());
        assertTrue(!search.refreshLayout.isRefreshing());
    }

    @Test
    public void anErrorReplyShowsTheMessage() throws Exception {
        Activity activity = searchTab();
        // the session ends on the server's side: the next reply is an error
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("access_token", "expired").commit();
        search(activity, "mira");
        assertTrue(shows(activity, "Error while searching"));
        SearchFragment search = (SearchFragment) fragment(activity);
        // An error reply leaves response null, and the spinner still stops.
        assertNull(search.response);
        assertTrue(!search.refreshLayout.isRefreshing());
    }

    @Test
    public void offlineShowAllAndUncachedTracksAreRefused() throws Exception {
        Activity activity = searchTab();
        search(activity, "o");
        Host.run(activity, 5000, () -> block(activity, "Albums and playlists") != null);
        // the device loses its network
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Host.run(activity, 100);
        block(activity, "Albums and playlists").showAllButton.performClick();
        // Show all is refused while offline, and the search fragment stays in place.
        assertTrue(shows(activity, "No internet connection"));
        assertTrue(fragment(activity) instanceof SearchFragment);
        RecyclerView results = ((SearchFragment) fragment(activity)).recyclerView;
        // Scrolling to the end makes the list bind the track rows as views, so first() can find
        // one.
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        Host.run(activity, 300);
        // first() returns the earliest AudioItemView in tree order; tapping an uncached track
        // offline must show the offline toast and play nothing.
        first(results, AudioItemView.class).performClick();
        Host.run(activity, 300);
        assertEquals(activity.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
        assertTrue(!PlayerState.isPlaying());
    }

    /** Opens the search tab as a user taps it in the dock. */
    static Activity searchTab() throws Exception {
        Activity activity = start();
        activity.findViewById(3).performClick();
        // Waits up to 3000 ms for a SearchFragment in the container whose searchBar is already
        // set, because the bar is created after the fragment attaches.
        return Host.run(activity, 3000, () -> fragment(activity) instanceof SearchFragment
                && ((SearchFragment) fragment(activity)).searchBar != null);
    }

    static Fragment fragment(Activity activity) {
        // R.id.container holds the screen currently shown.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the shown search bar, types the text and confirms it with the keyboard's search key. */
    static void search(Activity activity, String text) throws Exception {
        SearchFragment search = (SearchFragment) fragment(activity);
        // The bar is opened before the EditText is looked up and filled.
        search.searchBar.openSearch();
        EditText edit = first(search.searchBar, EditText.class);
        edit.setText(text);
        // IME_ACTION_SEARCH delivered to onEditorAction acts as the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search puts a new fragment in the container, so the wait ends when the container no
        // longer holds the old one.
        Host.run(activity, 3000, () -> fragment(activity) != search);
    }

    /** Whether the text shows within 5 s. */
    static boolean shows(Activity activity, String text) throws Exception {
        // waitFor waits for the text, but the result is true only if find then locates it in the
        // window's view tree.
        return find(waitFor(activity, text).getWindow().getDecorView(), text) != null;
    }

    /** A touch on the view: the view or its nearest clickable parent takes the click. */
    static void tap(View view) {
        // Climbs parents until a clickable view is found, so the view must have a clickable
        // ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static ImageButton speechButton(View bar) {
        List<ImageButton> buttons = new ArrayList<>();
        all(bar, ImageButton.class, buttons);
        // The mic is taken as the last ImageButton in tree order, which ties the helper to the
        // order of the bar's buttons.
        return buttons.get(buttons.size() - 1);
    }

    static <T extends View> T first(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        all(view, type, found);
        // Returns null when the tree has no view of that type.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Depth-first walk in pre-order: a parent is added before its children and children in index
     * order, so found.get(0) is the outermost, earliest match.
     */
    static <T extends View> void all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The shown track row of this title, or null. */
    static AudioItemView row(View root, String title) {
        List<AudioItemView> rows = new ArrayList<>();
        all(root, AudioItemView.class, rows);
        for (AudioItemView row : rows) {
            // isShown skips rows that are in the tree but hidden, and rows with no bound audio are
            // skipped too.
            if (row.isShown() && row.audio != null && title.equals(row.audio.getTitle())) {
                return row;
            }
        }
        return null;
    }

    /** The shown result block of this title, or null. */
    static SearchCarouselView block(Activity activity, String title) {
        List<SearchCarouselView> blocks = new ArrayList<>();
        all(activity.getWindow().getDecorView(), SearchCarouselView.class, blocks);
        for (SearchCarouselView block : blocks) {
            // contentEquals compares the title with the view's CharSequence without converting it
            // to a String.
            if (block.isShown() && title.contentEquals(block.titleView.getText())) {
                return block;
            }
        }
        return null;
    }

    /** The stand-in server's received calls of an API method whose parameter has the given value. */
    static List<JsonObject> calls(String method, String param, String value) {
        List<JsonObject> found = new ArrayList<>();
        // The /__requests log is a JSON array of every call the server received, each with a path
        // and a params object.
        try (InputStream in = new URL(Host.SERVER + "/__requests").openStream()) {
            JsonArray all = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement e : all) {
                JsonObject params = e.getAsJsonObject().getAsJsonObject("params");
                // Only calls to this method whose parameter equals the value count; the log's
                // order is kept, so found.get(n) is the nth matching call.
                if (e.getAsJsonObject().get("path").getAsString().equals("/method/" + method)
                        && params.has(param) && params.get(param).getAsString().equals(value)) {
                    found.add(params);
                }
            }
        } catch (java.io.IOException e) {
            // Turns a failed read of the log into a failed test, which keeps checked exceptions
            // out of the helper's signature.
            throw new AssertionError(e);
        }
        return found;
    }
}
