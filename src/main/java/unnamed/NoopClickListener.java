package unnamed;

import android.view.View;

/**
 * The "play repeatedly" row of the search results' track menu. The row is always hidden, so a tap
 * does nothing.
 */
public class NoopClickListener implements View.OnClickListener {
    public final SearchResultsAdapter host;

    public NoopClickListener(SearchResultsAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
