/*
 * Plays tracks through MainActivity, the static PlayerState facade and PlayerServiceReborn. The
 * tests check the mini and full players, the settings and equalizer sheets, the saved last queue
 * and the handling of unplayable tracks. play sets up media sessions with Host.mediaSessions,
 * starts the app, taps a row and waits until the service is bound, playing and in STATE_READY.
 * prefs returns an editor already holding the test session, so callers add settings and commit
 * before start. requests and lastRequest read the local server's /__requests log; since player
 * state lives in statics, each check waits on the clock with Host.run.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.Helpers.BottomSheetBehavior;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Services.PlayerServiceReborn;

import unnamed.PlayerFragment;
import unnamed.PlayerState;
import unnamed.PlayerViewController;

/** Playing from a list, the mini and full player and their controls, and the last queue kept between runs. */
public class PlaybackTest extends AppTest {
    @Test
    public void tappingATrackPlaysItInTheMiniPlayerAndOpensTheFullPlayer() throws Exception {
        // repeat_mode 1 is ExoPlayer's repeat-one, so the tapped track stays current while the
        // test inspects it.
        prefs().putBoolean("save_last_playlist", true).putInt("repeat_mode", 1).commit();
        MainActivity activity = play("Demo Tape");
        assertEquals("Demo Tape", PlayerState.getCurrentAudio().getTitle());
        assertTrue("the service streams the stand-in's audio", requested("/audio/1001_1.wav"));
        assertEquals("Demo Tape", shown(activity, R.id.miniPlayerTitleSwitcher));
        assertEquals("Alex Morgan", shown(activity, R.id.miniPlayerArtistSwitcher));
        PlayerViewController player = App.getPlayerViewController(activity);
        assertFalse("the mini player shows pause while playing", player.playPauseButton.b());
        // The bar's maximum reaches 2000 only once the track's duration is known, so the test
        // waits for it.
        Host.run(activity, 20000, () -> player.progressBar.getMax() == 2000);
        assertEquals("progress runs over the track's real length", 2000, player.progressBar.getMax());
        // the queue is kept for the next start: its ids, then the position at each tick
        String saved = new String(Files.readAllBytes(new File(App.getDataDirectory(), "last.json").toPath()));
        // With save_last_playlist on, last.json holds the queue as owner_id strings.
        assertTrue(saved, saved.contains("\"1001_1\"") && saved.contains("\"1001_2\""));
        // audio_position appears only after the first progress tick, and playlist_position must
        // equal the current index.
        Host.run(activity, 20000, () -> App.getLastPlaylistPreferences(activity).contains("audio_position"));
        assertEquals(PlayerState.getCurrentIndex(), App.getLastPlaylistPreferences(activity).getInt("playlist_position", -1));

        player.miniPlayer.performClick();
        Host.run(activity, 2000);
        // Clicking the mini player expands the sheet, which then shows the pager and the queue
        // fragment holding the same playlist.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, player.getSheetState());
        assertEquals(View.VISIBLE, player.viewPager.getVisibility());
        assertEquals(PlayerState.getPlaylist(), player.getPlaylistFragment().audios);
        Host.screenshot(activity, "full-player");
    }

