package unnamed;

import android.view.View;

/**
 * The share row of the track menu. The row is always hidden, so a tap does nothing.
 */
public class ShareAudioClickListener implements View.OnClickListener {
    public final PlaylistAdapter2 host;

    public ShareAudioClickListener(PlaylistAdapter2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
