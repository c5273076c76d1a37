/*
 * Pager adapter for two fixed pages. Position 0 is a PlayerFragment and every other position a
 * PlaylistFragment. instantiateItem records whichever fragment instance is actually in use in the
 * public fields so the player can reach them.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The expanded player's two pages: the player itself and the queue.
 */
public class PlayerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both fields stay null until the pager instantiates the matching page.
     */
    public PlayerFragment playerFragment;
    public PlaylistFragment playlistFragment;

    public PlayerPagerAdapter(FragmentManager fm) {
        // With this behavior only the visible page is resumed; the other page stays at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // getItem runs only when the fragment manager holds no fragment for the position, so it
        // always creates a new instance.
        if (position == 0) {
            return new PlayerFragment();
        }
        return new PlaylistFragment();
    }

    /**
     * Keeps the fragments actually shown, including ones the fragment manager restored.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns a fragment the manager restored, when one exists, without calling
        // getItem. That is why the fields are set here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            playerFragment = (PlayerFragment) fragment;
        } else {
            playlistFragment = (PlaylistFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
