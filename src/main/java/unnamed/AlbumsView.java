/*
 * Inflates the shared carousel layout, hides its show-all button, and lays the cards out in one
 * horizontal row that snaps to the nearest card after a fling. setAlbums fills the title and a new
 * PlaylistAdapter3 from one Item; calling it again replaces both.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import ru.dralerix.vku.Models.Item;
import ru.dralerix.vku.R;

/**
 * The home screen's new albums block: its title over one row of album cards.
 */
public class AlbumsView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final TextView titleView;

    public AlbumsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_carousel, this);
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.titleView);
        Button showAllButton = findViewById(R.id.showAllButton);
        showAllButton.setVisibility(GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
    }

    public void setAlbums(Item item) {
        titleView.setText(item.getTitle());
        // Groups and profiles are passed as null here, unlike the music page's carousel, which
        // passes the page's own.
        recyclerView.setAdapter(new PlaylistAdapter3(getContext(), item.getPlaylists(), null, null));
    }
}
