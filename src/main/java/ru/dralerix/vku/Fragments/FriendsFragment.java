/*
 * Shows the user's friends as a three-column grid of tiles and pages them in from the VK friends
 * endpoint, 50 at a time, as the user scrolls. loadFriends is the one fetch path: it is called on
 * first creation, from the scroll listener near the end of the grid, and from pull-to-refresh
 * after the list is reset. Each response is mapped into UserCatalog tiles that are appended to
 * friends, and the adapter reads that same list, so the list and the adapter must stay in step.
 * The loading flag keeps a single request in flight, and @State keeps the tiles and the last
 * response across state saving.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.state.State;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.FriendsGet;
import ru.dralerix.vku.Models.FriendsGetItem;
import ru.dralerix.vku.Models.Image;
import ru.dralerix.vku.Models.Meta;
import ru.dralerix.vku.Models.UserCatalog;
import ru.dralerix.vku.R;

import unnamed.UserCatalogAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import unnamed.FragmentNavigator;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import retrofit2.Response;

public class FriendsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tiles from every page loaded so far. Its size is the offset for the next request, and the
     * adapter is built over this same list object.
     */
    @State
    public ArrayList<UserCatalog> friends = new ArrayList<>();
    /**
     * Holds only the latest page's response and is replaced on each load. Its count bounds paging,
     * and a null value forces a fetch when the view is created.
     */
    @State
    public FriendsGet friendsGet;
    /**
     * True while a request is pending. The scroll listener checks it, so a burst of scroll events
     * starts at most one load.
     */
    public boolean loading;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public AppBarLayout appBar;

    /**
     * Static, so the saved app bar state is shared by all instances and outlives any single
     * fragment.
     */
    public static Bundle toolbarStateBundle = new Bundle();

    /**
     * visibleThreshold is how many positions before the end of the grid a new page gets requested.
     */
    public int firstVisibleItem, visibleThreshold = 5;
    public int lastVisibleItem;

    @Override
    public void onPause() {
        super.onPause();
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        // Stores true only when the behavior is an AppBarLayout.Behavior at offset 0, i.e. fully
        // expanded. Any other behavior or offset is stored as collapsed.
        toolbarStateBundle.putBoolean("toolbar_state", behavior instanceof AppBarLayout.Behavior && ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default of true makes the first resume, before any pause, show the bar expanded. The
        // false argument is passed to both calls.
        if (!toolbarStateBundle.getBoolean("toolbar_state", true)) App.collapseAppBar(appBar, false);
        else App.expandAppBar(appBar, false);
        // Dock item 5 is checked only when this screen sits in the dock; otherwise every
        // dock item is unchecked.
        if(FragmentNavigator.isInDock(getContext(), 5)) MainActivity.checkDockItem(5);
        else MainActivity.uncheckAllDockItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vk_catalog, container, false);
        // Must run before the null check below, so that restored friends and friendsGet are in
        // place when deciding whether to fetch.
        FragmentNavigator.bindState(FriendsFragment.this, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        appBar = rootView.findViewById(R.id.appbar);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // With no saved response the fetch starts here, and the response callback installs the
        // adapter later.
        if (friendsGet == null || friends == null)
            loadFriends();
        else {
            // Net effect is the spinner left off. The restored list is shown at once, with no
            // network call.
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setRefreshing(false);
            AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(new UserCatalogAdapter(getContext(), friends));
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                // firstVisibleItem receives the total item count of the layout manager, not a
                // position.
                firstVisibleItem = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (loading) return;
                // Example: 50 items and last visible position 46 with threshold 5 gives 50 <= 51,
                // so if the response count is 120 the next page loads. Once 120 items are present,
                // the second test stops further requests.
                if (firstVisibleItem <= lastVisibleItem + visibleThreshold && firstVisibleItem < friendsGet.getResponse().getCount())
                    loadFriends();
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // An IllegalStateException while saving is printed and swallowed, so the lifecycle
            // call still completes.
            FragmentNavigator.saveState(FriendsFragment.this, outState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Set before clearing, so scroll events during the reset cannot start a second load.
        loading = true;
        friends.clear();
        // With no adapter, the next response's notify call throws NullPointerException, and the
        // catch installs a fresh adapter over the emptied list.
        recyclerView.setAdapter(null);
        friendsGet = null;
        // friends is now empty, so the request starts at offset 0.
        loadFriends();
    }

    public final void loadFriends() {
        swipeRefresh.setRefreshing(true);
        // Set before the online check. The offline branch and both callbacks clear it again.
        loading = true;
        if(App.online) {
            // The offset is the number of friends already shown, so pages follow on: with 100
            // tiles loaded, the request starts at 100 and asks for 50 more.
            App.vkApi
                    .getFriends(
                            "hints",
                            "can_see_audio,photo_200_orig,verified",
                            50,
                            friends.size(),
                            Locale.getDefault().getLanguage(),
                            App.getAccessToken(getContext()),
                            "5.91"
                    )
                    .enqueue(new Callback<FriendsGet>() {
                        @Override
                        public void onResponse(Call<FriendsGet> friendsGetCall, Response<FriendsGet> friendsGetResponse) {
                            // A missing body or inner response shows a toast and leaves friends
                            // and friendsGet unchanged. The spinner and loading flag are still
                            // reset below.
                            if (friendsGetResponse.body() == null || friendsGetResponse.body().getResponse() == null)
                                App.showMessage("Error while loading. report to dev", Toast.LENGTH_SHORT);
                            else {
                                friendsGet = friendsGetResponse.body();
                                for (FriendsGetItem item : friendsGet.getResponse().getItems()) {
                                    UserCatalog catalog = new UserCatalog();
                                    // Title is "first last", and the url is built from the
                                    // friend's id.
                                    catalog.setTitle(String.format("%s %s", item.getFirstName(), item.getLastName()));
                                    catalog.setUrl(String.format("https://vk.com/audios%s", item.getId()));
                                    List<Image> imageList = new ArrayList<>();
                                    Image image = new Image();
                                    image.setUrl(item.getPhoto200orig());
                                    imageList.add(image);
                                    catalog.setImage(imageList);
                                    Meta meta = new Meta();
                                    StringBuilder icon = new StringBuilder();
                                    // The icon is a comma list: both flags give
                                    // "verified,trending", only trending gives "trending", and
                                    // neither gives an empty string.
                                    if (item.getVerified()) icon.append("verified");
                                    if (item.getTrending()) {
                                        if (icon.length() > 0) icon.append(",");
                                        icon.append("trending");
                                    }
                                    meta.setIcon(icon.toString());
                                    catalog.setMeta(meta);
                                    friends.add(catalog);
                                }

                                try {
                                    // New rows start at the old list size. Example: 150 tiles
                                    // after adding 50 means 50 rows inserted at position 100.
                                    recyclerView.getAdapter().notifyItemRangeInserted(friends.size() - friendsGet.getResponse().getItems().size(), friendsGet.getResponse().getItems().size());
                                } catch (NullPointerException e) {
                                    // Reached when getAdapter() returns null, i.e. on first load
                                    // or after a refresh. The new adapter wraps the whole list.
                                    recyclerView.setAdapter(new AlphaInAnimationAdapter(new UserCatalogAdapter(getContext(), friends)));
                                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                }
                            }
                            swipeRefresh.setRefreshing(false);
                            loading = false;
                        }

                        @Override
                        public void onFailure(Call<FriendsGet> friendsGetCall, Throwable t) {
                            swipeRefresh.setRefreshing(false);
                            loading = false;
                            App.showMessage("Error while loading. report to dev", Toast.LENGTH_SHORT);
                        }
                    });
        } else {
            // No request is made offline. The snackbar is shown and the flag and spinner are
            // reset, so a later scroll or refresh can try again.
            loading = false;
            App.showSnackbar(R.string.info_cannot_load_catalog, 0);
            swipeRefresh.setRefreshing(false);
        }
    }
}
