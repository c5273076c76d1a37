/*
 * Starts playback of a detailed playlist. The static audiosOf reduces the fragment's loaded data
 * to a non-empty track list or null. The click handler then turns shuffle off in the default
 * preferences and hands that list to PlayerState to play from index 0.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.View;

import java.util.List;

import ru.dralerix.vku.Fragments.PlaylistDetailedFragment;
import ru.dralerix.vku.Models.Audio;

/**
 * Plays the loaded playlist of PlaylistDetailedFragment from its first track, in order. Nothing
 * happens while no tracks are loaded.
 */
public class PlayButtonClickListener implements View.OnClickListener {
    public final PlaylistDetailedFragment fragment;

    public PlayButtonClickListener(PlaylistDetailedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns null for missing data, a missing response or an empty list, so callers test a single
     * condition.
     */
    public static List<Audio> audiosOf(PlaylistDetailedFragment fragment) {
        if (fragment.data == null || fragment.data.getResponse() == null) return null;
        List<Audio> audios = fragment.data.getResponse().getAudios();
        return audios == null || audios.isEmpty() ? null : audios;
    }

    @Override
    public void onClick(View v) {
        List<Audio> audios = audiosOf(fragment);
        if (audios == null) return;
        // Shuffle is switched off before playback so the tracks play in list order. apply() writes
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putBoolean("shuffle", false).apply();
        // The list starts at its first track, and true starts it playing at once.
        PlayerState.play(audios, 0, true);
    }
}
