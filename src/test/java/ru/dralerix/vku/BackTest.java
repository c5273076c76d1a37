/*
 * Drives MainActivity through back presses under Robolectric and checks which back behaviour
 * applies in each case. An expanded player sheet collapses. On the root screen, the first back
 * shows an exit prompt and a second back within two seconds confirms it. A stacked fragment is
 * popped. With the double-back preference off, one back finishes the activity. Each test starts a
 * fresh activity with start() and then runs the main looper between actions, so the assertions see
 * the result of work the app posted.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import host.Host;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.dralerix.vku.Activities.MainActivity;
import unnamed.ChangelogFragment;
import unnamed.PlayerViewController;

/** Back: the expanded player collapses first; the double-back exit prompt; plain back with it off. */
public class BackTest extends AppTest {
    /** Advances the clock until the text shows (or 20 s of wall-clock time pass); the shown view or null. */
    private static TextView shows(Activity activity, String text) throws Exception {
        Host.run(activity, 20000, () -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Moves the paused main looper's clock forward by a fixed amount and runs whatever falls due.
     * The two-second window test needs fixed steps like this to land on either side of the limit.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The shown text is often not the view that takes clicks, so the loop climbs to the first
     * ancestor with a click listener. It relies on such an ancestor existing.
     */
    private static View tappable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void backCollapsesTheExpandedPlayerFirst() throws Exception {
        MainActivity activity = start();
        // Tapping a track starts it, and that is what makes the player visible.
        tappable(shows(activity, "Demo Tape")).performClick();
        PlayerViewController player = App.getPlayerViewController(activity);
        Host.run(activity, 20000, () -> player.playerVisible);
        // The mini player is tapped to expand the sheet. Back must only be pressed once the sheet
        // is expanded, or the test would exercise a different branch.
        activity.findViewById(R.id.miniPlayer).performClick();
        Host.run(activity, 10000, () -> player.getSheetState() == BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, player.getSheetState());
        activity.onBackPressed();
        Host.run(activity, 10000, () -> player.getSheetState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, player.getSheetState());
        // The sheet consumed the back press, so the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void doubleBackLeavesOnlyWithinTwoSeconds() throws Exception {
        MainActivity activity = start();
        Host.run(activity, 500);
        activity.onBackPressed();
        idle(500);
        // The first back, half a second ago, put the prompt on screen without finishing the
        // activity.
        assertNotNull(find(activity.getWindow().getDecorView(), "Press back again to exit"));
        assertFalse(activity.isFinishing());
        // At 500 + 1600 = 2100 ms the two seconds since the first back have passed, so this back
        // shows a fresh prompt instead of leaving.
        idle(1600);
        activity.onBackPressed();
        assertFalse("the 2 s passed: a new prompt", activity.isFinishing());
        // This back comes 1900 ms after the previous one, still inside its window, so the activity
        // finishes.
        idle(1900);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPopsAStackedScreenWithoutThePrompt() throws Exception {
        MainActivity activity = start();
        shows(activity, "Details").performClick();
        // Tapping Details pushes exactly one entry onto the fragment back stack.
        Host.run(activity, 10000, () -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        Host.run(activity, 500);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // After the pop, the container no longer holds a ChangelogFragment.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChangelogFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void plainBackWhenDoubleBackExitIsOff() throws Exception {
        // apply() updates the in-memory preferences at once, so the activity created next already
        // sees the setting off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_double_click_exit", false).apply();
        MainActivity activity = start();
        Host.run(activity, 500);
        activity.onBackPressed();
        // With no prompt, a single back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
