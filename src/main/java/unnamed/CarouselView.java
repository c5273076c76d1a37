/*
 * Builds a home-screen block from the view_carousel layout, looking up the title, the horizontal
 * RecyclerView and the button once and keeping them in final fields. Callers give it an adapter,
 * optionally a shared view pool, a title and the Item. setSingleLine must come after setAdapter,
 * because it reads the adapter's count to pick the number of rows and whether the button shows.
 * When online, a click on the button hands the stored item and the current title text to a
 * CarouselLargeShowAll fragment and opens it.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.CarouselLargeShowAll;
import ru.dralerix.vku.Models.Item;
import ru.dralerix.vku.R;

/**
 * One catalog block on the home screen: a title, a horizontal list and a "show all" button that
 * opens the whole block.
 */
public class CarouselView extends FrameLayout implements View.OnClickListener {
    public final RecyclerView recyclerView;
    public final Button showAllButton;
    public final TextView titleView;
    public final Context context;
    public Item item;

    public CarouselView(Context context, AttributeSet attributeSet, boolean shouldAnimateViews) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_carousel, this);
        // Starts invisible; the runnable posted below either fades it in over 250 ms or shows it
        // at once, depending on shouldAnimateViews.
        setAlpha(0.0f);
        this.context = context;
        recyclerView = findViewById(R.id.recyclerView);
        showAllButton = findViewById(R.id.showAllButton);
        titleView = findViewById(R.id.titleView);
        showAllButton.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        // Makes a scroll settle with the item nearest the centre snapped into place.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        post(() -> {
            if (shouldAnimateViews) {
                animate().alpha(1.0f).setDuration(250L).start();
            } else {
                setAlpha(1.0f);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // When offline, only a snackbar is shown and no fragment is opened.
        if (!App.online) {
            App.showSnackbar(R.string.error_no_internet, 0);
            return;
        }
        CarouselLargeShowAll fragment = new CarouselLargeShowAll();
        fragment.item = item;
        // The title is read back from the view, so it is whatever setTitle last set.
        fragment.title = titleView.getText().toString();
        MainActivity.uncheckAllDockItems();
        FragmentNavigator.openFragment(context, fragment);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        recyclerView.setRecycledViewPool(pool);
    }

    public void setData(Item item) {
        this.item = item;
    }

    /**
     * Single line: one row of cards. Otherwise up to three rows of tracks side by side. "Show
     * all" is offered when there are more than three entries.
     */
    public void setSingleLine(boolean singleLined) {
        int count = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
        // The button shows when there is no adapter yet or when there are more than three entries;
        // for example, 3 entries hide it and 4 show it.
        showAllButton.setVisibility(recyclerView.getAdapter() == null || count > 3 ? VISIBLE : GONE);
        // The row count is clamped to 1..3, so 0 entries still give 1 row, 2 give 2 and 10 give 3;
        // single line forces 1.
        int rows = singleLined ? 1 : Math.max(1, Math.min(3, count));
        // With horizontal orientation, the grid's span count becomes the number of rows, so
        // entries fill columns of up to that many.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, rows);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(layoutManager);
    }
}
