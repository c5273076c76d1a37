/*
 * Runs the settings screen, dock item 8, and checks that each control stores the preference or
 * FragmentNavigator value the app reads back, and that theme, accent and language changes recreate
 * the activity. settings() registers lifecycle callbacks that record the last resumed activity and
 * locale in static fields, and recreated() waits on them for the new instance, so each test has to
 * start through settings(). Effects on the network are read from the server's /__requests log
 * through requests() and waitForRequest(), and api() calls the server directly to set up and undo
 * data.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.dralerix.vku.Activities.LoginActivity;
import ru.dralerix.vku.Fragments.MenuFragment;
import ru.dralerix.vku.Fragments.SavedMusicFragment;

import unnamed.ChangelogFragment;
import unnamed.FragmentNavigator;

/** The settings screen (dock item 8) as a user runs it. */
public class SettingsTest extends AppTest {
    /**
     * The last activity to resume, set by the callback registered in settings(); settings() resets
     * it to null first.
     */
    private static Activity shown;
    /**
     * The default locale at that resume, kept so a test can read the recreated screen's locale
     * after the default is restored.
     */
    private static Locale localeShown;

    @Test
    public void darkSwitchesAndThemeListRecreateTheActivityInTheChosenStyle() throws Exception {
        Activity a = settings();
        assertTrue("dark by default", night(a));
        // Opening the Interface section shows its switches, the full-dark one among them.
        a.findViewById(R.id.interface_title).performClick();
        assertTrue("full dark is offered in the dark theme", a.findViewById(R.id.amoled_theme).isEnabled());
        a.findViewById(R.id.amoled_theme).performClick();
        // Each style change replaces the activity, so the test continues with the instance that
        // recreated() returns.
        a = recreated(a);
        assertTrue(FragmentNavigator.isAmoled());
        // Full dark resolves the window background attribute to pure black.
        assertEquals(Color.BLACK, attr(a, android.R.attr.colorBackground));

        ((Spinner) a.findViewById(R.id.theme_list)).setSelection(2);
        // Theme list position 2 stores theme mode 2, the day theme.
        a = recreated(a);
        assertEquals(2, FragmentNavigator.getThemeMode());
        assertFalse("day", night(a));
        // The recreated activity opens the settings screen again, not the default screen.
        assertTrue("the settings stay shown", container(a) instanceof MenuFragment);

        a.findViewById(R.id.dark_theme).performClick();
        a = recreated(a);
        assertTrue("the dark switch", night(a));
    }

    @Test
    public void accentPickerStoresTheColourAndItsStyleApplies() throws Exception {
        Activity a = settings();
        a.findViewById(R.id.accent_color).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText hex = sheet.findViewById(R.id.hexColor);
        hex.setText("#FF0000");
        // Typing "#FF0000" moves the red bar to 255.
        assertEquals(255, ((SeekBar) sheet.findViewById(R.id.seekBarRed)).getProgress());
        ((SeekBar) sheet.findViewById(R.id.seekBarGreen)).setProgress(100);
        // Green progress 100 shows as 5A, that is 90, the multiple of 15 at or below 100.
        assertEquals("channels go in steps of 15", "#FF5A00", hex.getText().toString());
        sheet.findViewById(R.id.apply).performClick();
        a = recreated(a);
        // Stored as lowercase hex with no '#' or alpha; the resolved attribute adds full alpha,
        // 0xff.
        assertEquals("ff5a00", prefs().getString("colorAccent", null));
        assertEquals(0xffff5a00, attr(a, R.attr.colorAccent));

        a.findViewById(R.id.accent_color).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
        a = recreated(a);
        // Reset brings back the default 3c78f0, both stored and applied.
        assertEquals("3c78f0", prefs().getString("colorAccent", null));
        assertEquals(0xff3c78f0, attr(a, R.attr.colorAccent));
    }

