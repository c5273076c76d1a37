/*
 * Stops the refresh spinner on any outcome. A missing body, response or item list, or a network
 * failure, reports an error. Otherwise the body is stored on the fragment and the list gets a
 * fade-in adapter built from the items, groups and profiles.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.SearchArtist;

/**
 * An artist's catalog for SearchFragment's artist_id: kept as the fragment's response and shown
 * by SearchArtistAdapter.
 */
public class SearchArtistCallback implements Callback<SearchArtist> {
    public final SearchFragment fragment;

    public SearchArtistCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<SearchArtist> call, Response<SearchArtist> response) {
        SearchArtist body = response.body();
        // The spinner stops before any check, so it ends even on a bad reply.
        fragment.refreshLayout.setRefreshing(false);
        if (body == null || body.getResponse() == null || body.getResponse().getItems() == null) {
            App.showMessage("Error while loading artist", 0);
            return;
        }
        // Stored before the context check, so the fragment keeps the data even when it is
        // detached.
        fragment.response = body;
        // A detached fragment has no context to build the adapter with, so the list is left as it
        // is.
        if (fragment.getContext() == null) return;
        fragment.recyclerView.setAdapter(new AlphaInAnimationAdapter(new SearchArtistAdapter(fragment.getContext(),
                body.getResponse().getItems(), body.getResponse().getGroups(), body.getResponse().getProfiles())));
    }

    @Override
    public void onFailure(Call<SearchArtist> call, Throwable t) {
        fragment.refreshLayout.setRefreshing(false);
        App.showMessage("Error while loading artist", 0);
    }
}
