package unnamed;

import android.view.View;

import ru.dralerix.vku.App;

/**
 * The play button of a playlist's header: plays the playlist's tracks from the first.
 */
public class PlayPlaylistClickListener implements View.OnClickListener {
    public final PlaylistAdapter2 adapter;

    public PlayPlaylistClickListener(PlaylistAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.audios == null || adapter.audios.isEmpty()) return;
        if (App.getPlayerViewController(adapter.context) != null) App.getPlayerViewController(adapter.context).showLoadingState();
        PlayerState.play(adapter.audios, 0, true);
    }
}
