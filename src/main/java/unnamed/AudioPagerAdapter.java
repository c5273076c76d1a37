/*
 * Supplies cover pages from a copy of the player's playlist, taken when the adapter is built, so
 * later changes to the playlist do not show up in this list.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.dralerix.vku.Models.Audio;

public class AudioPagerAdapter extends FragmentStatePagerAdapter {
    public List<Audio> audios;

    public AudioPagerAdapter(FragmentManager fm) {
        super(fm);
        // With no active player the list stays null, so getCount() reports 0 pages.
        if (PlayerState.isActive()) {
            audios = new ArrayList<>(PlayerState.getPlaylist());
        }
    }

    @Override
    public int getCount() {
        if (audios == null) {
            return 0;
        }
        return audios.size();
    }

    /**
     * One cover page per queued track.
     */
    @Override
    public Fragment getItem(int position) {
        return AudioCoverFragment.newInstance(audios.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. On each notifyDataSetChanged every page is treated as
        // gone and rebuilt from the current list.
        return -2;
    }

    public List<Audio> getAudios() {
        return this.audios;
    }
}
