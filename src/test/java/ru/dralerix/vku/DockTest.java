/*
 * Exercises the bottom dock of MainActivity, whose item ids come from the comma-separated
 * dockBarItems preference and each open one screen. tap clicks an item in the static
 * MainActivity.bottomNav and runs the clock until the container holds a fragment of the expected
 * class, and shown reads that fragment from R.id.container. The tests cover the order and count of
 * items and a rebuild through populateDockMenu after the preference changes. They also check that
 * a re-tap scrolls back to the top, that a tap clears the back stack, and that badges follow their
 * setting. The last test checks which screen launcher shortcuts and default_screen open.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import host.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.Fragments.FavoriteFragment;
import ru.dralerix.vku.Fragments.FriendsFragment;
import ru.dralerix.vku.Fragments.GroupsFragment;
import ru.dralerix.vku.Fragments.MainFragment;
import ru.dralerix.vku.Fragments.MenuFragment;
import ru.dralerix.vku.Fragments.OtherFragment;
import ru.dralerix.vku.Fragments.SavedMusicFragment;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.MusicPage;
import ru.dralerix.vku.Models.SavedMusic;
import unnamed.AboutFragment;
import unnamed.ChangelogFragment;

/** The dock: its items, their screens, re-taps and badges; the screen a start or a launcher shortcut opens. */
public class DockTest extends AppTest {
    /** Advances the clock until the text shows (or 20 s of wall-clock time pass); the shown view or null. */
    private static TextView shows(Activity activity, String text) throws Exception {
        Host.run(activity, 20000, () -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * The fragment now in the main container; the cast assumes the activity is a MainActivity.
     */
    private static Fragment shown(Activity activity) {
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Waits up to 20 s of wall-clock time for the expected class but returns whatever is shown at
     * that point, so callers must still check its type.
     */
    private static Fragment tap(Activity activity, int item, Class<?> screen) throws Exception {
        MainActivity.bottomNav.findViewById(item).performClick();
        Host.run(activity, 20000, () -> screen.isInstance(shown(activity)));
        return shown(activity);
    }

    @Test
    public void everyDockItemOpensItsScreen() throws Exception {
        // Written before start so the dock is built from these ids, with item 9 in first place.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("dockBarItems", "9,1,2,3,4").apply();
        MainActivity activity = start();
        Menu dock = MainActivity.bottomNav.getMenu();
        assertEquals(5, dock.size());
        assertEquals(9, dock.getItem(0).getItemId());
        // Indexed by id - 1: for example, id 9 maps to screens[8], AboutFragment, and id 5 to
        // screens[4], FriendsFragment.
        Class<?>[] screens = {MainFragment.class, FavoriteFragment.class, SearchFragment.class, OtherFragment.class,
                FriendsFragment.class, GroupsFragment.class, SavedMusicFragment.class, MenuFragment.class, AboutFragment.class};
        for (int id : new int[]{9, 1, 2, 3, 4}) {
            assertTrue("item " + id, screens[id - 1].isInstance(tap(activity, id, screens[id - 1])));
        }
        // the dock editor stores another dock and rebuilds it
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("dockBarItems", "5,6,7,8").apply();
        // populateDockMenu rereads the preference; the Menu held in dock then has four items,
        // which shows the same menu is rebuilt in place.
        MainActivity.populateDockMenu(activity);
        assertEquals(4, dock.size());
        for (int id = 5; id <= 8; id++) {
            assertTrue("item " + id, screens[id - 1].isInstance(tap(activity, id, screens[id - 1])));
        }
    }

    @Test
    public void defaultDockAndTheDockRules() throws Exception {
        MainActivity activity = start();
        // the new version's changelog snackbar, whose Details a user taps below
        TextView details = shows(activity, "Details");
        Menu dock = MainActivity.bottomNav.getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < dock.size(); i++) {
            ids.add(dock.getItem(i).getItemId());
        }
        // With no dockBarItems stored, the default dock is ids 1, 2, 3, 7 and 8, and the fourth
        // item is titled Saved.
        assertEquals(List.of(1, 2, 3, 7, 8), ids);
        assertEquals("Saved", dock.getItem(3).getTitle().toString());

        // the default screen, My music, loaded; a re-tap of its item scrolls it to the top and shows its header
        assertNotNull(shows(activity, "Demo Tape"));
        FavoriteFragment music = (FavoriteFragment) shown(activity);
        RecyclerView list = music.recyclerView;
        // Scrolling to the last row and collapsing the app bar gives the re-tap something to undo;
        // the 300 ms let the layout settle before the preconditions are asserted.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        App.collapseAppBar(music.appBarLayout, false);
        Host.run(activity, 300);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue("scrolled down", layout.findFirstVisibleItemPosition() > 0);
        assertTrue("header hidden", music.appBarLayout.getBottom() <= 0);
        Fragment same = tap(activity, 2, FavoriteFragment.class);
        // The return to the top is animated, so the test waits until row 0 is fully visible.
        Host.run(activity, 10000, () -> layout.findFirstCompletelyVisibleItemPosition() == 0);
        // Compared by identity: a re-tap must reuse the shown fragment, not replace it.
        assertTrue("the same screen stays", same == music);
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());
        assertTrue("header shown", music.appBarLayout.getBottom() > 0);

        // a screen opened on top is dropped from the back stack when another item is tapped
        details.performClick();
        // Tapping Details opens the changelog on top as one back stack entry, and a later dock tap
        // must pop it.
        Host.run(activity, 10000, () -> shown(activity) instanceof ChangelogFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        tap(activity, 7, SavedMusicFragment.class);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(activity) instanceof SavedMusicFragment);
    }

    @Test
    public void badgesCountMyMusicAndSavedTracksWhenOn() throws Exception {
        // The session is stored before start. Saved music gets three audios (owner -1, ids 1 to
        // 3), so item 7's badge reads 3 as soon as the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", TOKEN).putLong("user_id", USER_ID).apply();
        SavedMusic saved = new SavedMusic();
        for (int i = 1; i <= 3; i++) {
            Audio audio = new Audio();
            audio.setId((long) i);
            audio.setOwnerId(-1L);
            saved.getAudios().add(audio);
        }
        App.saveSavedMusic(saved);
        MainActivity activity = start();
        assertEquals(3, MainActivity.bottomNav.getBadge(7).getNumber());
        assertNotNull(shows(activity, "Demo Tape"));
        // The My music badge appears only once the page has loaded, so the test waits for it.
        Host.run(activity, 10000, () -> MainActivity.bottomNav.getBadge(2) != null);
        // The badge is checked against the count in the cached favoriteFragment.json page rather
        // than a fixed number.
        MusicPage page = (MusicPage) App.readJsonFile(App.getDataDirectory() + File.separator + "favoriteFragment.json", MusicPage.class);
        assertEquals(page.getResponse().getAudios().getCount().intValue(), MainActivity.bottomNav.getBadge(2).getNumber());
        assertTrue(MainActivity.bottomNav.getBadge(2).getNumber() > 0);
        assertNull("no badge on other items", MainActivity.bottomNav.getBadge(1));
    }

    @Test
    public void turningBadgesOffInTheSettingsRemovesThem() throws Exception {
        MainActivity activity = start();
        assertNotNull(shows(activity, "Demo Tape"));
        Host.run(activity, 10000, () -> MainActivity.bottomNav.getBadge(2) != null);
        assertNotNull(MainActivity.bottomNav.getBadge(7));
        tap(activity, 8, MenuFragment.class);
        // Clicking show_track_count turns show_badge off and removes both badges at once, without
        // a restart.
        activity.findViewById(R.id.show_track_count).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_badge", true));
        assertNull(MainActivity.bottomNav.getBadge(2));
        assertNull(MainActivity.bottomNav.getBadge(7));

        // and the next start shows none
        MainActivity again = (MainActivity) launch();
        // launch starts a fresh activity, and after the list loads plus 500 ms of clock, neither
        // badge may come back.
        assertNotNull(shows(again, "Demo Tape"));
        Host.run(again, 500);
        assertNull(MainActivity.bottomNav.getBadge(2));
        assertNull(MainActivity.bottomNav.getBadge(7));
    }

    @Test
    public void launcherShortcutsOpenTheirScreen() throws Exception {
        // default_screen 5 is stored so that each shortcut must override it; the last check shows
        // it opening FriendsFragment when no shortcut is given.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", TOKEN).putLong("user_id", USER_ID).putInt("default_screen", 5).apply();
        // the launcher starts the shortcuts the app declares (res/xml/shortcuts.xml)
        List<Intent> shortcuts = new ArrayList<>();
        XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.shortcuts);
        // Walks the XML events and turns each intent element into an Intent with
        // Intent.parseIntent, as the launcher does.
        for (int e = xml.next(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
            if (e == XmlPullParser.START_TAG && xml.getName().equals("intent")) {
                shortcuts.add(Intent.parseIntent(RuntimeEnvironment.getApplication().getResources(), xml, xml));
            }
        }
        assertEquals(3, shortcuts.size());
        Class<?>[] screens = {FavoriteFragment.class, SearchFragment.class, SavedMusicFragment.class};
        for (int i = 0; i < 3; i++) {
            // Each shortcut launches its own activity, which runs for 300 ms. Its shortcut_open
            // extra is the failure message, and the order in the XML must match the screens array.
            Activity activity = Host.run(Host.launch(shortcuts.get(i)), 300);
            assertTrue(shortcuts.get(i).getStringExtra("shortcut_open"), screens[i].isInstance(shown(activity)));
        }
        // without a shortcut, default_screen picks the first screen
        assertTrue(shown(launch()) instanceof FriendsFragment);
    }
}
