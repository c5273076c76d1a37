/*
 * Checks three settings on the Menu screen. Clear cache empties the media cache and its button
 * then shows a zero size. The allow-caching switch turns itself back off until storage permission
 * is granted. The SD card setting falls back to the device when no card is found. The menu helper
 * opens the Menu screen from the dock and waits for the clear-cache button, while CachingTest
 * supplies the start with storage and the caching step.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Switch;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import host.Host;

import org.junit.Test;

import unnamed.AudioItemView;

/** The cache settings on the Menu screen: allow caching, clear cache with its size, the SD card setting without a card. */
public class CacheSettingsTest extends AppTest {
    @Test
    public void clearCacheEmptiesItAndShowsTheSize() throws Exception {
        Activity activity = waitFor(CachingTest.startWithStorage(), "Copper Sky (Single)");
        AudioItemView row = CachingTest.row(activity, "Copper Sky (Single)");
        // A track is cached first so the button starts with a size above zero.
        CachingTest.cache(activity, row, () -> App.isAudioCached(activity, row.audio));

        Button clear = menu(activity).findViewById(R.id.clear_cache);
        // Before clearing, the label shows a size other than 0 B.
        assertNotEquals("Clear cache (0 B)", clear.getText().toString());
        clear.performClick();
        Host.run(activity, 200);
        assertEquals("Clear cache (0 B)", clear.getText().toString());
        assertFalse(App.isAudioCached(activity, row.audio));
    }

    @Test
    public void allowCachingAsksForStorageFirst() throws Exception {
        Activity activity = menu(waitFor(start(), "Demo Tape"));
        Switch allow = activity.findViewById(R.id.allow_caching);
        allow.setChecked(true);
        // setChecked runs the switch's listener at once. Without permission it unchecks the switch
        // and leaves enable_cache false.
        assertFalse("without storage access the switch goes back", allow.isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("enable_cache", false));
        // The permission request is made with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // With permission granted, the same call now stores true.
        allow.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("enable_cache", false));
    }

    @Test
    public void cacheOnAMissingSdCardFallsBackToTheDevice() throws Exception {
        Activity activity = waitFor(start(), "Demo Tape");
        // Set before the Menu screen opens, which finds no card and resets the setting.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("cache_to_sd", true).apply();
        waitFor(menu(activity), "No SD card found");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("cache_to_sd", true));
        Switch toSd = activity.findViewById(R.id.cache_to_sd);
        assertFalse("the host has no /storage/, so no SD card", toSd.isEnabled());
        assertFalse(toSd.isChecked());
    }

    /** Taps the Menu item of the dock. */
    private static Activity menu(Activity activity) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(8);
        // Waits up to 1 s for the clear-cache button to exist, then returns the activity.
        return Host.run(activity, 1000, () -> activity.findViewById(R.id.clear_cache) != null);
    }
}
