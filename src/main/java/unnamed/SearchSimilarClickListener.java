/*
 * Each click passes the key "searchSimilar" and -1 to App.showMessage; the fragment argument is
 * not kept.
 */
package unnamed;

import android.view.View;

import ru.dralerix.vku.App;

public class SearchSimilarClickListener implements View.OnClickListener {
    public SearchSimilarClickListener(PlayerFragment playerFragment) {

    }
    @Override
    public void onClick(View v) {
        App.showMessage("searchSimilar", -1);
    }

}
