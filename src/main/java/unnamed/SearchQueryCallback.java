/*
 * Stops the refresh spinner on every reply. A missing body, response or item list shows a search
 * error. Otherwise the body is stored on the fragment, and if it still has a context, a fade-in
 * SearchResultsAdapter is built from items, groups and profiles. A network failure also stops the
 * spinner and shows the error.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.SearchQuery;

/**
 * Search results for SearchFragment's query: kept as the fragment's response and shown as
 * SearchResultsAdapter rows.
 */
public class SearchQueryCallback implements Callback<SearchQuery> {
    public final SearchFragment fragment;

    public SearchQueryCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<SearchQuery> call, Response<SearchQuery> response) {
        SearchQuery body = response.body();
        // Done before the checks, so a failed or empty reply does not leave the spinner running.
        fragment.refreshLayout.setRefreshing(false);
        if (body == null || body.getResponse() == null || body.getResponse().getItems() == null) {
            App.showMessage("Error while searching", 0);
            return;
        }
        // Kept even if the fragment has lost its context meanwhile.
        fragment.response = body;
        // Without a context no adapter can be built, so the list stays unchanged.
        if (fragment.getContext() == null) return;
        fragment.recyclerView.setAdapter(new AlphaInAnimationAdapter(new SearchResultsAdapter(fragment.getContext(),
                body.getResponse().getItems(), body.getResponse().getGroups(), body.getResponse().getProfiles())));
    }

    @Override
    public void onFailure(Call<SearchQuery> call, Throwable t) {
        fragment.refreshLayout.setRefreshing(false);
        App.showMessage("Error while searching", 0);
    }
}
