/*
 * Robolectric tests of the about screen, the donators dialog and the changelog, all driven through
 * MainActivity. openAbout puts the about item into the dock setting and selects it. Host.run
 * advances the clock until a condition holds or a time passes, and requests reads the server's log
 * of the paths it was asked for. Tests set the static AboutFragment and App fields they rely on,
 * because those outlive a single step.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DatabaseError;

import host.Host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AboutFragment;
import unnamed.ChangelogFragment;
import unnamed.ChangelogListener;

/** The about screen (dock item 9), the donators dialog read from the database, and the changelog. */
public class AboutTest extends AppTest {
    @Test
    public void aboutShowsTheVersionOpensLinksAndCopiesTheRequisite() throws Exception {
        Activity activity = openAbout();
        assertNotNull(shows(activity, "Version: 2019.7"));
        assertNotNull(find(activity.getWindow().getDecorView(), "Build: 5116"));
        BottomNavigationView dock = activity.findViewById(R.id.navigation);
        // Selecting the item by code must also make it the dock's current item.
        assertEquals(9, dock.getSelectedItemId());

        activity.findViewById(R.id.vk_button).performClick();
        // The link tap is checked through the next started activity, so no browser is opened.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://social.example/developer", link.getDataString());

        activity.findViewById(R.id.donate).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0000000000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(shows(activity, "Copied to clipboard"));
    }

    @Test
    public void holdingTheIconCountsDownFromTheTenthSecondThenShowsTheDialog() throws Exception {
        Activity activity = openAbout();
        waitFor(activity, "Version: 2019.7");
        // The counter is static, so it is zeroed to make counting start from this test.
        AboutFragment.easterEggClicks = 0;
        View icon = activity.findViewById(R.id.icon);
        long down = SystemClock.uptimeMillis();
        // Only a DOWN event is sent, so the icon stays held while the clock advances; the matching
        // UP is sent at the end of the test.
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Host.run(activity, 30000, () -> AboutFragment.easterEggClicks == 10);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator shadow reports the length of the last vibration.
        assertEquals("from the fifth count on it vibrates", 25, shadowOf(vibrator).getMilliseconds());
        assertNotNull("10 counts show 5 left", shows(activity, "5"));
        Host.run(activity, 30000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "Stop tapping."));
        // After the dialog appears the counter restarts, so fewer than two counts may have passed
        // since then.
        assertTrue("the counter starts again", AboutFragment.easterEggClicks < 2);
        icon.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void donatorsShowTheNamesReadFromTheDatabase() throws Exception {
        Activity activity = openAbout();
        waitFor(activity, "Version: 2019.7");
        // The online flag is static; it is set so the tap takes the path that reads the database.
        App.online = true;
        activity.findViewById(R.id.donate_wrapper).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("the progress dialog shows", progress.isShowing());
        // The reply has arrived once a newer dialog has replaced the progress dialog.
        Host.run(activity, 5000, () -> ShadowDialog.getLatestDialog() != progress);
        assertFalse(progress.isShowing());
        View names = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(names, "Donators"));
        assertNotNull(find(names, "Anna K.Peter W.Lena S.Tom B."));
        // Confirms the read really reached the server under the donators path.
        assertTrue(requests().contains("/db/donators.json"));
    }

    @Test
    public void donatorsOfflineOrCancelledShowNothingAndAFailedReadShowsTheError() throws Exception {
        Activity activity = openAbout();
        waitFor(activity, "Version: 2019.7");
        // The newest dialog before the tap, so it can be shown that an offline tap opens none.
        Dialog before = ShadowDialog.getLatestDialog();
        App.online = false;
        activity.findViewById(R.id.donate_wrapper).performClick();
        assertEquals("offline: no dialog", before, ShadowDialog.getLatestDialog());
        App.online = true;

        activity.findViewById(R.id.donate_wrapper).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // cancelled at once: Dialog.cancel() would post the listener behind a reply that may already be queued
        shadowOf(progress).getOnCancelListener().onCancel(progress);
        // Dismissed by hand, because the cancel listener was called directly and not through
        // cancel().
        progress.dismiss();
        Host.run(activity, 100);
        assertTrue(AboutFragment.donationPending);
        // 1.5 s gives the server's reply time to arrive, so the next assertion sees that it was
        // dropped.
        Host.run(activity, 1500);
        assertEquals("the late reply is not shown", progress, ShadowDialog.getLatestDialog());

        AboutFragment about = (AboutFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.container);
        // Cleared before the direct call below, so the callback runs as if no cancelled read were
        // pending.
        AboutFragment.donationPending = false;
        // The failure is delivered by calling the database callback itself with an error built
        // from an exception; that exception's message is expected in the dialog.
        new unnamed.DialogCallback(about, null).onCancelled(DatabaseError.fromException(new IOException("HTTP 503 for /donators")));
        Host.run(activity, 100);
        View error = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(error, "HTTP 503 for /donators"));
    }

    @Test
    public void theUpdatedSnackbarOpensTheChangelogWithTheReleasesAndTheSpinnerStops() throws Exception {
        // The start shows an updated-app message whose "Details" action opens the changelog.
        Activity activity = waitFor(start(), "Details");
        find(activity.getWindow().getDecorView(), "Details").performClick();
        assertNotNull(shows(activity, "2019.8 · 01.12.2019"));
        assertNotNull(find(activity.getWindow().getDecorView(), "2019.7 · 19.11.2019"));
        SwipeRefreshLayout spinner = activity.findViewById(R.id.refresh_layout);
        assertFalse(spinner.isRefreshing());
    }

    @Test
    public void aFailedChangelogReadStopsTheSpinnerAndTellsWhy() throws Exception {
        Activity activity = waitFor(start(), "Details");
        find(activity.getWindow().getDecorView(), "Details").performClick();
        // Gives the changelog fragment time to replace the screen before it is looked up in the
        // container.
        Host.run(activity, 300);
        ChangelogFragment changelog = (ChangelogFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.container);
        // The spinner is turned on by hand, so the check below proves the failure callback turns
        // it off.
        changelog.swipeRefresh.setRefreshing(true);
        new ChangelogListener(changelog).onCancelled(DatabaseError.fromException(new IOException("Permission denied")));
        assertFalse(changelog.swipeRefresh.isRefreshing());
        assertNotNull(shows(activity, "Permission denied"));
    }

    /** Starts with the about screen in the dock and taps its item. */
    static Activity openAbout() throws Exception {
        // The dock setting lists item ids; 9 must be among them for the selection below to open
        // the about screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("dockBarItems", "1,2,3,7,9").apply();
        Activity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(9);
        // Advances the clock 300 ms so the selected screen is shown before the activity is
        // returned.
        return Host.run(activity, 300);
    }

    static String requests() throws IOException {
        // The server lists the requests it received at this path; the "\A" delimiter makes the
        // scanner read the whole body as one token.
        try (InputStream in = new URL(Host.SERVER + "/__requests").openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The shown view with the text, once it shows (or null after 5 s). */
    private static android.widget.TextView shows(Activity activity, String text) throws Exception {
        // Waits for the text first, then returns the matching shown TextView from the window.
        return find(waitFor(activity, text).getWindow().getDecorView(), text);
    }
}
