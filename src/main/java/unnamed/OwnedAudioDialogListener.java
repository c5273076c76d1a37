/*
 * Handles a click in the audio bottom sheet by closing it and opening a dialog that lists the
 * current user's owned playlists. The list is a one-column grid sized to half the screen height.
 * The playlist request is sent only once the dialog is shown. Its result goes to a
 * PlaylistsLoadCallback, which receives this listener, the dialog, the list, the audio and the
 * progress bar. The close button dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class OwnedAudioDialogListener implements View.OnClickListener{
    public final PlayerFragment host;

    public final BottomSheetDialog dialog;

    public final Audio audio;

    public OwnedAudioDialogListener(PlayerFragment host, BottomSheetDialog dialog, Audio audio) {
        this.host = host;
        this.dialog = dialog;
        this.audio = audio;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
        // Inflated with no parent; the list's own layout params are edited below.
        View pDialog = LayoutInflater.from(host.requireContext()).inflate(R.layout.albums_dialog, null);

        RecyclerView list = pDialog.findViewById(R.id.albums_list);
        ProgressBar load = pDialog.findViewById(R.id.recycler_load);
        Button close = pDialog.findViewById(R.id.view_close);

        ViewGroup.LayoutParams params = list.getLayoutParams();
        DisplayMetrics display = host.requireContext().getResources().getDisplayMetrics();
        // Changed in place before the first layout, so it takes effect without setLayoutParams.
        // For example, heightPixels 1920 gives 960.
        params.height = (int) (display.heightPixels * 0.5);

        list.setHasFixedSize(false);
        // A span count of 1 gives a single column.
        list.setLayoutManager(new GridLayoutManager(host.requireContext(), 1));

        builder.setView(pDialog);

        Dialog bottom = builder.create();
        Audio audio = this.audio;

        bottom.setOnShowListener(di -> {
            MusicApi api = App.vkApi;
            long userId = App.getCurrentUserId();
            String token = App.getAccessToken(host.requireContext());
            String language = Locale.getDefault().getLanguage();
            // The result is unused. Like the calls above, it throws IllegalStateException if the
            // fragment is no longer attached.
            host.requireContext();
            api.getPlaylists(userId,
                    "owned",
                    token,
                    language,
                    "5.91").enqueue(new PlaylistsLoadCallback(this, bottom, list, audio, load));

        });
        close.setOnClickListener(v -> {
            // The guard keeps a tap on an already dismissed dialog from doing anything.
            if (bottom.isShowing()) {
                bottom.dismiss();
            }
        });

        Window window = bottom.getWindow();
        if (window != null) {
            WindowUtils.setBackgroundColor(0, window);
        }

        bottom.show();
    }
}
