/*
 * Replaces a bottom sheet with a dialog that lists the current user's owned playlists so the given
 * audio can be added to one. The list is fetched only after the dialog is shown, and
 * PlaylistsCallback fills it and handles the selection.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;

public class AddToPlaylistClickListener implements View.OnClickListener {
    public final PlaylistAdapter2 host;
    public final BottomSheetDialog dialog;
    public final Audio audio;
    public AddToPlaylistClickListener(PlaylistAdapter2 host, BottomSheetDialog dialog, Audio audio) {
        this.host = host;
        this.dialog = dialog;
        this.audio = audio;
    }
    public void onClick(View v) {
        // The sheet is closed before the new dialog opens, so the two are never shown together.
        dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(host.context);
        View view = LayoutInflater.from(host.context).inflate(R.layout.dialog_playlists, null);

        RecyclerView playlistsList = view.findViewById(R.id.dialog_playlists_list);
        ProgressBar progressBar = view.findViewById(R.id.dialog_playlists_progress);
        Button buttonCancel = view.findViewById(R.id.button_cancel);

        // Caps the list at half the screen height; on a 1920 px tall display it gets 960 px, and
        // longer lists scroll inside it.
        playlistsList.getLayoutParams().height = (int) (host.context.getResources().getDisplayMetrics().heightPixels * 0.5);
        playlistsList.setHasFixedSize(false);
        playlistsList.setLayoutManager(new GridLayoutManager(host.context, 1));

        builder.setView(view);

        final Dialog alertDialog = builder.create();
        // Fetching from the show listener means the dialog is already showing when the response
        // arrives, which PlaylistsCallback checks before touching any views.
        alertDialog.setOnShowListener(di -> App.vkApi.getPlaylists(App.getCurrentUserId(), "owned", App.getAccessToken(host.context), Locale.getDefault().getLanguage(), "5.91").enqueue(new PlaylistsCallback(host.context, alertDialog, playlistsList, audio, progressBar)));

        buttonCancel.setOnClickListener((view1) -> {
            // The isShowing guard keeps a second tap from dismissing an already closed dialog.
            if (alertDialog.isShowing()) alertDialog.dismiss();
        });
        Window dialogWindow = alertDialog.getWindow();

        // getWindow can return null, so the background is only set when a window exists.
        if (dialogWindow != null) WindowUtils.setBackgroundColor(0, dialogWindow);

        alertDialog.show();
    }
}
