/*
 * A titled horizontal carousel backed by a RecyclerView in a grid layout, with a show-all button.
 * The constructor inflates the layout into this view and starts it transparent, then fades it in
 * or shows it on the next message-loop pass. setData stores the search item that onClick passes to
 * a full-list fragment. setSingleLine decides the span count and button visibility from the
 * adapter's item count, so it must be called after setAdapter to see the real count.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import androidx.recyclerview.widget.RecyclerView;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.CarouselLargeShowAllSearch;
import ru.dralerix.vku.Models.SearchArtistItem;
import ru.dralerix.vku.Models.SearchQueryItem;
import ru.dralerix.vku.R;

public class SearchCarouselView extends FrameLayout implements View.OnClickListener {
    /**
     * Same object as this, since inflating with this as root attaches the layout and returns the
     * root.
     */
    public final SearchCarouselView self;
    public final RecyclerView recyclerView;
    public final Button showAllButton;
    public final TextView titleView;

    public final Context context;

    /**
     * Set by either setData overload; onClick reads it.
     */
    public Object item; // is either SearchArtistItem or SearchQueryItem

    public SearchCarouselView(final Context context,  AttributeSet attributeSet, final boolean shouldAnimateViews) {
        super(context, attributeSet);
        // Inflates the layout resource into this FrameLayout.
        this.self = (SearchCarouselView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(2131492897, this);
        // Hidden until the posted runnable shows it, so the view is not drawn at full opacity
        // before its first layout pass.
        self.setAlpha(0.0f);
        this.context = context;
        this.recyclerView = (RecyclerView) self.findViewById(R.id.recyclerView);
        this.showAllButton = (Button) self.findViewById(R.id.showAllButton);
        this.titleView = (TextView) self.findViewById(R.id.titleView);
        showAllButton.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        // Default of three horizontal rows, used until setSingleLine replaces the layout manager.
        LinearLayoutManager gridlayout = new GridLayoutManager(context, 3);
        gridlayout.setOrientation(RecyclerView.HORIZONTAL);
        gridlayout.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(gridlayout);
        // Runs after the view is attached and laid out; with shouldAnimateViews alpha rises to 1
        // over 250 ms, otherwise it is set at once.
        post(new Runnable() {
            @Override
            public void run() {
                if (shouldAnimateViews) {
                    self.animate().alpha(1.0f).setDuration(250L).start();
                } else {
                    self.setAlpha(1.0f);
                }
            }
        });
    }

    private String getTitle() {
        return this.titleView.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // Offline, no fragment is created and a no-internet snackbar is shown instead.
        if (App.online) {
            CarouselLargeShowAllSearch carouselLargeShowAllSearchFragment = new CarouselLargeShowAllSearch();
            Object current = this.item;
            if (current instanceof SearchQueryItem) {
                carouselLargeShowAllSearchFragment.sourceItem = (SearchQueryItem) current;
            } else {
                // Any item that is not a SearchQueryItem is cast to SearchArtistItem; an unset
                // item stays null.
                carouselLargeShowAllSearchFragment.sourceItem = (SearchArtistItem) current;
            }
            carouselLargeShowAllSearchFragment.title = getTitle();
            MainActivity.uncheckAllDockItems();
            // The context must be an AppCompatActivity, because its support fragment manager hosts
            // the transaction.
            FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left, R.anim.fui_slide_in_right, R.anim.fui_slide_out_left);
            transaction.replace(R.id.container, carouselLargeShowAllSearchFragment);
            // Added to the back stack so that Back returns to this screen, with the pop animations
            // given above.
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        App.showSnackbar(R.string.error_no_internet, 0);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setData(SearchQueryItem searchQueryItem) {
        this.item = searchQueryItem;
    }

    public void setSingleLine(boolean singleLined) {
        LinearLayoutManager layoutManager;
        if (singleLined) {
            // A missing adapter counts as having many items, so the button is shown.
            if (this.recyclerView.getAdapter() == null || this.recyclerView.getAdapter().getItemCount() > 3) {
                // 0 is View.VISIBLE and 8 is View.GONE.
                this.showAllButton.setVisibility(0);
            } else {
                this.showAllButton.setVisibility( 8);
            }
            layoutManager = new GridLayoutManager(context, 1);
        } else if (this.recyclerView.getAdapter() == null || this.recyclerView.getAdapter().getItemCount() > 3) {
            this.showAllButton.setVisibility( 0);
            layoutManager = new GridLayoutManager(context, 3);
        } else {
            try {
                // Fewer items set the row count to the item count: 2 items give 2 rows.
                layoutManager = new GridLayoutManager(context, this.recyclerView.getAdapter().getItemCount());
            } catch (IllegalArgumentException illegalArgumentException) {
                // An empty adapter would ask for 0 spans, which GridLayoutManager rejects, so one
                // row is used instead.
                layoutManager = new GridLayoutManager(context, 1);
            }
            this.showAllButton.setVisibility( 8);
        }
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setInitialPrefetchItemCount(4);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setData(SearchArtistItem searchArtistItem) {
        this.item = searchArtistItem;
    }

    public void setTitle(int titleResId) {
        this.titleView.setText(titleResId);
    }
}
