/*
 * Shows one paged catalog block as a list or grid, fetching pages through
 * App.vkApi.getCatalogBlock and appending each page to the list that matches the block type.
 * onCreateView restores the @State fields first. If a reply is already held, it rebuilds the
 * adapter from the saved lists; otherwise it requests the first page. A scroll listener calls
 * loadNextPage when the end of the list comes near and the last reply has next_from, and isLoading
 * keeps requests from overlapping. onRefresh empties every list and reloads from the start.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;
import android.provider.Settings;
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
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.GetCatalogBlockByIdRoot;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.Item;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.Models.UserCatalog;
import ru.dralerix.vku.R;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import retrofit2.Callback;
import retrofit2.Call;
import com.evernote.android.state.StateSaver;
import unnamed.PlaylistAdapter3;
import unnamed.UserCatalogAdapter;
import unnamed.AudioListAdapter;
import retrofit2.Response;

public class CarouselLargeShowAll extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * The cursor sent with each request, recomputed from data right before it goes out; null when
     * there is no previous reply or the reply had no next_from.
     */
    @State public String start_from;
    @State public ArrayList<Audio> audios = new ArrayList<>();
    @State public ArrayList<Playlist> playlists = new ArrayList<>();
    @State public ArrayList<Group> groups = new ArrayList<>();
    @State public ArrayList<UserCatalog> users = new ArrayList<>();

    /**
     * Not saved in state; its id selects the block, and when it or its id is null, loadNextPage
     * sends nothing and only shows the error message.
     */
    public Item item;
    /**
     * The last reply received: its next_from drives the next request and its block type picks the
     * adapter. Null means nothing is loaded, which makes onCreateView request a page.
     */
    @State public GetCatalogBlockByIdRoot data;
    @State public String title;
    @State public ArrayList<Profile> profiles = new ArrayList<>();
    /**
     * firstVisibleItem is filled with the adapter item count, not a position, while
     * lastVisibleItem holds the last visible position; the scroll check compares the two.
     */
    public int firstVisibleItem, lastVisibleItem;
    /**
     * Set at the start of each request and cleared when its callback ends; the scroll listener
     * does nothing while it is set.
     */
    public boolean isLoading;
    /**
     * How many items before the end a new page is requested. With 40 items and position 35 last
     * visible, 40 <= 35 + 5, so a load starts.
     */
    public int prefetchThreshold = 5;

    public TextView titleView;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onRefresh() {
        isLoading = true;
        audios.clear();
        playlists.clear();
        groups.clear();
        users.clear();
        profiles.clear();
        // With no adapter, the next reply's notifyItemRangeInserted call throws
        // NullPointerException, and that catch builds a fresh adapter.
        recyclerView.setAdapter(null);
        // Clearing data makes loadNextPage compute a null start_from, so the reload does not
        // continue from the old cursor.
        data = null;

        loadNextPage();
    }

    public final void loadNextPage() {
        isLoading = true;
        swipeRefresh.setRefreshing(true);
        // The cursor comes from the previous reply, so pages must be requested one after another,
        // each after the last reply has been stored in data.
        if (data != null && data.getResponse().getBlock().getNext_from() != null) {
            start_from = data.getResponse().getBlock().getNext_from();
        } else {
            start_from = null;
        }

        if (item != null && item.getId() != null) {
            App.vkApi.getCatalogBlock(item.getId(), 1L, start_from, Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID), Locale.getDefault().getLanguage(), App.getAccessToken(requireContext()), "5.91").enqueue(new Callback<GetCatalogBlockByIdRoot>() {
                @Override
                public void onResponse(Call<GetCatalogBlockByIdRoot> call, Response<GetCatalogBlockByIdRoot> response) {
                    // data is replaced even when the body is null, for example on an unsuccessful
                    // HTTP reply; the outer catch then reports it, and the null data stops further
                    // scroll loads.
                    data = response.body();
                    try {
                        // The block type chooses which list receives the items and which adapter
                        // shows them. Any other type adds nothing, but the spinner and isLoading
                        // are still reset below.
                        switch (data.getResponse().getBlock().getType()){
                            case "audios_special": case "top_audios": case "audios":
                                audios.addAll(data.getResponse().getBlock().getAudios());
                                // A null adapter is the signal for the first page: getAdapter()
                                // returns null, the call throws, and the catch creates the adapter
                                // over the whole list.
                                try {
                                    // The inserted range starts at the position of this page's
                                    // first element in the accumulated list. For example, after 20
                                    // earlier audios, a 10-item page gives the range (20, 10).
                                    if (data.getResponse().getBlock().getAudios().size() > 0) {
                                        // Notify the existing adapter about the appended range
                                        recyclerView.getAdapter().notifyItemRangeInserted(audios.indexOf(data.getResponse().getBlock().getAudios().get(0)), data.getResponse().getBlock().getAudios().size());
                                    }
                                } catch (NullPointerException e) {
                                    // No adapter yet: create it
                                    recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioListAdapter(requireContext(), audios)));
                                    // The layout manager is set only together with a new adapter;
                                    // a span of 1 shows the audios as a single column.
                                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                }
                                break;
                            case "playlists":
                                playlists.addAll(data.getResponse().getBlock().getPlaylists());
                                // Playlist pages also bring the groups and profiles of the reply,
                                // which PlaylistAdapter3 receives together with the playlists.
                                groups.addAll(data.getResponse().getGroups());
                                profiles.addAll(data.getResponse().getProfiles());
                                try {
                                    if (data.getResponse().getBlock().getPlaylists().size() > 0) {
                                        recyclerView.getAdapter().notifyItemRangeInserted(playlists.indexOf(data.getResponse().getBlock().getPlaylists().get(0)), data.getResponse().getBlock().getPlaylists().size());
                                    }
                                } catch (NullPointerException e) {
                                    recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), playlists, groups, profiles)));
                                    // Playlists and the custom_image_big items below are laid out
                                    // three per row.
                                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                }
                                break;
                            case "custom_image_big":
                                // custom_image_big blocks keep their items in users and are shown
                                // by UserCatalogAdapter.
                                users.addAll(data.getResponse().getBlock().getItems());
                                try {
                                    if (data.getResponse().getBlock().getItems().size() > 0) {
                                        recyclerView.getAdapter().notifyItemRangeInserted(users.indexOf(data.getResponse().getBlock().getItems().get(0)), data.getResponse().getBlock().getItems().size());
                                    }
                                } catch (NullPointerException e) {
                                    recyclerView.setAdapter(new AlphaInAnimationAdapter(new UserCatalogAdapter(requireContext(), users)));
                                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                }
                                break;
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        App.showMessage("Error while loading block", 0);
                    }
                    // Runs after both success and a caught error, so a later scroll can start the
                    // next request.
                    swipeRefresh.setRefreshing(false);
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<GetCatalogBlockByIdRoot> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                    isLoading = false;
                    App.showMessage("Error while loading block", 0);
                }
            });
        } else {
            // Without a block id nothing is requested, so the loading state is undone right away.
            swipeRefresh.setRefreshing(false);
            isLoading = false;
            App.showMessage("Error while loading block", 0);
        }
    }

    /**
     * The public no-argument constructor lets the system recreate the fragment; fields then come
     * back through StateSaver in onCreateView.
     */
    public CarouselLargeShowAll() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_large_carousel, container, false);
        // Restoring happens before title and data are read below, so a recreated view shows the
        // saved title and lists.
        StateSaver.restoreInstanceState(this, savedInstanceState);

        titleView = layout.findViewById(R.id.title);

        recyclerView = layout.findViewById(R.id.recycler_fragment);
        swipeRefresh = layout.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        titleView.setText(title);

        recyclerView.setHasFixedSize(true);

        // A held reply means the lists already contain its items, so the adapter is rebuilt from
        // them without a network request.
        if (data != null) {
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setRefreshing(false);
            try {
                switch (data.getResponse().getBlock().getType()){
                    case "audios_special": case "top_audios": case "audios":
                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioListAdapter(requireContext(), audios)));
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        break;
                    case "playlists":
                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), playlists, groups, profiles)));
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        break;
                    case "custom_image_big":
                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new UserCatalogAdapter(requireContext(), users)));
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        break;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                App.showMessage("Error while loading block", 0);
            }
        } else {
            // With no reply held, the first page is requested, which also shows the refresh
            // spinner.
            loadNextPage();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast relies on every adapter branch above installing a GridLayoutManager.
                GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
                if (layoutManager == null) {
                    return;
                }
                firstVisibleItem = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (isLoading) {
                    return;
                }
                // No page follows one without next_from, and an error reply holds no block.
                if (data == null || data.getResponse() == null || data.getResponse().getBlock() == null || data.getResponse().getBlock().getNext_from() == null) {
                    return;
                }
                // Load the next page when close to the end and more items exist
                if (firstVisibleItem <= lastVisibleItem + prefetchThreshold) {
                    // The block's count caps loading. With count 100, 40 items and position 36
                    // last visible, 40 <= 41 and 40 < 100, so the next page is requested.
                    if (firstVisibleItem < data.getResponse().getBlock().getCount()) {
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
