/*
 * Drives MainActivity through start() and checks the saved music list that App keeps: a damaged
 * saved.json, duplicate adds, the shuffle row with no tracks, and the Download entry for a track
 * without a URL. CachingTest supplies request counts, the saved keys and rows found by title, and
 * BrowseTest.tapDock opens dock item 7, the saved music screen. Files and preferences are written
 * before start() so that the app finds them at launch.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;

import host.Host;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.Fragments.SavedMusicFragment;
import ru.dralerix.vku.Models.Audio;
import unnamed.PlayerState;

/**
 * saved.json: a damaged file is removed at start, and the Restore snackbar rebuilds the list from the cached files;
 * the saved music screen's shuffle row and track menu.
 */
public class SavedMusicTest extends AppTest {
    @Test
    public void damagedListIsRemovedAndRestoredFromCachedFiles() throws Exception {
        // the changelog snackbar of a first start would take the place of this one; the user's folder is named by the id
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("app_ver", 5116)
                .putLong("user_id", USER_ID).apply();
        File data = new File(App.getDataDirectory());
        // The cached file is named by its key, "1001_2", which is the only saved key expected once
        // the list is restored.
        write(new File(data, "1001_2"), "cached bytes");
        write(new File(data, "saved.json"), "not json {");
        // Counting earlier audio.getById calls first means the later check holds whatever other
        // tests sent to the shared server.
        int asked = CachingTest.requests("/method/audio.getById");

        Activity activity = waitFor(start(), "Restore");
        assertNotNull(find(activity.getWindow().getDecorView(), "The saved music list could not be read"));
        // Once the damaged file is removed, the saved list reads as empty until the user restores
        // it.
        assertTrue("an empty list stands in", App.loadSavedMusic().getAudios().isEmpty());

        find(activity.getWindow().getDecorView(), "Restore").performClick();
        waitFor(activity, "Saved music restored");
        // Restoring sends exactly one audio.getById request, which fills in the details, such as
        // the title, for the cached key.
        assertEquals(asked + 1, CachingTest.requests("/method/audio.getById"));
        assertEquals(java.util.List.of("1001_2"), CachingTest.savedKeys());
        assertEquals("Kitchen Jam", App.loadSavedMusic().getAudios().get(0).getTitle());
    }

    @Test
    public void addAndRemoveKeepOneEntryATrack() throws Exception {
        Activity activity = waitFor(start(), "Demo Tape");
        Audio audio = CachingTest.row(activity, "Demo Tape").audio;
        App.addAudioToSaved(audio);
        // The second add of the same track must not create a second entry: one key, "1001_1", is
        // expected.
        App.addAudioToSaved(audio);
        assertEquals(java.util.List.of("1001_1"), CachingTest.savedKeys());
        App.removeAudioFromSaved(audio);
        assertFalse(CachingTest.savedKeys().contains("1001_1"));
        Host.run(activity, 100);
    }

    @Test
    public void shuffleWithNoSavedTracksPlaysNothing() throws Exception {
        MainActivity activity = start();
        BrowseTest.tapDock(activity, 7);
        SavedMusicFragment saved = (SavedMusicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Position 2 of the list is the shuffle row; the wait is needed because the RecyclerView
        // binds its rows only after a layout pass.
        Host.run(activity, 2000, () -> saved.recyclerView.findViewHolderForAdapterPosition(2) != null);
        saved.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // With nothing saved, the shuffle row starts no playback.
        assertFalse(PlayerState.isActive());
    }

    @Test
    public void cachingASavedTrackWithNoAddressDoesNothingAndClosesTheMenu() throws Exception {
        MainActivity activity = (MainActivity) waitFor(start(), "Demo Tape");
        // A clone is changed so that the row's own audio in the list keeps its URL.
        Audio noUrl = CachingTest.row(activity, "Demo Tape").audio.clone();
        noUrl.setUrl(null);
        App.addAudioToSaved(noUrl);
        // The permissions are granted before the menu opens, so tapping Download does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        BrowseTest.tapDock(activity, 7);
        CachingTest.row(waitFor(activity, "Demo Tape"), "Demo Tape").menu.performClick();
        Host.run(activity, 100);
        // The track menu is taken as the latest dialog shown after the menu button click.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.download).performClick();
        // Download on a track whose URL is null only closes the menu.
        assertFalse(menu.isShowing());
    }

    private static void write(File file, String text) throws Exception {
        // try-with-resources closes the writer, so the text is flushed to disk before the app
        // reads the file.
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
