/*
 * On a click, sends an asynchronous follow request for the adapter's playlist, with its owner id,
 * id and access key, the stored access token and API version "5.91". Retrofit calls back later. A
 * body carrying a response hides the clicked button and shows a success snackbar. An empty body, a
 * missing response or a network failure shows the unknown-error snackbar.
 */
package unnamed;

import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.FollowPlaylistRoot;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.R;

/**
 * The follow button of a playlist's header: adds the playlist to the user's playlists.
 */
public class FollowPlaylistClickListener implements View.OnClickListener {
    public final PlaylistAdapter2 adapter;

    public FollowPlaylistClickListener(PlaylistAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Playlist playlist = adapter.playlist;
        App.vkApi.followPlaylist(playlist.getOwnerId(), playlist.getId(), playlist.getAccessKey(),
                App.getAccessToken(adapter.context), "5.91").enqueue(new Callback<FollowPlaylistRoot>() {
            @Override
            public void onResponse(Call<FollowPlaylistRoot> call, Response<FollowPlaylistRoot> response) {
                if (response.body() != null && response.body().getResponse() != null) {
                    // Hiding the clicked view stops it from sending the same follow request again.
                    v.setVisibility(View.GONE);
                    App.showSnackbar(R.string.playlist_followed, 0);
                } else {
                    App.showSnackbar(R.string.unknown_error, 0);
                }
            }

            @Override
            public void onFailure(Call<FollowPlaylistRoot> call, Throwable t) {
                App.showSnackbar(R.string.unknown_error, 0);
            }
        });
    }
}
