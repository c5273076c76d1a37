package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The artist row of a playlist's sheet. The row is always hidden for playlists, so a tap does
 * nothing.
 */
public class PlaylistArtistClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final BottomSheetDialog dialog;

    public PlaylistArtistClickListener(PlaylistAdapter adapter, BottomSheetDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    }
}
