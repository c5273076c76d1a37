/*
 * Stops the refresh spinner on any outcome. A missing body, response or item list, or a network
 * failure, reports the trends error. A good reply is stored on the fragment, and while the
 * fragment still has a context, it is listed through a fade-in SearchTrendsAdapter.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.SearchTrends;

/**
 * The search trends shown by SearchFragment when it has no query: kept as the fragment's response
 * and listed by SearchTrendsAdapter.
 */
public class SearchTrendsCallback implements Callback<SearchTrends> {
    public final SearchFragment fragment;

    public SearchTrendsCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<SearchTrends> call, Response<SearchTrends> response) {
        SearchTrends body = response.body();
        // Stopped first, so the spinner ends even on a bad reply.
        fragment.refreshLayout.setRefreshing(false);
        if (body == null || body.getResponse() == null || body.getResponse().getItems() == null) {
            App.showMessage("Error while loading trends", 0);
            return;
        }
        // Stored before the context check, so a detached fragment still keeps the data.
        fragment.response = body;
        if (fragment.getContext() == null) return;
        // The fragment itself is passed along, so taps in the adapter use its current context to
        // open searches.
        fragment.recyclerView.setAdapter(new AlphaInAnimationAdapter(new SearchTrendsAdapter(fragment.getContext(),
                body.getResponse().getItems(), fragment)));
    }

    @Override
    public void onFailure(Call<SearchTrends> call, Throwable t) {
        fragment.refreshLayout.setRefreshing(false);
        App.showMessage("Error while loading trends", 0);
    }
}
