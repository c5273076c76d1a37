/*
 * Applies the user's drags of a seek bar to the music stream volume. The progress is passed
 * straight through as the stream's volume index, with flags 0, so no system volume panel appears.
 */
package unnamed;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * The player's volume bar: moves the music stream's volume, in the stream's own steps.
 */
public class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayerFragment host;
    public final AudioManager audioManager;

    public VolumeChangeListener(PlayerFragment host, AudioManager audioManager) {
        this.host = host;
        this.audioManager = audioManager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so moving the bar to match the current volume does not
        // write that volume back.
        if (fromUser) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
