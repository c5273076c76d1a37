/*
 * On each change notification, reads the music stream volume and compares it with the last value
 * seen. A drop to zero sends the volume-zero action to the player service, and a rise from zero
 * sends the nonzero action. Any other change only updates the stored value. Nothing is sent while
 * pause-when-muted is off, but the value is still tracked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import ru.dralerix.vku.Services.PlayerServiceReborn;

/**
 * Watches the system settings for the music volume reaching or leaving zero, and tells the player
 * service through its volumezero / volumenonzero actions (only while pause_when_muted is on).
 */
public class VolumeObserver extends ContentObserver {

    public final Context context;
    public final AudioManager audioManager;
    public int previousVolume;

    public VolumeObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Seeded here so the first notification compares against the volume at construction.
        this.previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume == previousVolume) {
            return;
        }
        boolean wasZero = previousVolume == 0;
        // Stored before the setting check, so turning the setting on later compares against the
        // real current volume.
        previousVolume = volume;
        if (!FragmentNavigator.isPauseWhenMuted()) {
            return;
        }
        if (volume == 0) {
            sendAction("ru.dralerix.vku.volumezero");
        } else if (wasZero) {
            sendAction("ru.dralerix.vku.volumenonzero");
        }
    }

    public final void sendAction(String action) {
        Intent intent = new Intent(context, PlayerServiceReborn.class);
        intent.setAction(action);
        // Delivered as a started-service intent, so each action goes to the service's start
        // handling.
        context.startService(intent);
    }
}