    @Test
    public void theFullPlayersControlsDriveThePlayer() throws Exception {
        // Repeat-all and shuffle off make next wrap around in order: in a four-track queue, index
        // 3 moves to (3 + 1) % 4 = 0.
        prefs().putInt("repeat_mode", 2).putBoolean("shuffle", false).commit();
        MainActivity activity = play("Demo Tape");
        PlayerServiceReborn service = App.getPlayerService();
        PlayerViewController player = App.getPlayerViewController(activity);
        player.miniPlayer.performClick();
        Host.run(activity, 2000, () -> player.getPlayerFragment().playPauseView != null);
        PlayerFragment full = player.getPlayerFragment();

        full.playPauseView.performClick();
        Host.run(activity, 3000, () -> !PlayerState.isPlaying());
        assertFalse(service.player.getPlayWhenReady());
        full.playPauseView.performClick();
        Host.run(activity, 3000, PlayerState::isPlaying);
        assertTrue(service.player.getPlayWhenReady());
        full.playPauseView.performClick();
        Host.run(activity, 3000, () -> !PlayerState.isPlaying());

        int index = PlayerState.getCurrentIndex();
        int next = (index + 1) % PlayerState.getPlaylist().size();
        full.nextButton.performClick();
        Host.run(activity, 3000, () -> PlayerState.getCurrentIndex() == next);
        assertEquals(next, PlayerState.getCurrentIndex());
        // under 3 s into a track, previous goes back a track
        full.previousButton.performClick();
        Host.run(activity, 3000, () -> PlayerState.getCurrentIndex() == index);
        assertEquals(index, PlayerState.getCurrentIndex());

        // repeat cycles all -> one -> off -> all, in the preference and in the player
        int[] cycle = {1, 0, 2};
        // Starting from 2 (all), each click gives 1 (one), then 0 (off), then 2 again, in both the
        // player and the preference.
        for (int mode : cycle) {
            full.repeatButton.performClick();
            Host.run(activity, 2000, () -> service.player.getRepeatMode() == mode);
            assertEquals(mode, service.player.getRepeatMode());
            assertEquals(mode, PreferenceManager.getDefaultSharedPreferences(activity).getInt("repeat_mode", -1));
        }
        full.shuffleButton.performClick();
        // The shuffle click sets ExoPlayer's flag at once, with no clock step.
        assertTrue(service.player.exoPlayer.getShuffleModeEnabled());

        // dragging the seek bar seeks where it is let go
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(full.trackSeekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(full.trackSeekBar);
        full.trackSeekBar.setProgress(1200);
        drag.onStopTrackingTouch(full.trackSeekBar);
        // At least 1200, since the position may move on after the seek.
        assertTrue(PlayerState.getPosition() >= 1200);
        // holding previous steps back a second at a time instead of skipping a track
        int at = PlayerState.getCurrentIndex();
        // A held press, from ACTION_DOWN until the position falls below 1000, steps back within
        // the track; the unchanged index shows no track was skipped.
        full.previousButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Host.run(activity, 3000, () -> PlayerState.getPosition() < 1000);
        full.previousButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.run(activity, 300);
        assertTrue(PlayerState.getPosition() < 1000);
        assertEquals(at, PlayerState.getCurrentIndex());
        // the volume bar moves the music stream
        shadowOf(full.volumeSeekBar).getOnSeekBarChangeListener().onProgressChanged(full.volumeSeekBar, 3, true);
        // The listener is called with fromUser true, and level 3 must reach STREAM_MUSIC.
        assertEquals(3, activity.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        // speed and skip silence from the player settings sheet
        full.equalizerButton.performClick();
        // The equalizer button opens the player settings sheet, taken as the latest dialog.
        Host.run(activity, 500);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) sheet.findViewById(R.id.player_speed_seekbar)).setProgress(15);
        // Progress 15 on the speed bar must give a speed of 1.5.
        assertEquals(1.5f, service.player.getPlaybackParameters().speed, 0.001f);
        sheet.findViewById(R.id.skip_silence_item).performClick();
        assertTrue(service.player.exoPlayer.getSkipSilenceEnabled());
    }

