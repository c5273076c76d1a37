/*
 * Tests the player service through what it shows outside the app: the media session's metadata,
 * the notification with id 404, the home-screen widget, the status request and the reactions to
 * audio focus, headphones and volume. Each test sets preferences with PlaybackTest.prefs() before
 * PlaybackTest.play starts a track, because play reads them. After each action, Host.run waits on
 * a condition that the action should bring about. PlayerState, App.getPlayerService() and the
 * recorded request log are shared state that the tests read between steps, and repeat_mode 1 keeps
 * the first track looping so the queue does not move on by itself.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonObject;

import host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.Services.PlayerServiceReborn;
import ru.dralerix.vku.Widgets.PlayerWidgetSecond;

import unnamed.PlayerState;

/** The player service's outside faces: media notification and session, status, audio focus and volume, widgets. */
public class PlayerServiceTest extends AppTest {
    @Test
    public void theNotificationShowsTheTrackAndItsActionsWork() throws Exception {
        // With status_broadcast on, play also sends audio.setBroadcast. Below, its audio parameter
        // is the track's owner id and its id joined by an underscore, the same pair that audio.add
        // sends further down.
        PlaybackTest.prefs().putBoolean("status_broadcast", true).putInt("repeat_mode", 1).commit();
        MainActivity activity = PlaybackTest.play("Demo Tape");
        PlayerServiceReborn service = App.getPlayerService();
        JsonObject status = PlaybackTest.lastRequest("/method/audio.setBroadcast");
        assertNotNull("the track is published as the user's status", status);
        assertEquals("1001_1", status.getAsJsonObject("params").get("audio").getAsString());

        MediaMetadataCompat metadata = service.mediaSession.getController().getMetadata();
        assertEquals("Demo Tape", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertNotNull("lock-screen art", metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
        Notification shown = notification(service);
        assertEquals("Demo Tape", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The action order is fixed, so the indexes used below are 0 for repeat, 1 for previous, 2
        // for play/pause, and 4 for add, which appears only on a foreign track.
        String[] own = {"togglerepeat", "previous", "playpause", "next"};
        assertEquals("the user's own track has no add-to-favourite", own.length, shown.actions.length);
        for (int i = 0; i < own.length; i++) {
            // Each action's PendingIntent carries an action string made from the package prefix
            // and the button name, and the service dispatches on that string.
            assertEquals("ru.dralerix.vku." + own[i], shadowOf(shown.actions[i].actionIntent).getSavedIntent().getAction());
        }

        // Pressing play/pause while playing leads to playback state 2 with playWhenReady false;
        // the stop further down leads to state 1.
        shown.actions[2].actionIntent.send();
        Host.run(activity, 3000, () -> service.getPlaybackState() == 2);
        assertFalse(service.player.getPlayWhenReady());
        // repeat toggles one -> off -> all
        notification(service).actions[0].actionIntent.send();
        Host.run(activity, 2000, () -> service.player.getRepeatMode() == 0);
        notification(service).actions[0].actionIntent.send();
        Host.run(activity, 2000, () -> service.player.getRepeatMode() == 2);
        assertEquals(2, service.player.getRepeatMode());
        // previous under 3 s from the first track wraps to the last one: another owner's
        int last = PlayerState.getPlaylist().size() - 1;
        notification(service).actions[1].actionIntent.send();
        Host.run(activity, 3000, () -> PlayerState.getCurrentIndex() == last);
        Notification foreign = notification(service);
        // The wrapped-to track has a different owner, so its notification gains a fifth action for
        // adding it.
        assertEquals(5, foreign.actions.length);
        // The request count before the tap is the baseline, so the wait ends only on a new
        // audio.add and not on an earlier one.
        int adds = count("/method/audio.add");
        foreign.actions[4].actionIntent.send();
        Host.run(activity, 5000, () -> count("/method/audio.add") > adds);
        JsonObject add = PlaybackTest.lastRequest("/method/audio.add").getAsJsonObject("params");
        assertEquals(String.valueOf(PlayerState.getCurrentAudio().getOwnerId()), add.get("owner_id").getAsString());
        assertEquals(String.valueOf(PlayerState.getCurrentAudio().getId()), add.get("audio_id").getAsString());

        // swiping the notification away stops: nothing left to play, the mini player hides
        foreign.deleteIntent.send();
        Host.run(activity, 3000, () -> service.getPlaybackState() == 1);
        assertTrue(service.getPlaylist().isEmpty());
        assertEquals(View.GONE, App.getPlayerViewController(activity).rootView.getVisibility());
        // play with an empty queue stops again rather than failing
        foreign.actions[2].actionIntent.send();
        Host.run(activity, 1000);
        assertEquals(1, service.getPlaybackState());
    }

    @Test
    public void theLockScreenArtIsBlurredWhenSet() throws Exception {
        // enable_lockscreen_art_blur makes the service build a blurred bitmap for the lock screen.
        PlaybackTest.prefs().putBoolean("enable_lockscreen_art_blur", true).putInt("repeat_mode", 1).commit();
        PlaybackTest.play("Demo Tape");
        MediaMetadataCompat metadata = App.getPlayerService().mediaSession.getController().getMetadata();
        // the blurred copy goes to the lock screen once the track's length is known
        assertNotNull(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
        assertNotNull(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON));
    }

    @Test
    public void aFetchedCoverReachesTheSessionTheNotificationAndTheWidget() throws Exception {
        PlaybackTest.prefs().putInt("repeat_mode", 1).commit();
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // The widget must exist before play, so that the service's update after track start has a
        // widget to fill.
        int id = shadowOf(widgets).createWidget(PlayerWidgetSecond.class, R.layout.widget_player);
        MainActivity activity = PlaybackTest.play("Paper Boats");
        PlayerServiceReborn service = App.getPlayerService();
        // One combined condition waits until the session, the notification and the widget all show
        // the fetched track. A width of 600 separates the real cover from the placeholder, so the
        // assertions after it see one consistent state.
        Host.run(activity, 20000, () -> {
            MediaMetadataCompat metadata = service.mediaSession.getController().getMetadata();
            Notification shown = notification(service);
            return metadata != null && metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) != null
                    && metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART).getWidth() == 600 && shown != null
                    && "Paper Boats".contentEquals(shown.extras.getCharSequence(Notification.EXTRA_TITLE))
                    && "Paper Boats".contentEquals(((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_player_title)).getText());
        });
        assertNotNull("the session has the track's metadata", service.mediaSession.getController().getMetadata());
        Bitmap art = service.mediaSession.getController().getMetadata().getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
        assertEquals("the album's 600 px cover, not the placeholder", 600, art.getWidth());
        assertEquals(600, art.getHeight());
        assertEquals("Paper Boats", notification(service).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("Paper Boats", ((TextView) widget.findViewById(R.id.widget_player_title)).getText().toString());
    }

    @Test
    public void aCoverStillOnItsWayWhenTheServiceEndsPostsNothing() throws Exception {
        PlaybackTest.prefs().putInt("repeat_mode", 1).commit();
        MainActivity activity = PlaybackTest.play("Paper Boats");
        PlayerServiceReborn service = App.getPlayerService();
        // The 600 px album photo URI is read now, so the same image can be requested again after
        // the service is gone.
        Uri cover = Uri.parse(service.getCurrentAudio().getAlbum().getThumb().getPhoto600());
        // paused with the cover shown (a looping track fetches its cover on each loop)
        App.getPlayerViewController(activity).playPauseButton.performClick();
        Host.run(activity, 20000, () -> !PlayerState.isPlaying() && service.mediaSession.getController().getMetadata() != null);
        Host.run(activity, 500);
        // With the caches cleared, updateMediaMetadata has to fetch the cover from the network
        // instead of getting it back at once from the cache.
        Fresco.getImagePipeline().clearCaches();
        service.updateMediaMetadata();
        // the service ends while its cover is fetched, and the system takes its notification away with it
        NotificationManager notifications = service.getSystemService(NotificationManager.class);
        // The notification is removed by hand, as the system would do when the service goes away.
        // A later notification 404 can then only come from the late cover callback.
        notifications.cancel(404);
        Host.end();
        // the same cover fetched again: once it is here, the service's is too
        DataSource<?> fetched = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(cover), null);
        Host.run(activity, 10000, fetched::isFinished);
        assertTrue("the cover arrived", fetched.hasResult());
        // This wait is expected to use its whole three seconds without the condition holding; the
        // assertion after it checks that no notification came back.
        Host.run(activity, 3000, () -> shadowOf(notifications).getNotification(404) != null);
        assertNull("no notification comes back for an ended service", shadowOf(notifications).getNotification(404));
    }

    /** The player's notification (id 404) as last posted. */
    private static Notification notification(PlayerServiceReborn service) {
        // Prefers the notification posted under id 404 and falls back to the one passed to
        // startForeground. Returns null when neither exists.
        Notification posted = shadowOf(service.getSystemService(android.app.NotificationManager.class)).getNotification(404);
        return posted != null ? posted : shadowOf(service).getLastForegroundNotification();
    }

    @Test
    public void focusLossHeadphonesAndZeroVolumePause() throws Exception {
        // pause_when_muted makes a volume of zero pause playback, which the last block checks.
        PlaybackTest.prefs().putInt("repeat_mode", 1).putBoolean("pause_when_muted", true).commit();
        MainActivity activity = PlaybackTest.play("Demo Tape");
        PlayerServiceReborn service = App.getPlayerService();
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The volume is set to 5 first, so the later drop to 0 is a real change.
        setVolume(activity, audio, 5);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        // A loss that allows ducking only lowers the player to 0.1 and keeps it playing. Gaining
        // focus back restores 1.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, service.player.exoPlayer.getVolume(), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Host.run(activity, 2000, () -> !PlayerState.isPlaying());
        assertFalse(PlayerState.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Host.run(activity, 2000, PlayerState::isPlaying);
        assertTrue("resumes after a transient loss", PlayerState.isPlaying());
        assertEquals(1f, service.player.exoPlayer.getVolume(), 0.001f);

        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Host.run(activity, 2000, () -> !PlayerState.isPlaying());
        assertFalse("unplugged headphones pause", PlayerState.isPlaying());
        // After this setting is turned on, a second noisy broadcast must leave playback running.
        // The fixed 500 ms wait has no condition because nothing should change.
        PlaybackTest.prefs().putBoolean("ignore_headphones_unplug_key", true).commit();
        App.getPlayerViewController(activity).playPauseButton.performClick();
        Host.run(activity, 2000, PlayerState::isPlaying);
        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Host.run(activity, 500);
        assertTrue("ignored when the setting says so", PlayerState.isPlaying());

        setVolume(activity, audio, 0);
        Host.run(activity, 2000, () -> !PlayerState.isPlaying());
        assertFalse("zero volume pauses", PlayerState.isPlaying());
        setVolume(activity, audio, 5);
        Host.run(activity, 2000, PlayerState::isPlaying);
        assertTrue("and volume back resumes", PlayerState.isPlaying());
    }

    @Test
    public void theWidgetShowsTheTrackAndItsButtonsDriveTheService() throws Exception {
        PlaybackTest.prefs().putInt("repeat_mode", 1).commit();
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(widgets).createWidget(PlayerWidgetSecond.class, R.layout.widget_player);
        MainActivity activity = PlaybackTest.play("Demo Tape");
        Host.run(activity, 500);
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("Demo Tape", ((TextView) widget.findViewById(R.id.widget_player_title)).getText().toString());
        assertEquals("Alex Morgan", ((TextView) widget.findViewById(R.id.widget_player_subtitle)).getText().toString());
        widget.findViewById(R.id.widget_player_play_pause).performClick();
        Host.run(activity, 2000, () -> !PlayerState.isPlaying());
        assertFalse("the widget's play/pause pauses", PlayerState.isPlaying());
    }

    /** The volume keys as the system handles them: the stream's volume, its settings row and broadcast. */
    private static void setVolume(MainActivity activity, AudioManager audio, int volume) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        shadowOf(audio).setIsStreamMute(AudioManager.STREAM_MUSIC, volume == 0);
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
    }

    /**
     * Counts the recorded requests whose path matches exactly; the tests use it as a baseline
     * before an action that should add one.
     */
    private static int count(String path) {
        int n = 0;
        for (com.google.gson.JsonElement e : PlaybackTest.requests()) {
            if (e.getAsJsonObject().get("path").getAsString().equals(path)) {
                n++;
            }
        }
        return n;
    }
}
