/*
 * Relays media session callbacks to the player view controller of the given activity. It looks the
 * controller up on every event, and ignores the event while App returns none. Playback changes set
 * the play or pause state and then refresh the views. Metadata changes only refresh them.
 */
package unnamed;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;

/**
 * Pushes the player session's state to the activity's player views.
 */
public class MediaCallbackImpl extends MediaControllerCompat.Callback {
    public final MainActivity activity;

    public MediaCallbackImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // The controller is fetched on each event instead of being cached, so it always reflects
        // the activity's current one.
        PlayerViewController playerViewController = App.getPlayerViewController(activity);
        if (playerViewController != null && state != null) {
            // Only STATE_PLAYING counts as playing; paused, buffering and stopped all show the
            // play state.
            playerViewController.setPlayPauseState(state.getState() == PlaybackStateCompat.STATE_PLAYING, true);
            playerViewController.updatePlayerState();
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        PlayerViewController playerViewController = App.getPlayerViewController(activity);
        if (playerViewController != null) {
            // A new track's metadata refreshes the views without touching the play or pause state.
            playerViewController.updatePlayerState();
        }
    }
}
