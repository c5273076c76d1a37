package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import ru.dralerix.vku.Fragments.PlaylistDetailedFragment;

/**
 * Keeps PlaylistDetailedFragment.scrolled true while the track list is away from its top, and lifts
 * the header above the list meanwhile.
 */
public class PlaylistScrollListener extends RecyclerView.OnScrollListener {
    public final PlaylistDetailedFragment fragment;

    public PlaylistScrollListener(PlaylistDetailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean scrolled = recyclerView.canScrollVertically(-1);
        if (scrolled == fragment.scrolled) return;
        fragment.scrolled = scrolled;
        float elevation = scrolled ? 4 * recyclerView.getResources().getDisplayMetrics().density : 0f;
        fragment.headerLayout.setElevation(elevation);
    }
}