    @Test
    public void anInvalidHexColourMovesNoBarAndKeepsTheColour() throws Exception {
        Activity a = settings();
        a.findViewById(R.id.accent_color).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.hexColor)).setText("#GG0000");
        // An invalid hex text leaves the red bar at 0x3c, the red part of the default 3c78f0.
        assertEquals(0x3c, ((SeekBar) sheet.findViewById(R.id.seekBarRed)).getProgress());
        sheet.findViewById(R.id.apply).performClick();
        recreated(a);
        // Apply still recreates the activity, but the stored colour stays the default.
        assertEquals("3c78f0", prefs().getString("colorAccent", null));
    }

    @Test
    public void interfaceSwitchesDefaultScreenAndOrientationAreStoredWhereTheAppReadsThem() throws Exception {
        Activity a = settings();
        a.findViewById(R.id.interface_title).performClick();
        // Each of the four switches is clicked once, flipping it from its default.
        for (int id : new int[]{R.id.disable_swipe_conrolling, R.id.old_fragments_anim, R.id.enable_double_click_exit, R.id.show_track_count}) {
            a.findViewById(id).performClick();
        }
        assertTrue(FragmentNavigator.isSwipeOnCoverDisabled());
        assertTrue(FragmentNavigator.useAlternativeAnimations());
        // This switch is checked through its preference, read with a default of true.
        assertFalse(prefs().getBoolean("enable_double_click_exit", true));
        assertFalse(FragmentNavigator.isBadgesEnabled());

        ((Spinner) a.findViewById(R.id.default_screen_list)).setSelection(6);
        // Lets the spinner's selection be handled before the preference is read.
        Host.run(a, 200);
        // Position 6 stores 7, the dock id of saved music: each stored id is one more than its
        // list position.
        assertEquals(7, prefs().getInt("default_screen", 2));
        // the orientation mode has no control on this screen; the start applies the stored one
        prefs().edit().putInt("orientation_mode", 2).apply();
        // launch() starts a new activity, which reads both stored values as it starts.
        Activity next = Host.run(launch(), 300);
        assertTrue("the next start opens saved music", container(next) instanceof SavedMusicFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, next.getRequestedOrientation());
    }

    @Test
    public void languageRecreatesTheActivityInThatLocale() throws Exception {
        Locale before = Locale.getDefault();
        try {
            Activity a = settings();
            ((Spinner) a.findViewById(R.id.language)).setSelection(1);
            a = recreated(a);
            // Language position 1 stores "ru".
            assertEquals("ru", prefs().getString("lang", null));
            // Read from localeShown because the default locale is put back in the finally block.
            assertEquals("the recreated screen shows in Russian", "ru", localeShown.getLanguage());
        } finally {
            // Puts back the JVM-wide default locale so later tests do not run in Russian.
            Locale.setDefault(before);
        }
    }

    @Test
    public void dockEditorSplitsAtTheSeparatorAndRebuildsTheDock() throws Exception {
        Activity a = settings();
        a.findViewById(R.id.edit_dockbar).performClick();
        Host.run(a, 300);
        Dialog editor = ShadowDialog.getLatestDialog();
        RecyclerView rows = editor.findViewById(R.id.dockbar_editor_recycler);
        // rows: 1 2 3 7 8, separator, 4 5 6 9; the menu's own item goes below the separator
        drag(a, rows, 4, 5);
        editor.findViewById(R.id.ok).performClick();
        Host.run(a, 300);
        // Both lists are stored as comma-separated ids in their order.
        assertEquals("1,2,3,7", prefs().getString("dockBarItems", null));
        assertEquals("8,4,5,6,9", prefs().getString("otherItems", null));
        Menu dock = ((BottomNavigationView) a.findViewById(R.id.navigation)).getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < dock.size(); i++) {
            ids.add(dock.getItem(i).getItemId());
        }
        // The rebuilt dock shows exactly the ids of dockBarItems, in order.
        assertEquals(List.of(1, 2, 3, 7), ids);
    }

    @Test
    public void playerSettingsAreStoredAndTheEqualizerChoiceOpensItsPanel() throws Exception {
        Activity a = settings();
        a.findViewById(R.id.player_title).performClick();
        // Each player switch is clicked once, turning it on.
        for (int id : new int[]{R.id.ignore_audiofocus, R.id.ignore_headphones_unplug_key, R.id.pause_when_muted}) {
            a.findViewById(id).performClick();
        }
        assertTrue(FragmentNavigator.isAudioFocusIgnored());
        assertTrue(FragmentNavigator.isHeadphonesUnplugIgnored());
        assertTrue(FragmentNavigator.isPauseWhenMuted());

        a.findViewById(R.id.pseudoequalizer).performClick();
        // Choosing the pseudo-equalizer sets enable_equalizer, and choosing the system equalizer
        // clears it again.
        assertTrue(prefs().getBoolean("enable_equalizer", false));
        a.findViewById(R.id.system_equalizer).performClick();
        assertFalse(prefs().getBoolean("enable_equalizer", true));
        a.findViewById(R.id.openEqualizer).performClick();
        // Nothing here handles the system equalizer, so opening it ends with the cancel toast.
        assertEquals("no system equalizer here", a.getString(R.string.equalizer_choose_cancel), ShadowToast.getTextOfLatestToast());

        // Requests before this index are ignored, so an earlier audio.setBroadcast call cannot
        // satisfy the wait.
        int seen = requests().size();
        a.findViewById(R.id.status_broadcast).performClick();
        assertTrue(prefs().getBoolean("status_broadcast", false));
        // Turning status broadcast on sends audio.setBroadcast.
        assertNotNull("the status is sent", waitForRequest(a, seen, "/method/audio.setBroadcast"));
    }

    @Test
    public void proxyApplyRebuildsTheApiClientOnTheProxyDomain() throws Exception {
        Activity a = settings();
        a.findViewById(R.id.proxy_title).performClick();
        ((EditText) a.findViewById(R.id.editText_api)).setText("localhost:" + Host.PORT);
        ((EditText) a.findViewById(R.id.editText_oauth)).setText("localhost:" + Host.HTTPS_PORT);
        // The proxy switch is turned on and Apply then rebuilds the API client with the new
        // domains.
        a.findViewById(R.id.switch_proxy).performClick();
        a.findViewById(R.id.apply).performClick();
        assertEquals("localhost:" + Host.HTTPS_PORT, prefs().getString("oauth_domain", null));
        int seen = requests().size();
        a.findViewById(R.id.status_broadcast).performClick();
        // The host that the server logged for the next API call is the proxy domain typed for the
        // API.
        assertEquals("localhost:" + Host.PORT, waitForRequest(a, seen, "/method/audio.setBroadcast").get("host").getAsString());
    }

    @Test
    public void anEmptyProxyDomainKeepsTheApiOnItsOwnHost() throws Exception {
        Activity a = settings();
        a.findViewById(R.id.proxy_title).performClick();
        a.findViewById(R.id.switch_proxy).performClick();
        ((EditText) a.findViewById(R.id.editText_api)).setText("");
        a.findViewById(R.id.apply).performClick();
        // An empty API domain still stores use_proxy as true.
        assertTrue(prefs().getBoolean("use_proxy", false));
        int seen = requests().size();
        a.findViewById(R.id.status_broadcast).performClick();
        assertEquals("127.0.0.1:" + Host.PORT, waitForRequest(a, seen, "/method/audio.setBroadcast").get("host").getAsString());
    }

    @Test
    public void automaticUpdateChecksSwitchAndTheChangelogButton() throws Exception {
        Activity a = settings();
        a.findViewById(R.id.updates_title).performClick();
        a.findViewById(R.id.check_updates).performClick();
        // One click turns automatic update checks off.
        assertFalse("no automatic checks", prefs().getBoolean("check_updates", true));

        a.findViewById(R.id.changelogButton).performClick();
        Host.run(a, 300);
        assertTrue(container(a) instanceof ChangelogFragment);
    }

    @Test
    public void clearAudioListDeletesEveryTrackOfTheUser() throws Exception {
        // The user's tracks are read directly from the server first, so the finally block can add
        // them back.
        JsonArray mine = api("audio.get", "owner_id=" + USER_ID).getAsJsonObject().getAsJsonArray("items");
        assertTrue(mine.size() > 0);
        try {
            Activity a = settings();
            a.findViewById(R.id.cache_title).performClick();
            a.findViewById(R.id.clear_audios).performClick();
            // Deleting every track can take many requests, so the wait allows 20 s for the
            // confirmation text.
            Host.run(a, 20000, () -> find(a.getWindow().getDecorView(), a.getString(R.string.audio_list_cleared)) != null);
            assertNotNull(find(a.getWindow().getDecorView(), a.getString(R.string.audio_list_cleared)));
            assertEquals(0, api("audio.get", "owner_id=" + USER_ID).getAsJsonObject().get("count").getAsInt());
        } finally {
            // the server is shared: the tracks go back in their order (audio.add puts a track first)
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject t = mine.get(i).getAsJsonObject();
                // Each track is added back under its own owner and id.
                api("audio.add", "owner_id=" + t.get("owner_id").getAsLong() + "&audio_id=" + t.get("id").getAsLong());
            }
        }
    }

    @Test
    public void logOutRemovesTheTokenAndReturnsToSignIn() throws Exception {
        Activity a = settings();
        // Clicking lang_title is expected to log the user out.
        a.findViewById(R.id.lang_title).performClick();
        // Waits until the recorded resumed activity is the sign-in screen.
        assertTrue(Host.run(a, 3000, () -> shown instanceof LoginActivity) instanceof LoginActivity);
        assertFalse(prefs().contains("access_token"));
        assertFalse(prefs().contains("user_id"));
    }

    // ---- helpers ----

    /** Starts the app signed in and opens the settings from the dock. */
    private static Activity settings() throws Exception {
        // Cleared so that recreated() and the sign-in wait cannot match an activity from before
        // this start.
        shown = null;
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Runs on every resume, including that of a recreated activity, so shown always holds
            // the newest instance.
            @Override public void onActivityResumed(Activity activity) {
                shown = activity;
                localeShown = Locale.getDefault();
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        Activity a = start();
        // Dock id 8 opens the settings; the "Interface" heading shows that the screen is ready.
        a.findViewById(8).performClick();
        return waitFor(a, "Interface");
    }

    /** The activity that replaced the given one after a recreate. */
    private static Activity recreated(Activity old) throws Exception {
        // Waits until some other activity has resumed, then runs 300 ms on it so it finishes
        // building its screen.
        Host.run(old, 3000, () -> shown != null && shown != old);
        Host.run(shown, 300);
        assertTrue("recreated", shown != old);
        return shown;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static int attr(Activity a, int attr) {
        TypedValue value = new TypedValue();
        a.getTheme().resolveAttribute(attr, value, true);
        // With resolveRefs true, a colour attribute resolves to its colour int in data.
        return value.data;
    }

    private static boolean night(Activity a) {
        // Only the night bits of uiMode are compared.
        return (a.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private static Object container(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Drags a row by long press onto the place of another, as a finger would. */
    private static void drag(Activity a, RecyclerView rows, int from, int to) throws Exception {
        // getChildAt counts laid-out children, which match list positions only while the list is
        // not scrolled.
        View row = rows.getChildAt(from);
        View target = rows.getChildAt(to);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger ends 90% down the target when moving down and 10% down when moving up, past
        // its middle, so the rows swap.
        float end = target.getTop() + target.getHeight() * (to > from ? 0.9f : 0.1f);
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // An 800 ms hold is longer than the platform's long-press timeout, so the drag starts
        // before the moves.
        Host.run(a, 800);
        for (int i = 1; i <= 10; i++) {
            // Ten even steps: from y 100 to end 300, the moves go to 120, 140 and so on up to 300.
            float at = y + (end - y) * i / 10;
            rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, at, 0));
            Host.run(a, 50);
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end, 0));
        Host.run(a, 300);
    }

    private static JsonElement api(String method, String params) throws Exception {
        // Calls the server directly with the test's TOKEN, without going through the app.
        URL url = new URL(Host.SERVER + "/method/" + method + "?access_token=" + TOKEN + "&v=5.91&" + params);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Returns the "response" member, which is null when the reply has none.
            return JsonParser.parseReader(in).getAsJsonObject().get("response");
        }
    }

    private static JsonArray requests() throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(Host.SERVER + "/__requests").openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonArray();
        }
    }

    /** The first request to the path the server received after the first `seen` ones (waits up to 5 s). */
    private static JsonObject waitForRequest(Activity a, int seen, String path) throws Exception {
        // A one-element array lets the lambda pass the match out.
        JsonObject[] found = {null};
        Host.run(a, 5000, () -> {
            try {
                JsonArray all = requests();
                // Starting at seen skips every request logged before the action.
                for (int i = seen; i < all.size(); i++) {
                    if (path.equals(all.get(i).getAsJsonObject().get("path").getAsString())) {
                        found[0] = all.get(i).getAsJsonObject();
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                // Failures while reading the log are rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
        // Still null if no matching request arrived within 5 s.
        return found[0];
    }
}
