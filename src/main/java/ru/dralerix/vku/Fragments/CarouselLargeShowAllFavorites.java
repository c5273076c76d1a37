/*
 * Shows the playlists of the user UID in a three-column grid, loading them page by page with
 * App.vkApi.getPlaylistsPage. The offset of each request is the number of playlists already
 * loaded, and each reply updates allPlaylistCount and appends playlists, groups and profiles.
 * onCreateView restores state and reuses the saved playlists, or loads the first page when there
 * are none. A scroll listener requests more near the end while fewer than allPlaylistCount items
 * are shown, and onRefresh clears everything and reloads from offset 0.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.state.State;

import java.util.ArrayList;
import java.util.Locale;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.GetPlaylists;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.Models.UserCatalog;
import ru.dralerix.vku.R;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import retrofit2.Callback;
import retrofit2.Call;
import com.evernote.android.state.StateSaver;
import unnamed.PlaylistAdapter3;
import retrofit2.Response;

public class CarouselLargeShowAllFavorites extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the one-argument constructor and kept in state, because the system recreates the
     * fragment through the empty constructor.
     */
    @State public Long UID;
    /**
     * Total playlist count from the latest reply; null until a reply arrives, and used by the
     * scroll listener as the upper bound.
     */
    @State public Long allPlaylistCount;

    @State public ArrayList<Playlist> playlists = new ArrayList<>();
    @State public ArrayList<UserCatalog> users = new ArrayList<>();
    @State public ArrayList<Profile> profiles = new ArrayList<>();
    @State public ArrayList<Group> groups = new ArrayList<>();
    /**
     * firstVisibleItem is filled with the adapter item count and lastVisibleItem with the last
     * visible position.
     */
    public int firstVisibleItem, lastVisibleItem;
    public boolean isLoading;
    public int prefetchThreshold = 5;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onRefresh() {
        // Clearing playlists makes the next request use offset 0, and the null adapter makes the
        // reply build a new one.
        isLoading = true;
        playlists.clear();
        users.clear();
        groups.clear();
        profiles.clear();
        recyclerView.setAdapter(null);

        loadNextPage();
    }

    public final void loadNextPage() {
        isLoading = true;
        swipeRefresh.setRefreshing(true);

        // The offset is the current list size, so with 30 playlists loaded the next request starts
        // at 30; a request must not be sent before the previous reply is appended.
        App.vkApi.getPlaylistsPage(UID, playlists.size(), 1, App.getAccessToken(requireContext()), Locale.getDefault().getLanguage(), "5.91").enqueue(new Callback<GetPlaylists>() {
            @Override
            public void onResponse(Call<GetPlaylists> call, Response<GetPlaylists> response) {
                GetPlaylists data = response.body();
                try {
                    // The total is read from every reply, so a change on the server side moves the
                    // paging limit.
                    allPlaylistCount = data.getResponse().getCount();
                    playlists.addAll(data.getResponse().getItems());
                    groups.addAll(data.getResponse().getGroups());
                    profiles.addAll(data.getResponse().getProfiles());
                    try {
                        // Notify the existing adapter about the appended range
                        recyclerView.getAdapter().notifyItemRangeInserted(playlists.indexOf(data.getResponse().getItems().get(0)), data.getResponse().getItems().size());
                    } catch (NullPointerException e) {
                        // No adapter yet: create it
                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), playlists, groups, profiles)));
                        // The grid layout is installed only with a new adapter, that is, on the
                        // first page after creation or refresh.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    App.showMessage("Error while loading block", 0);
                }
                swipeRefresh.setRefreshing(false);
                isLoading = false;
            }

            @Override
            public void onFailure(Call<GetPlaylists> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                isLoading = false;
                App.showMessage("Error while loading playlists", 0);
            }
        });
    }

    public CarouselLargeShowAllFavorites() {

    }

    /**
     * Used to open the fragment for a given user; the id then survives recreation through the
     * saved state.
     */
    public CarouselLargeShowAllFavorites(Long UID) {
        this.UID = UID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_large_carousel, container, false);
        // Restoring before the list check lets saved playlists be shown again without a network
        // request.
        StateSaver.restoreInstanceState(this, savedInstanceState);

        TextView titleView = layout.findViewById(R.id.title);

        recyclerView = layout.findViewById(R.id.recycler_fragment);
        swipeRefresh = layout.findViewById(R.id.swipe_refresh_layout);

        titleView.setText(R.string.recent);

        swipeRefresh.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);

        // Saved playlists mean groups and profiles were saved alongside them, so the adapter is
        // rebuilt from all three.
        if (playlists != null && playlists.size() != 0) {
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setRefreshing(false);
            try {
                recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), playlists, groups, profiles)));
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            } catch (NullPointerException e) {
                e.printStackTrace();
                App.showMessage("Error while loading block", 0);
            }
        } else {
            loadNextPage();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
                if (layoutManager == null) {
                    return;
                }
                firstVisibleItem = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (isLoading) {
                    return;
                }
                // Load the next page when close to the end and more playlists exist
                if (firstVisibleItem <= lastVisibleItem + prefetchThreshold) {
                    // With allPlaylistCount 50, 30 items and position 27 last visible, 30 <= 32
                    // and 30 < 50, so the page at offset 30 is requested.
                    if (firstVisibleItem < allPlaylistCount) {
                        loadNextPage();
                    }
                }
            }
        });

        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            StateSaver.saveInstanceState(this, savedInstanceState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
