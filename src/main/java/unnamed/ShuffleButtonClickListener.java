package unnamed;

import android.preference.PreferenceManager;
import android.view.View;

import java.util.List;
import java.util.Random;

import ru.dralerix.vku.Fragments.PlaylistDetailedFragment;
import ru.dralerix.vku.Models.Audio;

/**
 * Plays the loaded playlist of PlaylistDetailedFragment shuffled, from a random track. Nothing
 * happens while no tracks are loaded.
 */
public class ShuffleButtonClickListener implements View.OnClickListener {
    public final PlaylistDetailedFragment fragment;

    public ShuffleButtonClickListener(PlaylistDetailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List<Audio> audios = PlayButtonClickListener.audiosOf(fragment);
        if (audios == null) return;
        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putBoolean("shuffle", true).apply();
        PlayerState.playShuffled(audios, new Random().nextInt(audios.size()), true);
    }
}
