/*
 * Binds each artist to a card with its title and its first image, or a person icon when there is
 * none. A tap takes the text after the last "/" of the artist's URL as its id. It builds a new
 * SearchFragment with that id under "artist_id", registers it with App, then opens it. An artist
 * with no URL ignores taps.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.SearchQueryArtist;
import ru.dralerix.vku.R;

/**
 * Artist search results as grid cards (the grid form of SearchArtistAdapter2); tapping a card opens
 * a new SearchFragment for that artist.
 */
public class SearchArtistGridAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<SearchQueryArtist> artists;

    public SearchArtistGridAdapter(Context context, List<SearchQueryArtist> artists) {
        this.context = context;
        this.artists = artists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the view itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.pager_artist, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchQueryArtist artist = artists.get(position);
        TextView title = holder.itemView.findViewById(R.id.title);
        SimpleDraweeView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        View card = holder.itemView.findViewById(R.id.card);
        title.setText(artist.getTitle());
        // Only the first image is shown; a null or empty image list falls back to the bundled
        // person icon.
        if (artist.getImage() != null && !artist.getImage().isEmpty()) {
            thumbnail.setImageURI(artist.getImage().get(0).getUrl());
        } else {
            thumbnail.setActualImageResource(R.drawable.ic_person);
        }
        card.setOnClickListener(v -> {
            String url = artist.getUrl();
            if (url == null) return;
            // The artist id is the text after the last "/" of its URL.
            SearchFragment artistFragment = new SearchFragment();
            Bundle args = new Bundle();
            // For example, "a/b/xyz" gives "xyz". With no "/", lastIndexOf returns -1, so the
            // whole URL is used.
            args.putString("artist_id", url.substring(url.lastIndexOf("/") + 1));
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
}
