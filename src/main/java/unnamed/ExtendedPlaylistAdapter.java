/*
 * Adapts a list of ExtendedPlaylist entries, together with shared groups, into PlaylistCard rows
 * created in code. Binding first fills the card from the inner playlist, then overrides the title
 * and subtitle with the entry's own ones when those are set. A tap opens PlaylistDetailedFragment
 * with the playlist as its "playlist" argument. The tap does nothing but show a snackbar when the
 * app is offline and no stored file exists for that playlist.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.PlaylistDetailedFragment;
import ru.dralerix.vku.Models.ExtendedPlaylist;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.R;

/**
 * Playlist cards that carry their own title and subtitle (catalog "extended_playlists"); a tap
 * opens the playlist.
 */
public class ExtendedPlaylistAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<ExtendedPlaylist> playlists;
    public final List<Group> groups;

    public ExtendedPlaylistAdapter(Context context, List<ExtendedPlaylist> playlists, List<Group> groups) {
        this.context = context;
        this.playlists = playlists;
        this.groups = groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new PlaylistCard(context, null, null, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistCard card = (PlaylistCard) holder.itemView;
        ExtendedPlaylist extended = playlists.get(holder.getAdapterPosition());
        Playlist playlist = extended.getPlaylist();
        card.bind(playlist, groups, null);
        if (extended.getTitle() != null) card.title.setText(extended.getTitle());
        if (extended.getSubtitle() != null) {
            card.subtitle.setText(extended.getSubtitle());
            card.subtitle.setVisibility(ViewGroup.VISIBLE);
        }
        card.setOnClickListener(v -> {
            // Offline, a playlist still opens if its file exists locally; otherwise a snackbar
            // shows and nothing opens.
            if (!App.online && !App.playlistFileExists(playlist)) {
                App.showSnackbar(R.string.offline, 0);
                return;
            }
            // Dock items are unchecked before the detail screen opens, as CarouselView also does.
            MainActivity.uncheckAllDockItems();
            PlaylistDetailedFragment fragment = new PlaylistDetailedFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("playlist", playlist);
            fragment.setArguments(bundle);
            FragmentNavigator.openFragment(context, fragment);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return playlists != null ? playlists.size() : 0;
    }
}
