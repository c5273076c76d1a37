package unnamed;

/**
 * Told when its track starts playing, pauses, or stops being the current track.
 */
public interface AudioPlayingStateListener {
    void onStart();

    void onStop();

    void onPause();
}
