/*
 * Handles the reply to a group lookup made for a tapped artist card. It takes the first returned
 * group, fills the shared catalog's title and url from it and its image and meta from the card's
 * page, then opens FriendAudiosFragment with the catalog as the "data" argument. An empty or
 * missing reply, or a failed call, only shows an error message.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.FriendAudiosFragment;
import ru.dralerix.vku.Models.GroupGetById;
import ru.dralerix.vku.Models.GroupGetByIdResponse;
import ru.dralerix.vku.Models.SearchArtistPage;
import ru.dralerix.vku.Models.UserCatalog;

/**
 * A group card of the search results was tapped: fills the catalog entry from the group and the
 * card, then opens the group's music.
 */
public class GroupCallback implements Callback<GroupGetById> {
    /**
     * The adapter supplies the context used to open the fragment.
     */
    public final SearchArtistsAdapter adapter;
    public final UserCatalog catalog;
    public final SearchArtistPage page;

    public GroupCallback(SearchArtistsAdapter adapter, UserCatalog catalog, SearchArtistPage page) {
        this.adapter = adapter;
        this.catalog = catalog;
        this.page = page;
    }

    @Override
    public void onResponse(Call<GroupGetById> call, Response<GroupGetById> response) {
        // A missing body and a missing or empty group list are treated alike as failures.
        List<GroupGetByIdResponse> groups = response.body() != null ? response.body().getResponse() : null;
        if (groups == null || groups.isEmpty()) {
            App.showMessage("Error while loading group", 0);
            return;
        }
        // Only the first group is used when the reply holds several.
        GroupGetByIdResponse group = groups.get(0);
        catalog.setTitle(group.getName());
        // Group audio pages put a minus before the id.
        catalog.setUrl(String.format("https://vk.com/audios-%s", group.getId()));
        // Image and meta come from the tapped card, not from the group reply.
        catalog.setImage(page.getImage());
        catalog.setMeta(page.getMeta());
        FriendAudiosFragment fragment = new FriendAudiosFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", catalog);
        fragment.setArguments(bundle);
        // adapter.context must be a FragmentActivity for the transaction to run.
        FragmentNavigator.openFragment(adapter.context, fragment);
    }

    @Override
    public void onFailure(Call<GroupGetById> call, Throwable t) {
        App.showMessage("Error while loading group", 0);
    }
}
