/*
 * Handles the reply to a delete-playlist request for either adapter type. It keeps that adapter
 * and its playlists list, so one handler serves both. On a reply of 1 it takes the playlist out of
 * that list, notifies the removed row and drops the playlist from App's saved ones. Any other
 * reply or a network failure shows an error. The sheet is dismissed on every path.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.deletePlaylistResponse;

/**
 * Reply to deleting one of the user's playlists: on success its card leaves the list; the
 * playlist's sheet closes either way.
 */
public class RefreshPlaylistCallback implements Callback<deletePlaylistResponse> {
    public final RecyclerView.Adapter adapter;
    public final List<Playlist> playlists;
    public final BottomSheetDialog dialog;
    public final Playlist playlist;

    public RefreshPlaylistCallback(PlaylistAdapter adapter, BottomSheetDialog dialog, Playlist playlist) {
        // Both public constructors pass the adapter's own list, so removing from it changes what
        // that adapter shows.
        this(adapter, adapter.playlists, dialog, playlist);
    }

    public RefreshPlaylistCallback(PlaylistAdapter3 adapter, BottomSheetDialog dialog, Playlist playlist) {
        this(adapter, adapter.playlists, dialog, playlist);
    }

    private RefreshPlaylistCallback(RecyclerView.Adapter adapter, List<Playlist> playlists, BottomSheetDialog dialog, Playlist playlist) {
        this.adapter = adapter;
        this.playlists = playlists;
        this.dialog = dialog;
        this.playlist = playlist;
    }

    @Override
    public void onResponse(Call<deletePlaylistResponse> call, Response<deletePlaylistResponse> response) {
        // The API answers 1 when the playlist was deleted.
        if (response.body() != null && response.body().getResponse() != null && response.body().getResponse() == 1L) {
            // indexOf matches by equals. A playlist already gone from the list (-1) skips the row
            // update but is still removed from the saved ones.
            int position = playlists.indexOf(playlist);
            if (position != -1) {
                playlists.remove(position);
                adapter.notifyItemRemoved(position);
            }
            App.removePlaylistFromSaved(playlist);
        } else {
            App.showMessage("Error while deleting playlist", 0);
        }
        // Runs after both branches, so the sheet closes whatever the reply was.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<deletePlaylistResponse> call, Throwable t) {
        App.showMessage("Error while deleting playlist", 0);
        dialog.dismiss();
    }
}
