package unnamed;

import android.view.View;

/**
 * The repost row of the track menu. The row is always hidden, so a tap does nothing.
 */
public class RepostClickListener implements View.OnClickListener {
    public final AudioMenuHost host;

    public RepostClickListener(AudioMenuHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
