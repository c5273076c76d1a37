/*
 * Retrofit callback for the playlist request behind an add-to-playlist dialog. On a usable
 * response it fills the recycler with a PlaylistAdapter4: the first row opens a create-playlist
 * dialog, and each other row adds the held audio to the tapped playlist. Both paths share the
 * loaded items list, since a new playlist is inserted at its front and taps index into it. The
 * progress bar fades out after a failure, and after a response that arrives while the dialog is
 * showing.
 */
package unnamed;

import android.app.Dialog;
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

public class PlaylistsLoadCallback implements Callback<GetPlaylists> {
    public final Dialog dialog;
    public final RecyclerView recycler;
    public final Audio audio;
    public final ProgressBar progress;
    public final OwnedAudioDialogListener owner;

    public PlaylistsLoadCallback(OwnedAudioDialogListener owner, Dialog dialog, RecyclerView recycler, Audio audio, ProgressBar progress) {
        this.owner = owner;
        this.dialog = dialog;
        this.recycler = recycler;
        this.audio = audio;
        this.progress = progress;
    }

    @Override
    public void onResponse(Call<GetPlaylists> call, final Response<GetPlaylists> response) {
        // When the dialog was closed before the reply arrived, nothing is touched, including the
        // progress bar.
        if (!dialog.isShowing()) return;
        final GetPlaylists result = response.body();
        // A missing body or response leaves the recycler without an adapter, but control still
        // falls through to the fade below.
        if (result != null && result.getResponse() != null)
            recycler.setAdapter(new PlaylistAdapter4(owner.host.requireContext(), result.getResponse().getItems(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = recycler.getChildViewHolder(view).getAdapterPosition();
                    // Subtracting one skips the extra leading row. Tapping adapter position 3
                    // selects items index 2, and position 0 becomes -1.
                    position = position - 1;
                    // the first row opens the dialog for creating a new playlist
                    if (position == -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.host.requireContext());
                        View layout = LayoutInflater.from(owner.host.requireContext()).inflate(R.layout.layout_create_playlist, null);
                        Button cancel = layout.findViewById(R.id.button_close);
                        Button create = layout.findViewById(R.id.button_confirm);
                        EditText editText = layout.findViewById(R.id.edit_text);
                        builder.setView(layout);
                        final Dialog newDialog = builder.create();
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                newDialog.dismiss();
                            }
                        });
                        create.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The inputs stay disabled while the request is in flight, so
                                // repeated taps cannot send several create requests. Both the
                                // failure path and the empty-reply path turn them back on.
                                cancel.setEnabled(false);
                                create.setEnabled(false);
                                editText.setEnabled(false);
                                // Sends the current user id, the typed title, the access token,
                                // the device language code and API version "5.91".
                                App.vkApi.savePlaylist(App.getCurrentUserId(), editText.getText().toString(), null, App.getAccessToken(owner.host.requireContext()), Locale.getDefault().getLanguage(), "5.91").enqueue(new Callback<CreatePlaylistRoot>() {
                                    @Override
                                    public void onResponse(Call<CreatePlaylistRoot> call, Response<CreatePlaylistRoot> response) {
                                        CreatePlaylistRoot data = response.body();
                                        // Without a playlist in the reply, the dialog stays open
                                        // for another try.
                                        if(data == null || data.getResponse() == null || data.getResponse().getPlaylist() == null) {
                                            cancel.setEnabled(true);
                                            create.setEnabled(true);
                                            editText.setEnabled(true);
                                            return;
                                        }
                                        // The new playlist goes to index 0 of the same items list
                                        // that click positions read from, and then the whole
                                        // adapter is refreshed.
                                        result.getResponse().getItems().add(0, data.getResponse().getPlaylist());
                                        recycler.getAdapter().notifyDataSetChanged();
                                        newDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Call<CreatePlaylistRoot> call, Throwable throwable) {
                                        cancel.setEnabled(true);
                                        create.setEnabled(true);
                                        editText.setEnabled(true);
                                    }
                                });
                            }
                        });
                        // getWindow can return null, so the background colour is set only when a
                        // window exists.
                        Window window = newDialog.getWindow();
                        if(window != null) {
                            WindowUtils.setBackgroundColor(0, window);
                        }
                        newDialog.show();
                    } else {
                        // The picker closes before the add request is sent, and both the reply and
                        // a failure are ignored here.
                        dialog.dismiss();
                        Playlist playlist = result.getResponse().getItems().get(position);
                        // The audio is named by its owner id, audio id and access key joined with
                        // underscores. For example, owner 5, id 77 and key "k" give "5_77_k".
                        App.vkApi.addAudioToPlaylist(App.getCurrentUserId(), playlist.getId(), String.format("%s_%s_%s", audio.getOwnerId(), audio.getId(), audio.getAccessKey()), App.getAccessToken(owner.host.requireContext()), Locale.getDefault().getLanguage(), "5.91").enqueue(new Callback<AddAudioToPlaylistRoot>() {
                            @Override
                            public void onResponse(Call<AddAudioToPlaylistRoot> call, Response<AddAudioToPlaylistRoot> response) {

                            }

                            @Override
                            public void onFailure(Call<AddAudioToPlaylistRoot> call, Throwable throwable) {

                            }
                        });
                    }
                }
            }));
        // The bar is faded to alpha 0 over 250 ms but is not removed or set to GONE.
        progress.animate().alpha(0).setDuration(250).start();
    }

    @Override
    public void onFailure(Call<GetPlaylists> call, Throwable throwable) {
        // On failure the recycler is left as it was, and only the loading bar fades out.
        progress.animate().alpha(0).setDuration(250).start();
    }
}
