package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.dralerix.vku.Fragments.FriendAudiosFragment;

/**
 * Shows FriendAudiosFragment's scroll-to-top button once the list has left its first row, and hides
 * it back at the top.
 */
public class FriendAudiosScrollListener extends RecyclerView.OnScrollListener {
    public final FriendAudiosFragment fragment;

    public FriendAudiosScrollListener(FriendAudiosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean atTop = !recyclerView.canScrollVertically(-1);
        fragment.scrollTopButton.setVisibility(atTop ? View.INVISIBLE : View.VISIBLE);
    }
}