    @Test
    public void theNextStartRestoresTheLastQueuePaused() throws Exception {
        prefs().putBoolean("save_last_playlist", true).commit();
        // The last position lives in its own preferences file: index 1 at 700 ms, with last.json
        // listing three ids.
        RuntimeEnvironment.getApplication().getSharedPreferences("last_playlist_preferences", 0).edit()
                .putInt("playlist_position", 1).putLong("audio_position", 700).commit();
        File last = new File(App.getDataDirectory(), "last.json");
        last.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(last)) {
            out.write("{\"audios_id\":[\"1001_1\",\"1001_2\",\"-1_4\"]}");
        }
        // Media sessions are prepared before start, as play does.
        Host.mediaSessions();
        MainActivity activity = start();
        Host.run(activity, 10000, () -> PlayerState.getPlaylist().size() == 3 && PlayerState.getPosition() >= 700);
        JsonObject getById = lastRequest("/method/audio.getById");
        assertNotNull(getById);
        // The restore asks audio.getById for all ids joined with commas, including a trailing one,
        // and index 1 resolves to the track checked next.
        assertEquals("1001_1,1001_2,-1_4,", getById.getAsJsonObject("params").get("audios").getAsString());
        assertEquals("Kitchen Jam", PlayerState.getCurrentAudio().getTitle());
        assertFalse("restored paused", PlayerState.isPlaying());
        assertTrue(PlayerState.getPosition() >= 700);
        Host.run(activity, 1000);
        assertEquals("Kitchen Jam", shown(activity, R.id.miniPlayerTitleSwitcher));
    }

    @Test
    public void withCachingOnAPlayedTrackCountsAsCached() throws Exception {
        // With enable_cache on, the played track must end up cached and the mini player's cache
        // icon visible.
        prefs().putBoolean("enable_cache", true).putInt("repeat_mode", 1).commit();
        MainActivity activity = play("Kitchen Jam");
        Audio audio = PlayerState.getCurrentAudio();
        // the service's cache key and App.urlKeyMapper's must agree for the mini player to see it
        Host.run(activity, 10000, () -> App.getPlayerViewController(activity).cacheIcon.getVisibility() == View.VISIBLE);
        assertTrue(App.isAudioCached(activity, audio));
        assertEquals(View.VISIBLE, App.getPlayerViewController(activity).cacheIcon.getVisibility());
    }

    @Test
    public void unplayableTracksAreSkippedAndAFailedUrlLeavesThePlayerUsable() throws Exception {
        // Before binding, the service is null and playing an empty list leaves the index at -1.
        assertNull("not bound yet: the player facade answers empty", App.getPlayerService());
        PlayerState.play(new ArrayList<>(), 0, true);
        assertEquals(-1, PlayerState.getCurrentIndex());
        prefs().putInt("repeat_mode", 1).commit();
        MainActivity activity = play("Demo Tape");
        Audio playing = PlayerState.getCurrentAudio();
        int size = PlayerState.getPlaylist().size();
        // Builds a queue of the playing track, a clone with an empty URL and the track after it.
        // With repeat off, skipToNext from index 0 must pass over index 1 and land on 2.
        Audio next = PlayerState.getPlaylist().get((PlayerState.getCurrentIndex() + 1) % size);
        Audio noUrl = PlayerState.getPlaylist().get((PlayerState.getCurrentIndex() + 2) % size).clone();
        noUrl.setUrl("");
        PlayerState.play(new ArrayList<>(Arrays.asList(playing, noUrl, next)), 0, true);
        MainActivity.mediaController.getTransportControls().setRepeatMode(0);
        Host.run(activity, 3000, () -> App.getPlayerService().player.getRepeatMode() == 0 && PlayerState.isPlaying());
        MainActivity.mediaController.getTransportControls().pause();
        Host.run(activity, 3000, () -> !PlayerState.isPlaying());
        MainActivity.mediaController.getTransportControls().skipToNext();
        Host.run(activity, 3000, () -> PlayerState.getCurrentIndex() == 2);
        assertEquals("a track with no URL is skipped in the direction of travel", next.getTitle(), PlayerState.getCurrentAudio().getTitle());

        Audio missing = playing.clone();
        // A URL the server answers with an error sets a player error, and playing a good track
        // afterwards must still reach STATE_READY.
        missing.setUrl(Host.SERVER + "/audio/0_0.wav?extra=none");
        PlayerState.play(new ArrayList<>(Collections.singletonList(missing)), 0, true);
        PlayerServiceReborn service = App.getPlayerService();
        Host.run(activity, 5000, () -> service.player.exoPlayer.getPlayerError() != null);
        assertNotNull("the stand-in answers 404", service.player.exoPlayer.getPlayerError());
        PlayerState.play(new ArrayList<>(Collections.singletonList(playing)), 0, true);
        Host.run(activity, 10000, () -> service.player.getPlaybackState() == Player.STATE_READY && PlayerState.isPlaying());
        assertEquals(Player.STATE_READY, service.player.getPlaybackState());
    }

    @Test
    public void theEqualizerWorksOnThePlayersAudioSession() throws Exception {
        // bands as the equalizer sheet keeps them ("equalizer_preset"), applied when a track starts
        Equalizer.Settings bands = new Equalizer.Settings();
        // curPreset -1 marks custom levels; the Settings string is the form the sheet stores under
        // equalizer_preset.
        bands.curPreset = -1;
        bands.numBands = 5;
        bands.bandLevels = new short[]{300, 0, -300, 0, 600};
        prefs().putBoolean("enable_equalizer", true).putString("equalizer_preset", bands.toString()).putInt("repeat_mode", 1).commit();
        MainActivity activity = play("Demo Tape");
        Equalizer equalizer = PlayerState.getEqualizer();
        assertNotNull("effects on the player's audio session", equalizer);
        assertTrue(equalizer.getEnabled());
        // The effects are attached to the session the service recorded, which must match
        // ExoPlayer's.
        assertEquals(App.getPlayerService().player.exoPlayer.getAudioSessionId(), App.getPlayerService().player.audioSessionId);

        // the sheet, from the full player's equalizer button: its bands stand at the stored levels (range -1500..1500)
        PlayerViewController player = App.getPlayerViewController(activity);
        // Each band bar shows level + 1500: for example, -300 shows as 1200 and 600 as 2100.
        player.miniPlayer.performClick();
        Host.run(activity, 2000, () -> player.getPlayerFragment().equalizerButton != null);
        player.getPlayerFragment().equalizerButton.performClick();
        Host.run(activity, 500);
        ShadowDialog.getLatestDialog().findViewById(R.id.system_equalizer_item).performClick();
        Host.run(activity, 500);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        android.view.ViewGroup shown = sheet.findViewById(R.id.equalize_bands_container);
        assertEquals(5, shown.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(bands.bandLevels[i] + 1500, ((SeekBar) shown.getChildAt(i).findViewById(R.id.gain)).getProgress());
        }
        // the second band dragged to its top and let go is stored at +1500
        SeekBar band = shown.getChildAt(1).findViewById(R.id.gain);
        // Dragging from the bar's middle to its right edge sets band 1 to the top, stored as 1500;
        // the other bands keep their levels.
        band.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, band.getWidth() / 2f, band.getHeight() / 2f, 0));
        band.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, band.getWidth(), band.getHeight() / 2f, 0));
        band.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, band.getWidth(), band.getHeight() / 2f, 0));
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(activity);
        assertArrayEquals(new short[]{300, 1500, -300, 0, 600},
                new Equalizer.Settings(stored.getString("equalizer_preset", null)).bandLevels);
        // the bass knob turned to its middle (straight up) and let go stores that strength
        View knob = sheet.findViewById(R.id.bassBoost);
        // A press and release at the knob's top centre selects the middle of BassBoost's 0 to 1000
        // strength range, stored as 500.
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, knob.getWidth() / 2f, 0, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, knob.getWidth() / 2f, 0, 0));
        assertEquals(500, new BassBoost.Settings(stored.getString("bass_preset", null)).strength);
    }

    @Test
    public void removingThePlayingLastTrackFromTheQueueKeepsThePlayerUsable() throws Exception {
        prefs().putInt("repeat_mode", 1).commit();
        MainActivity activity = play("Demo Tape");
        int last = PlayerState.getPlaylist().size() - 1;
        // The current list is replayed from its last index so that the removal below hits the
        // playing track.
        PlayerState.play(new ArrayList<>(PlayerState.getPlaylist()), last, true);
        Host.run(activity, 5000, () -> PlayerState.getCurrentIndex() == last && PlayerState.isPlaying());
        assertEquals(last, PlayerState.getCurrentIndex());
        // as a swipe in the queue does; the player's window index follows a moment later
        App.getPlayerService().removeAudio(last);
        // After removeAudio the playlist shrinks by one (a four-track queue keeps three) and a
        // progress-tick read must not break the player.
        PlayerState.getCurrentAudio(); // as the next progress tick asks
        Host.run(activity, 2000);
        assertEquals(last, PlayerState.getPlaylist().size());
    }

    /**
     * Returns an uncommitted editor holding the test session; callers chain their settings and
     * must commit before start.
     */
    static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", TOKEN).putLong("user_id", USER_ID);
    }

    /** Starts the app, taps the track in My music and runs the clock until the player plays it. */
    static MainActivity play(String title) throws Exception {
        // Media sessions are prepared before the activity starts so the service can be bound.
        Host.mediaSessions();
        MainActivity activity = start();
        waitFor(activity, title);
        tap(find(activity.getWindow().getDecorView(), title));
        Host.run(activity, 20000, () -> App.getPlayerService() != null && PlayerState.isPlaying()
                && App.getPlayerService().player.getPlaybackState() == Player.STATE_READY);
        assertTrue(PlayerState.isPlaying());
        return activity;
    }

    /** Taps the row that holds the view (its nearest clickable ancestor). */
    static void tap(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static String shown(MainActivity activity, int switcher) {
        // A TextSwitcher can hold two views, so the text is read from the one currently shown.
        return ((TextView) ((TextSwitcher) activity.findViewById(switcher)).getCurrentView()).getText().toString();
    }

    static JsonArray requests() {
        try (InputStreamReader in = new InputStreamReader(new URL(Host.SERVER + "/__requests").openStream())) {
            return JsonParser.parseReader(in).getAsJsonArray();
        } catch (java.io.IOException e) {
            // A failed read of the log becomes an AssertionError so the test fails there.
            throw new AssertionError(e);
        }
    }

    static boolean requested(String path) {
        return lastRequest(path) != null;
    }

    static JsonObject lastRequest(String path) {
        // Keeps overwriting on each match, so the last request to that path is returned, or null
        // if there is none.
        JsonObject found = null;
        for (JsonElement e : requests()) {
            if (e.getAsJsonObject().get("path").getAsString().equals(path)) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }
}
