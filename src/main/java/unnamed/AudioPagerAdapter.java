package unnamed;

import java.util.ArrayList;
import java.util.List;

import ru.dralerix.vku.Models.Audio;

public class AudioPagerAdapter extends PagerAdapterBase {
    public List<Audio> audios;

    public AudioPagerAdapter(FragmentManagerCompat fm) {
        super(fm);
        // Without an initialized player the list stays null and getCount reports 0.
        if (AudioPlayer.isInitialized()) {
            // Copies the playlist, so later changes to the player's list don't alter this adapter.
            audios = new ArrayList<>(AudioPlayer.getPlaylist());
        }
    }

    @Override
    public int getCount() {
        if (audios == null) {
            return 0;
        }
        return audios.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    public List<Audio> getAudios() {
        return this.audios;
    }
}
