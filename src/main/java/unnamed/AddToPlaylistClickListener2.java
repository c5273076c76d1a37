/*
 * On click, closes the bottom sheet and opens a playlist picker dialog. Once the picker is shown,
 * it requests the current user's "owned" playlists through App.vkApi. PlaylistLoadCallback then
 * fills the list, handles the pick and fades out the progress bar.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;


public class AddToPlaylistClickListener2 implements View.OnClickListener {

    public final AudioMenuHost owner;
    public final BottomSheetDialog dialog;
    public final Audio audio;

    public AddToPlaylistClickListener2(AudioMenuHost owner, BottomSheetDialog dialog, Audio audio) {
        this.owner = owner;
        this.dialog = dialog;
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        View view = LayoutInflater.from(owner.context).inflate(R.layout.dialog_playlist_pick, null);
        final RecyclerView recyclerView = view.findViewById(R.id.playlists);
        final ProgressBar progressBar = view.findViewById(R.id.loading_playlists);
        final Button cancel = view.findViewById(R.id.cancel_create_playlist);

        // The list is fixed at half the screen height, truncated to an int: 960 px on a 1920 px
        // tall display.
        recyclerView.getLayoutParams().height = (int) (owner.context.getResources().getDisplayMetrics().heightPixels * 0.5);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(owner.context, 1));
        builder.setView(view);
        // This local dialog shadows the bottom sheet field; from here on, dialog means the picker.
        final Dialog dialog = builder.create();
        final Audio audio = this.audio;
        // The request starts only once the picker is on screen, and its callback drops the
        // response if the picker has been closed by then.
        dialog.setOnShowListener(dialogInterface -> App.vkApi.getPlaylists(App.getCurrentUserId(), "owned", App.getAccessToken(this.owner.context), Locale.getDefault().getLanguage(), "5.91").enqueue(new PlaylistLoadCallback(this.owner.context, dialog, recyclerView, audio, progressBar)));
        cancel.setOnClickListener(v1 -> {
            // Dismisses only if still showing, so a late tap does nothing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowUtils.setBackgroundColor(0, window);
        }
        dialog.show();
    }
}
