/*
 * Receives the owned-playlists response for the add-to-playlist dialog and fills its list with a
 * PlaylistAdapter4. The adapter's first row opens a dialog that creates a playlist and inserts it
 * at the top of the list. Every other row dismisses the dialog and sends an add-audio request for
 * that playlist. The progress bar fades out when the request completes, with or without data.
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

public class PlaylistsCallback implements Callback<GetPlaylists> {
    public final Context owner;
    public final Dialog dialog;
    public final RecyclerView recyclerView;
    public final Audio audio;
    public final ProgressBar progressBar;
    public PlaylistsCallback(Context owner, Dialog dialog, RecyclerView playlistsList, Audio audio, ProgressBar progressBar){
        this.owner = owner;
        this.dialog = dialog;
        this.recyclerView = playlistsList;
        this.audio = audio;
        this.progressBar = progressBar;
    }
    @Override
    public void onResponse(Call<GetPlaylists> call, Response<GetPlaylists> response) {
        // The user may close the dialog before the response arrives; the views are then left
        // alone.
        if (!dialog.isShowing()) {
            return;
        }
        GetPlaylists playlists = response.body();
        // With a null body or response, the list stays empty and only the progress bar fades.
        if(playlists != null && playlists.getResponse() != null) {
            recyclerView.setAdapter(new PlaylistAdapter4(owner, playlists.getResponse().getItems(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the first row creates a new playlist, the rest map to items
                    int position = recyclerView.getChildViewHolder(v).getAdapterPosition() - 1;
                    // Adapter position 0 gives -1, the create row; adapter position 3 maps to item
                    // index 2.
                    if(position == -1) {
                        AlertDialog.Builder alert2 = new AlertDialog.Builder(owner);

                        View view2 = LayoutInflater.from(owner).inflate(R.layout.dialog_new_playlist, null);

                        Button buttonCancel = view2.findViewById(R.id.button_cancel);
                        Button buttonAdd = view2.findViewById(R.id.link_dialog_add);
                        EditText playlistTitle = view2.findViewById(R.id.playlist_title_edit_text);

                        alert2.setView(view2);

                        final Dialog newDialog = alert2.create();
                        buttonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                newDialog.dismiss();
                            }
                        });
                        buttonAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The inputs are locked while the save request runs so it cannot
                                // be sent twice; both failure paths unlock them.
                                buttonCancel.setEnabled(false);
                                buttonAdd.setEnabled(false);
                                playlistTitle.setEnabled(false);
                                // The title is sent exactly as typed, with no check for an empty
                                // string.
                                App.vkApi.savePlaylist(App.getCurrentUserId(), playlistTitle.getText().toString(), null,App.getAccessToken(owner),Locale.getDefault().getLanguage(),"5.91").enqueue(new Callback<CreatePlaylistRoot>() {

                                    @Override
                                    public void onResponse(Call<CreatePlaylistRoot> call, Response<CreatePlaylistRoot> response) {
                                        CreatePlaylistRoot root = response.body();
                                        if(root != null && root.getResponse() != null && root.getResponse().getPlaylist() != null){
                                            // The new playlist goes to the front of the fetched
                                            // list, so after the refresh it appears right below
                                            // the create row at adapter position 1.
                                            playlists.getResponse().getItems().add(0, root.getResponse().getPlaylist());
                                            recyclerView.getAdapter().notifyDataSetChanged();
                                            newDialog.dismiss();
                                        } else {
                                            // A response without a playlist leaves the dialog open
                                            // with its inputs enabled again so the user can retry.
                                            buttonCancel.setEnabled(true);
                                            buttonAdd.setEnabled(true);
                                            playlistTitle.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CreatePlaylistRoot> call, Throwable t) {
                                        buttonCancel.setEnabled(true);
                                        buttonAdd.setEnabled(true);
                                        playlistTitle.setEnabled(true);
                                    }
                                });
                            }
                        });

                        Window newDialogWindow = newDialog.getWindow();
                        // getWindow can return null, so the background is only set when a window
                        // exists.
                        if (newDialogWindow != null) WindowUtils.setBackgroundColor(0, newDialogWindow);
                        newDialog.show();

                    }else {
                        // The picker closes before the request is sent, and neither callback below
                        // reports the result.
                        dialog.dismiss();
                        Playlist playlist = playlists.getResponse().getItems().get(position);
                        // The audio is sent as owner id, id and access key joined by underscores;
                        // owner 5, id 10 and key "k" give "5_10_k".
                        App.vkApi.addAudioToPlaylist(App.getCurrentUserId(),playlist.getId(),String.format("%s_%s_%s", audio.getOwnerId(), audio.getId(), audio.getAccessKey()),App.getAccessToken(owner),Locale.getDefault().getLanguage(),"5.91").enqueue(new Callback<AddAudioToPlaylistRoot>() {
                            @Override
                            public void onResponse(Call<AddAudioToPlaylistRoot> call, Response<AddAudioToPlaylistRoot> response) {

                            }

                            @Override
                            public void onFailure(Call<AddAudioToPlaylistRoot> call, Throwable t) {

                            }
                        });
                    }
                }
            }));
        }
        // Runs even when the body was empty, so the spinner never stays visible after a response.
        progressBar.animate().alpha(0f).setDuration(250).start();
    }

    @Override
    public void onFailure(Call<GetPlaylists> call, Throwable t) {
        progressBar.animate().alpha(0f).setDuration(250).start();
    }
}
