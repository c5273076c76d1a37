package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import host.Host;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.dralerix.vku.Models.Audio;

/** saved.json: a damaged file is removed at start, and the Restore snackbar rebuilds the list from the cached files. */
public class SavedMusicTest extends AppTest {
    @Test
    public void damagedListIsRemovedAndRestoredFromCachedFiles() throws Exception {
        // the changelog snackbar of a first start would take the place of this one; the user's folder is named by the id
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("app_ver", 5116)
                .putLong("user_id", USER_ID).apply();
        File data = new File(App.getDataDirectory());
        write(new File(data, "1001_2"), "cached bytes");
        write(new File(data, "saved.json"), "not json {");
        int asked = CachingTest.requests("/method/audio.getById");

        Activity activity = waitFor(start(), "Restore");
        assertNotNull(find(activity.getWindow().getDecorView(), "The saved music list could not be read"));
        assertTrue("an empty list stands in", App.loadSavedMusic().getAudios().isEmpty());

        find(activity.getWindow().getDecorView(), "Restore").performClick();
        waitFor(activity, "Saved music restored");
        assertEquals(asked + 1, CachingTest.requests("/method/audio.getById"));
        assertEquals(java.util.List.of("1001_2"), CachingTest.savedKeys());
        assertEquals("Kitchen Jam", App.loadSavedMusic().getAudios().get(0).getTitle());
    }

    @Test
    public void addAndRemoveKeepOneEntryATrack() throws Exception {
        Activity activity = waitFor(start(), "Demo Tape");
        Audio audio = CachingTest.row(activity, "Demo Tape").audio;
        App.addAudioToSaved(audio);
        App.addAudioToSaved(audio);
        assertEquals(java.util.List.of("1001_1"), CachingTest.savedKeys());
        App.removeAudioFromSaved(audio);
        assertFalse(CachingTest.savedKeys().contains("1001_1"));
        Host.run(activity, 100);
    }

    private static void write(File file, String text) throws Exception {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
