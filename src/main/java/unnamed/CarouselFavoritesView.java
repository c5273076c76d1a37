/*
 * Horizontal, snapping carousel with a show-all button. The constructor inflates the layout into
 * this frame and hides it. It then wires the button and a single-row horizontal grid that snaps to
 * items. After that it fades the carousel in over 250 ms, or shows it at once. Content arrives
 * through setAdapter, and the user id that the button passes on arrives through setUID.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import androidx.recyclerview.widget.RecyclerView;

import ru.dralerix.vku.Fragments.CarouselLargeShowAllFavorites;
import ru.dralerix.vku.R;

public class CarouselFavoritesView
        extends FrameLayout
        implements View.OnClickListener {

    public final Context context;
    public final Button showAllButton;
    public final RecyclerView recyclerView;
    public final CarouselFavoritesView root;
    public Long uid;

    public CarouselFavoritesView(Context context, AttributeSet attributes, boolean animate) {
        super(context, attributes);
        // inflate with a non-null root attaches the layout to this view and returns that root,
        // which is this view, so the cast holds.
        this.root = (CarouselFavoritesView) ((LayoutInflater)
                context.getSystemService("layout_inflater"))
                .inflate(R.layout.playlist_by_user_full, this);

        this.root.setAlpha(0.0F);
        this.context = context;
        this.uid = uid;
        this.recyclerView = (RecyclerView)root.findViewById(R.id.item_recycler);
        this.showAllButton = (Button)root.findViewById(R.id.carousel_header_show_all_button);
        this.showAllButton.setOnClickListener(this);
        this.recyclerView.setHasFixedSize(true);
        (new LinearSnapHelper()).attachToRecyclerView(this.recyclerView);
        // A one-span grid turned horizontal lays items out in a single row; the first four are
        // prefetched.
        LinearLayoutManager manager = new GridLayoutManager(context, 1);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        manager.setInitialPrefetchItemCount(4);
        this.recyclerView.setLayoutManager(manager);
        // Posting runs the reveal later on the UI thread, after the constructor has returned.
        this.post(() -> {
            if (animate) {
                root.animate().alpha(1.0F).setDuration(250L).start();
            } else {
                root.setAlpha(1.0F);
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Passes whatever uid setUID last stored, which may be null.
        FragmentNavigator.openFragment(this.context, new CarouselLargeShowAllFavorites(this.uid));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.recyclerView.setAdapter(adapter);
    }

    public void setUID(Long uid) {
        this.uid = uid;
    }
}
