package unnamed;

import android.view.View;

/**
 * The track menu's recommendations row. The row is always hidden, so a tap does nothing.
 */
public class RecommendationsClickListener implements View.OnClickListener {
    public final AudioListAdapter host;

    public RecommendationsClickListener(AudioListAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
