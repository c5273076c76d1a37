/*
 * Binds a list of artist search results to RecyclerView rows that show a title and an image. A
 * click on a row opens a SearchFragment for that artist. The list is kept as the caller's own
 * object, so the item count and each bind read whatever it holds at that moment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Image;
import ru.dralerix.vku.Models.SearchQueryArtist;
import ru.dralerix.vku.R;

public class SearchArtistAdapter2 extends RecyclerView.Adapter {

    public final Context context;
    public final List<SearchQueryArtist> artists;

    public SearchArtistAdapter2(Context context, List<SearchQueryArtist> artists) {
        this.context = context;
        this.artists = artists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout params set on the row's root are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.artists_row, null);
        return new ArtistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ArtistViewHolder view = (ArtistViewHolder) holder;
        // The holder's adapter position, not the position argument, selects the artist.
        final int pos = view.getAdapterPosition();

        final SearchQueryArtist query = artists.get(pos);
        final TextView textView = view.itemView.findViewById(R.id.artists_title);
        final SimpleDraweeView imageView = view.itemView.findViewById(R.id.artist_image_view);
        final LinearLayout row = view.itemView.findViewById(R.id.artists_row);

        // A null image list, a null image or an empty list throws here, and each of these falls
        // back to the ic_person placeholder.
        try {
            imageView.setImageURI(((Image) query.getImage().get(0)).getUrl());
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            imageView.setActualImageResource(R.drawable.ic_person);
        }

        textView.setText(query.getTitle());

        row.setOnClickListener(v -> {
            String path = query.getUrl();
            // The id is the text after the last slash: for "artists/abc" it is "abc". A path with
            // no slash gives the whole string, because lastIndexOf returns -1 and the substring
            // starts at 0.
            String id = path.substring(path.lastIndexOf("/") + 1);

            SearchFragment artistFragment = new SearchFragment();
            Bundle args = new Bundle();
            args.putString("artist_id", id);
            artistFragment.setArguments(args);
            // The fragment is registered with App before it is opened.
            App.setSearchFragment(context, artistFragment);
            FragmentNavigator.openFragment(context, artistFragment);
        });
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public ArtistViewHolder(View v) {
            super(v);
            this.itemView = v;
        }
    }
}
