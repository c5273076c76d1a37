/*
 * Receives the playlist list for the picker dialog. On a usable body it installs a
 * PlaylistAdapter4 whose click handler does one of two things. It either opens a dialog that
 * creates a playlist through App.vkApi.savePlaylist and inserts it at the top of the list, or
 * closes the picker and adds the audio to the tapped playlist through
 * App.vkApi.addAudioToPlaylist. The progress bar fades out after any response or failure, except
 * when the picker was already closed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.AddAudioToPlaylistRoot;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.CreatePlaylistRoot;
import ru.dralerix.vku.Models.GetPlaylists;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaylistLoadCallback implements Callback<GetPlaylists> {
    public final Context owner;
    public final Dialog dialog;
    public final RecyclerView recyclerView;
    public final Audio audio;
    public final ProgressBar progressBar;

    public PlaylistLoadCallback(Context owner, Dialog dialog, RecyclerView recyclerView, Audio audio, ProgressBar progressBar) {
        this.owner = owner;
        this.dialog = dialog;
        this.recyclerView = recyclerView;
        this.audio = audio;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(Call<GetPlaylists> call, Response<GetPlaylists> response) {
        // A response that arrives after the picker was closed is ignored, and the progress bar is
        // left as it is.
        if (!dialog.isShowing()) return;

        GetPlaylists playlists = response.body();
        // A null body or null response installs no adapter, but the progress bar still fades
        // below.
        if (playlists != null && playlists.getResponse() != null) {
            recyclerView.setAdapter(new PlaylistAdapter4(owner, playlists.getResponse().getItems(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first row opens the "create playlist" dialog
                    final int pos = recyclerView.getChildViewHolder(v).getAdapterPosition() - 1;
                    // Adapter position 0 becomes -1, the create entry; row n maps to item n - 1,
                    // so tapping row 3 reads item 2.
                    if (pos == -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                        final View view = LayoutInflater.from(owner).inflate(R.layout.dialog_create_playlist, null);
                        Button cancel = view.findViewById(R.id.cancel_create_playlist);
                        Button done = view.findViewById(R.id.create_playlist);
                        EditText edit = view.findViewById(R.id.playlist_name);
                        builder.setView(view);
                        final Dialog createDialog = builder.create();
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                createDialog.dismiss();
                            }
                        });
                        done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // All three controls are disabled while the request runs, so the
                                // name cannot be edited or submitted twice. They are re-enabled on
                                // failure or when the body holds no playlist.
                                cancel.setEnabled(false);
                                done.setEnabled(false);
                                edit.setEnabled(false);
                                App.vkApi.savePlaylist(App.getCurrentUserId(), edit.getText().toString(), null, App.getAccessToken(owner), Locale.getDefault().getLanguage(), "5.91").enqueue(new Callback<CreatePlaylistRoot>() {
                                    @Override
                                    public void onResponse(Call<CreatePlaylistRoot> call, Response<CreatePlaylistRoot> response) {
                                        CreatePlaylistRoot playlistRoot = response.body();
                                        if (playlistRoot == null || playlistRoot.getResponse() == null || playlistRoot.getResponse().getPlaylist() == null) {
                                            cancel.setEnabled(true);
                                            done.setEnabled(true);
                                            edit.setEnabled(true);
                                            return;
                                        }
                                        // The new playlist goes to index 0 of the list that was
                                        // passed to the adapter. Only the create dialog closes, so
                                        // the picker stays open.
                                        playlists.getResponse().getItems().add(0, playlistRoot.getResponse().getPlaylist());
                                        // Refresh the list
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                        createDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Call<CreatePlaylistRoot> call, Throwable t) {
                                        cancel.setEnabled(true);
                                        done.setEnabled(true);
                                        edit.setEnabled(true);
                                    }
                                });
                            }
                        });

                        Window window = createDialog.getWindow();
                        if (window != null) {
                            WindowUtils.setBackgroundColor(0, window);
                        }
                        createDialog.show();
                        return;
                    }
                    // The picker closes before the add request is sent.
                    dialog.dismiss();
                    final Playlist playlist = (Playlist) playlists.getResponse().getItems().get(pos);
                    // The audio is identified by owner id, id and access key joined with
                    // underscores: 5, 7 and "k" give "5_7_k". Both outcomes of the add request are
                    // ignored.
                    App.vkApi.addAudioToPlaylist(App.getCurrentUserId(), playlist.getId(), String.format("%s_%s_%s", audio.getOwnerId(), audio.getId(), audio.getAccessKey()), App.getAccessToken(owner), Locale.getDefault().getLanguage(), "5.91").enqueue(new Callback<AddAudioToPlaylistRoot>() {
                        @Override
                        public void onResponse(Call<AddAudioToPlaylistRoot> call, Response<AddAudioToPlaylistRoot> response) {

                        }

                        @Override
                        public void onFailure(Call<AddAudioToPlaylistRoot> call, Throwable t) {

                        }
                    });

                }
            }));
        }
        // Fades the progress bar to transparent over 250 ms; only alpha changes, so it keeps its
        // place in the layout.
        progressBar.animate().alpha(0f).setDuration(250).start();
    }

    @Override
    public void onFailure(Call<GetPlaylists> call, Throwable t) {
        // A failed request fades the progress bar the same way and leaves the list without an
        // adapter.
        progressBar.animate().alpha(0f).setDuration(250).start();
    }
}
