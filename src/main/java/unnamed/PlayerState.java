package unnamed;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;

import java.util.ArrayList;
import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Services.PlayerServiceReborn;

/**
 * Static view of the bound player service. Every call is safe while the service is not bound:
 * getters then return an empty value and commands do nothing.
 */
public class PlayerState {

    /**
     * True while the service is bound and holds a playlist.
     */
    public static boolean isActive() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null && service.hasPlaylist();
    }

    /**
     * Playback state 3 is playing; 2 is paused.
     */
    public static boolean isPlaying() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null && service.getPlaybackState() == 3;
    }

    /**
     * True when a track is playing now, so it can be published as the user's status.
     */
    public static boolean hasActiveStatus() {
        return isPlaying() && getCurrentAudio() != null;
    }

    public static Audio getCurrentAudio() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null ? service.getCurrentAudio() : null;
    }

    /**
     * Position of the current track in the playlist, -1 without a service.
     */
    public static int getCurrentIndex() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null ? service.getCurrentIndex() : -1;
    }

    public static List<Audio> getPlaylist() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null ? service.getPlaylist() : new ArrayList<>();
    }

    /**
     * Playback position in the current track, in milliseconds.
     */
    public static long getPosition() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null ? service.getPosition() : 0L;
    }

    public static long getDuration() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null ? service.getDuration() : 0L;
    }

    public static void seekTo(long position) {
        PlayerServiceReborn service = App.getPlayerService();
        if (service != null) service.seekTo(position);
    }

    /**
     * Replaces the playlist with audios and starts from index; play false leaves it paused.
     */
    public static void play(List<Audio> audios, int index, boolean play) {
        PlayerServiceReborn service = App.getPlayerService();
        if (service != null) service.setPlaylistAndNotify(audios, index, play);
    }

    /**
     * As play, with the player's shuffle mode switched on first.
     */
    public static void playShuffled(List<Audio> audios, int index, boolean play) {
        PlayerServiceReborn service = App.getPlayerService();
        if (service != null) {
            service.setShuffle(true);
            service.setPlaylistAndNotify(audios, index, play);
        }
    }

    /**
     * Inserts one track into the playlist at index (the player's queue follows).
     */
    public static void insertAudio(Audio audio, int index) {
        PlayerServiceReborn service = App.getPlayerService();
        if (service != null) service.addAudio(audio, index);
    }

    public static void insertAudios(List<Audio> audios, int index) {
        PlayerServiceReborn service = App.getPlayerService();
        if (service != null) service.addAudios(audios, index);
    }

    public static Equalizer getEqualizer() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null ? service.getEqualizer() : null;
    }

    public static BassBoost getBassBoost() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null ? service.getBassBoost() : null;
    }

    public static PresetReverb getPresetReverb() {
        PlayerServiceReborn service = App.getPlayerService();
        return service != null ? service.getReverb() : null;
    }

    /**
     * Applies the stored equalizer, bass and reverb settings to the player.
     */
    public static void onEffectsChanged(Context context) {
        PlayerServiceReborn service = App.getPlayerService();
        if (service != null) service.applyEqualizerSettings(context);
    }

    /**
     * Applies the stored speed, pitch and skip-silence settings to the player.
     */
    public static void refreshPlayer() {
        PlayerServiceReborn service = App.getPlayerService();
        if (service != null) service.applyPlayerSettings();
    }

    // The name MenuFragment calls getCurrentAudio by.

    public static Audio getCurrentTrack() {
        return getCurrentAudio();
    }
}
