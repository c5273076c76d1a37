package unnamed;

import android.widget.SeekBar;

import java.util.Locale;

/**
 * The player's track seek bar: shows elapsed and total time, and seeks when the user lets go.
 * While the thumb is held, host.isSeeking keeps playback updates from moving it.
 */
public class SeekListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayerFragment host;

    public SeekListener(PlayerFragment host) {
        this.host = host;
    }

    /**
     * Milliseconds as m:ss, e.g. 215000 gives 3:35.
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (host.elapsedTimeView != null) {
            host.elapsedTimeView.setText(formatTime(progress));
        }
        if (host.durationView != null) {
            host.durationView.setText(formatTime(seekBar.getMax()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        host.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        host.isSeeking = false;
        PlayerState.seekTo(seekBar.getProgress());
    }
}
