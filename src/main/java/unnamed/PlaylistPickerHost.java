/*
 * On tap, closes the track's menu sheet and opens an AlertDialog holding the playlist picker
 * layout. Only once that dialog is shown does it request the current user's owned playlists. The
 * reply goes to PlaylistLoadCallback along with the dialog, the list, the progress bar and the
 * track. The cancel button just closes the picker.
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

/**
 * Track menu row of AudioListAdapter: closes the menu and opens a picker of the user's own
 * playlists (loaded once the picker shows) to add the track to one of them.
 */
public class PlaylistPickerHost implements View.OnClickListener {
    public final AudioListAdapter owner;
    public final BottomSheetDialog dialog;
    public final Audio audio;

    public PlaylistPickerHost(AudioListAdapter owner, BottomSheetDialog dialog, Audio audio) {
        this.owner = owner;
        this.dialog = dialog;
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {
        // The menu sheet is closed first, so only the picker stays on screen.
        dialog.dismiss();
        // Inflated without a parent because setView on the dialog attaches it.
        View view = LayoutInflater.from(owner.context).inflate(R.layout.dialog_playlist_pick, null);
        RecyclerView recyclerView = view.findViewById(R.id.playlists);
        ProgressBar progressBar = view.findViewById(R.id.loading_playlists);
        Button cancel = view.findViewById(R.id.cancel_create_playlist);
        // Half the screen height; longer lists scroll.
        recyclerView.getLayoutParams().height = (int) (owner.context.getResources().getDisplayMetrics().heightPixels * 0.5);
        recyclerView.setHasFixedSize(false);
        // A one-column grid lays the playlists out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(owner.context, 1));
        Dialog picker = new AlertDialog.Builder(owner.context).setView(view).create();
        // The request is sent from the show listener, so the views the callback fills are already
        // on screen. The device language code goes along with it.
        picker.setOnShowListener(dialogInterface -> App.vkApi.getPlaylists(App.getCurrentUserId(), "owned", App.getAccessToken(owner.context), Locale.getDefault().getLanguage(), "5.91").enqueue(new PlaylistLoadCallback(owner.context, picker, recyclerView, audio, progressBar)));
        cancel.setOnClickListener(v1 -> {
            // The isShowing check keeps a second tap from dismissing an already closed dialog.
            if (picker.isShowing()) picker.dismiss();
        });
        Window window = picker.getWindow();
        // getWindow can be null, so the background is set only when a window exists.
        if (window != null) WindowUtils.setBackgroundColor(0, window);
        picker.show();
    }
}
