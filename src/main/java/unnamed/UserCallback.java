/*
 * Handles the users lookup reply for a tapped user card. The first user's name and id fill the
 * catalog entry's title and audio page URL, and the card's image and meta are copied from the
 * search page. The entry is then passed, serialized as "data", to a new FriendAudiosFragment
 * opened through FragmentNavigator. A missing body, an empty list and a network failure all show
 * the same error message.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.FriendAudiosFragment;
import ru.dralerix.vku.Models.SearchArtistPage;
import ru.dralerix.vku.Models.UserCatalog;
import ru.dralerix.vku.Models.UsersGet;
import ru.dralerix.vku.Models.UsersGetResponse;

/**
 * A user card of the search results was tapped: fills the catalog entry from the user and the
 * card, then opens the user's music.
 */
public class UserCallback implements Callback<UsersGet> {
    public final SearchArtistsAdapter adapter;
    public final UserCatalog catalog;
    public final SearchArtistPage page;

    public UserCallback(SearchArtistsAdapter adapter, UserCatalog catalog, SearchArtistPage page) {
        this.adapter = adapter;
        this.catalog = catalog;
        this.page = page;
    }

    @Override
    public void onResponse(Call<UsersGet> call, Response<UsersGet> response) {
        // A null body and a null or empty user list both end in the error below, with nothing
        // opened.
        List<UsersGetResponse> users = response.body() != null ? response.body().getResponse() : null;
        if (users == null || users.isEmpty()) {
            App.showMessage("Error while loading user", 0);
            return;
        }
        UsersGetResponse user = users.get(0);
        // Joined with one space: first name "A" and last name "B" give "A B".
        catalog.setTitle(String.format("%s %s", user.getFirstName(), user.getLastName()));
        catalog.setUrl(String.format("https://vk.com/audios%s", user.getId()));
        catalog.setImage(page.getImage());
        catalog.setMeta(page.getMeta());
        FriendAudiosFragment fragment = new FriendAudiosFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", catalog);
        fragment.setArguments(bundle);
        FragmentNavigator.openFragment(adapter.context, fragment);
    }

    @Override
    public void onFailure(Call<UsersGet> call, Throwable t) {
        App.showMessage("Error while loading user", 0);
    }
}
