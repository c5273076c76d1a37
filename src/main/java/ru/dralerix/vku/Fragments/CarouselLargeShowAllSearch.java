/*
 * Shows every item of one catalog search block in a pull-to-refresh list and pages more items in
 * as the user scrolls. onCreateView either rebuilds an adapter from data and lists kept in saved
 * state, or clears everything and calls loadBlock for the first page. loadBlock sends the source
 * item's id and the previous next_from cursor to App.vkApi.getCatalogBlockSearch. In the callback
 * it appends new items to the list matching the block type, then either notifies the existing
 * adapter or creates one together with its grid layout. The scroll listener and onRefresh both
 * re-enter loadBlock, while isLoading and the refresh spinner mark a request in flight.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.state.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.dralerix.vku.App;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.GetCatalogBlockByIdRootSearch;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.Models.SearchArtistItem;
import ru.dralerix.vku.Models.SearchQueryArtist;
import ru.dralerix.vku.Models.SearchQueryItem;
import ru.dralerix.vku.Models.UserCatalog;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import retrofit2.Callback;
import retrofit2.Call;
import unnamed.SearchArtistGridAdapter;
import unnamed.FragmentNavigator;
import unnamed.PlaylistAdapter3;
import retrofit2.Response;
import unnamed.AudioListAdapter;
import unnamed.SearchArtistAdapter2;

public class CarouselLargeShowAllSearch extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The adapters are given these same list objects, so appending to a list and then notifying
     * the adapter updates the screen without building a new adapter.
     */
    @State public ArrayList<Playlist> playlists = new ArrayList<>();
    @State public ArrayList<Group> groups = new ArrayList<>();
    @State public ArrayList<UserCatalog> users = new ArrayList<>();
    @State public ArrayList<SearchQueryArtist> artists = new ArrayList<>();
    @State public ArrayList<Audio> audios = new ArrayList<>();
    @State public ArrayList<Profile> profiles = new ArrayList<>();
    /**
     * Filled only for "single_playlist" blocks, which show this one playlist instead of the
     * playlists list.
     */
    @State public Playlist singlePlaylist;
    /**
     * Latest response. Its block type picks the adapter and its next_from is the cursor for the
     * following page; null means nothing has been loaded yet.
     */
    @State public GetCatalogBlockByIdRootSearch data;
    @State public String title;
    /**
     * Cursor sent with the most recent request; null asks for the first page.
     */
    @State public String start_from;
    /**
     * Not among the saved fields. loadBlock reads its id, treating a SearchQueryItem one way and
     * any other value as a SearchArtistItem.
     */
    public Object sourceItem;
    public TextView titleView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * True from the start of a request until its callback runs, so scrolling does not start a
     * second request.
     */
    public boolean isLoading;
    /**
     * Prefetch distance in items. With 40 items and item 35 the last visible, 40 <= 35 + 5 holds
     * and the next page is requested.
     */
    public int loadThreshold = 5;
    /**
     * Set in the scroll listener to the total item count, not to a position.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.carousel_large_show_all, container, false);
        // Runs before title and data are read below, so any state it restores is already in place
        // when they are used.
        FragmentNavigator.restoreState(this, savedInstanceState);
        titleView = view.findViewById(R.id.text_title);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        titleView.setText(title);
        // The item size is treated as fixed, so content changes do not trigger a relayout of the
        // RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        // A non-null data here means state was kept, so the adapter is rebuilt from the saved
        // lists without a new request.
        if (data != null) {
            refreshLayout.setRefreshing(true);
            refreshLayout.setRefreshing(false);
            try {
                // A null response, block or type throws a NullPointerException, which the catch
                // below turns into an error message. A type matching no case leaves the list
                // without an adapter.
                switch (data.getResponse().getBlock().getType()) {
                    case "playlists":{
                        // Playlists are shown three per row, with the groups and profiles lists
                        // passed in beside them.
                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), playlists, groups, profiles)));
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        break;
                    }
                    case "single_playlist":{
                        // Wraps the single playlist in a one-element list, because
                        // PlaylistAdapter3 takes a list.
                        List<Playlist> single = new ArrayList<>();
                        single.add(singlePlaylist);
                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), single, groups, profiles)));
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        break;
                    }
                    // Both audio block types share one single-column list.
                    case "audios":
                    case "audios_list":{
                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioListAdapter(requireContext(), audios)));
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        break;
                    }
                    // Both custom_image types read the same artists list and differ only in
                    // adapter and column count: one column here, three for "custom_image_big".
                    case "custom_image_small":{
                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new SearchArtistAdapter2(requireContext(), artists)));
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        break;
                    }
                    case "custom_image_big":{
                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new SearchArtistGridAdapter(requireContext(), artists)));
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        break;
                    }
                }
            } catch (NullPointerException e){
                e.printStackTrace();
                App.showMessage("Error while loading block", Toast.LENGTH_SHORT);
            }
        } else {
            // Nothing was restored, so every list is emptied and data set to null. That makes
            // loadBlock send a null cursor and fetch the first page into empty lists.
            playlists.clear();
            groups.clear();
            users.clear();
            audios.clear();
            profiles.clear();
            artists.clear();
            singlePlaylist = null;
            data = null;
            loadBlock();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Null before any adapter and layout manager have been set, for example while the
                // first page is still loading.
                final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                firstVisiblePosition = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // load the next page when close to the end and the block has more items
                if (!isLoading && firstVisiblePosition <= lastVisiblePosition + loadThreshold) {
                    // Only pages on when the last response gave a next_from cursor and fewer items
                    // are listed than the block's count. For example, with count 100 and 100 items
                    // listed, no more requests are made.
                    if (data != null && data.getResponse() != null && data.getResponse().getBlock() != null && data.getResponse().getBlock().getNext_from() != null && firstVisiblePosition < data.getResponse().getBlock().getCount()) {
                        loadBlock();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // An IllegalStateException from saving is printed and swallowed, so the save call does not
        // crash the fragment.
        try {
            FragmentNavigator.saveState(this, bundle);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of the block and merges it into the lists. The first call runs with data
     * null and creates the adapter. Later calls reuse data's cursor and append.
     */
    public final void loadBlock() {
        // Set before the request so the scroll listener and the spinner reflect a load in flight.
        // Every outcome below sets it back to false.
        isLoading = true;
        refreshLayout.setRefreshing(true);
        // The cursor comes from the previous response. On a first load or after a refresh, data is
        // null and start_from becomes null.
        if(data != null &&  data.getResponse().getBlock().getNext_from() != null) start_from = data.getResponse().getBlock().getNext_from(); else start_from = null;
        if(sourceItem instanceof SearchQueryItem) {
            SearchQueryItem item = (SearchQueryItem) sourceItem;
            // A missing id ends the load at once with the spinner off and an error message,
            // without sending a request.
            if(item.getId() != null) {
                // Sends the block id, 1L, the cursor, the device ANDROID_ID, the device language,
                // the access token and "5.91". enqueue runs the call asynchronously and delivers
                // the result to the callback below.
                App.vkApi.getCatalogBlockSearch(item.getId(), 1L, start_from, Settings.Secure.getString(requireContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID), Locale.getDefault().getLanguage(), App.getAccessToken(requireContext()), "5.91").enqueue(new Callback<GetCatalogBlockByIdRootSearch>() {
                    @Override
                    public void onResponse(Call<GetCatalogBlockByIdRootSearch> call, Response<GetCatalogBlockByIdRootSearch> response) {
                        // Each response replaces data, even a null body, so the next cursor and
                        // the type checks always come from the latest page.
                        data = response.body();
                        if (data != null && data.getResponse() != null && data.getResponse().getBlock() != null) {
                            switch (data.getResponse().getBlock().getType()) {
                                case "playlists":{
                                    // An empty or missing page appends nothing and leaves the
                                    // adapter untouched, but the flags are still reset below.
                                    if(data.getResponse().getBlock().getPlaylists() != null && data.getResponse().getBlock().getPlaylists().size() > 0){
                                        playlists.addAll(data.getResponse().getBlock().getPlaylists());
                                        // Groups and profiles from the response are appended
                                        // alongside the playlists, into the same lists
                                        // PlaylistAdapter3 was given.
                                        groups.addAll(data.getResponse().getGroups());
                                        profiles.addAll(data.getResponse().getProfiles());
                                        if (recyclerView.getAdapter() != null){
                                            // The insert starts at the index of the first new
                                            // playlist. With 20 playlists already listed and 10
                                            // new ones that equal none of them, that index is 20
                                            // and 10 rows are announced.
                                            recyclerView.getAdapter().notifyItemRangeInserted(playlists.indexOf(data.getResponse().getBlock().getPlaylists().get(0)), data.getResponse().getBlock().getPlaylists().size());
                                        } else{
                                            // No adapter yet means this is the first page, so the
                                            // adapter and its three-column layout are created now.
                                            recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), playlists, groups, profiles)));
                                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                        }
                                    }
                                    break;
                                }
                                case "single_playlist":{
                                    if(data.getResponse().getBlock().getPlaylist() != null){
                                        // A single playlist replaces any earlier one, and a new
                                        // adapter is built each time instead of notifying.
                                        singlePlaylist = data.getResponse().getBlock().getPlaylist();
                                        List<Playlist> single = new ArrayList<>();
                                        single.add(singlePlaylist);
                                        profiles.addAll(data.getResponse().getProfiles());
                                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), single, groups, profiles)));
                                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                    }
                                    break;
                                }
                                case "audios":
                                case "audios_list":{
                                    if(data.getResponse().getBlock().getAudios() != null && data.getResponse().getBlock().getAudios().size() > 0){
                                        // Appended audios follow the same scheme as playlists:
                                        // notify the inserted range if an adapter exists,
                                        // otherwise create the one-column list.
                                        audios.addAll(data.getResponse().getBlock().getAudios());
                                        if (recyclerView.getAdapter() != null){
                                            recyclerView.getAdapter().notifyItemRangeInserted(
                                                    audios.indexOf(data.getResponse().getBlock().getAudios().get(0)),
                                                    data.getResponse().getBlock().getAudios().size());
                                        }else{
                                            recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioListAdapter(requireContext(), audios)));
                                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                        }
                                    }
                                    break;
                                }
                                case "custom_image_small":{
                                    if(data.getResponse().getBlock().getItems() != null && data.getResponse().getBlock().getItems().size() > 0){
                                        // "custom_image_small" items go into artists and appear in
                                        // a one-column list.
                                        artists.addAll(data.getResponse().getBlock().getItems());
                                        if (recyclerView.getAdapter() != null){
                                            recyclerView.getAdapter().notifyItemRangeInserted(artists.indexOf(data.getResponse().getBlock().getItems().get(0)), data.getResponse().getBlock().getItems().size());
                                        }else {
                                            recyclerView.setAdapter(new AlphaInAnimationAdapter(new SearchArtistAdapter2(requireContext(), artists)));
                                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                        }
                                    }
                                    break;
                                }
                                case "custom_image_big":{
                                    if(data.getResponse().getBlock().getItems() != null && data.getResponse().getBlock().getItems().size() > 0){
                                        // "custom_image_big" items also go into artists but appear
                                        // three per row.
                                        artists.addAll(data.getResponse().getBlock().getItems());
                                        if (recyclerView.getAdapter() != null){
                                            recyclerView.getAdapter().notifyItemRangeInserted(artists.indexOf(data.getResponse().getBlock().getItems().get(0)), data.getResponse().getBlock().getItems().size());
                                        }else {
                                            recyclerView.setAdapter(new AlphaInAnimationAdapter(new SearchArtistGridAdapter(requireContext(), artists)));
                                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                        }
                                    }
                                    break;
                                }
                            }
                        } else App.showMessage("Error while loading block", Toast.LENGTH_SHORT);
                        // Clears the spinner and isLoading after any parsed response, including
                        // empty pages and unknown types, so paging can continue.
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<GetCatalogBlockByIdRootSearch> call, Throwable throwable) {
                        // Network or conversion failures add nothing to the lists, but they still
                        // clear the flags so a later scroll or refresh can retry.
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                        App.showMessage("Error while loading block", Toast.LENGTH_SHORT);
                    }
                });
            } else {
                // Reached when the SearchQueryItem has no id.
                refreshLayout.setRefreshing(false);
                isLoading = false;
                App.showMessage("Error while loading block", Toast.LENGTH_SHORT);
            }
        } else {
            // Any sourceItem that is not a SearchQueryItem is cast here. The null check on the
            // next line runs only after the cast.
            SearchArtistItem item = (SearchArtistItem) sourceItem;
            if (sourceItem != null && item.getId() != null) {
                // Sends the same request as the SearchQueryItem branch, with this item's id.
                App.vkApi.getCatalogBlockSearch(item.getId(), 1L, start_from, Settings.Secure.getString(requireContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID), Locale.getDefault().getLanguage(), App.getAccessToken(requireContext()), "5.91").enqueue(new Callback<GetCatalogBlockByIdRootSearch>() {
                    @Override
                    public void onResponse(Call<GetCatalogBlockByIdRootSearch> call, Response<GetCatalogBlockByIdRootSearch> response) {
                        // The handling from here down repeats the SearchQueryItem callback case
                        // for case, so the two branches fill the lists the same way.
                        data = response.body();
                        if (data != null && data.getResponse() != null && data.getResponse().getBlock() != null) {
                            switch (data.getResponse().getBlock().getType()) {
                                case "playlists":{
                                    if(data.getResponse().getBlock().getPlaylists() != null && data.getResponse().getBlock().getPlaylists().size() > 0){
                                        playlists.addAll(data.getResponse().getBlock().getPlaylists());
                                        groups.addAll(data.getResponse().getGroups());
                                        profiles.addAll(data.getResponse().getProfiles());
                                        if (recyclerView.getAdapter() != null){
                                            recyclerView.getAdapter().notifyItemRangeInserted(playlists.indexOf(data.getResponse().getBlock().getPlaylists().get(0)), data.getResponse().getBlock().getPlaylists().size());
                                        } else{
                                            recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), playlists, groups, profiles)));
                                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                        }
                                    }
                                    break;
                                }
                                case "single_playlist":{
                                    if(data.getResponse().getBlock().getPlaylist() != null){
                                        singlePlaylist = data.getResponse().getBlock().getPlaylist();
                                        List<Playlist> single = new ArrayList<>();
                                        single.add(singlePlaylist);
                                        profiles.addAll(data.getResponse().getProfiles());
                                        recyclerView.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter3(requireContext(), single, groups, profiles)));
                                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                    }
                                    break;
                                }
                                case "audios":
                                case "audios_list":{
                                    if(data.getResponse().getBlock().getAudios() != null && data.getResponse().getBlock().getAudios().size() > 0){
                                        audios.addAll(data.getResponse().getBlock().getAudios());
                                        if (recyclerView.getAdapter() != null){
                                            recyclerView.getAdapter().notifyItemRangeInserted(
                                                    audios.indexOf(data.getResponse().getBlock().getAudios().get(0)),
                                                    data.getResponse().getBlock().getAudios().size());
                                        }else{
                                            recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioListAdapter(requireContext(), audios)));
                                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                        }
                                    }
                                    break;
                                }
                                case "custom_image_small":{
                                    if(data.getResponse().getBlock().getItems() != null && data.getResponse().getBlock().getItems().size() > 0){
                                        artists.addAll(data.getResponse().getBlock().getItems());
                                        if (recyclerView.getAdapter() != null){
                                            recyclerView.getAdapter().notifyItemRangeInserted(artists.indexOf(data.getResponse().getBlock().getItems().get(0)), data.getResponse().getBlock().getItems().size());
                                        }else {
                                            recyclerView.setAdapter(new AlphaInAnimationAdapter(new SearchArtistAdapter2(requireContext(), artists)));
                                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                        }
                                    }
                                    break;
                                }
                                case "custom_image_big":{
                                    if(data.getResponse().getBlock().getItems() != null && data.getResponse().getBlock().getItems().size() > 0){
                                        artists.addAll(data.getResponse().getBlock().getItems());
                                        if (recyclerView.getAdapter() != null){
                                            recyclerView.getAdapter().notifyItemRangeInserted(artists.indexOf(data.getResponse().getBlock().getItems().get(0)), data.getResponse().getBlock().getItems().size());
                                        }else {
                                            recyclerView.setAdapter(new AlphaInAnimationAdapter(new SearchArtistGridAdapter(requireContext(), artists)));
                                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                        }
                                    }
                                    break;
                                }
                            }
                        } else App.showMessage("Error while loading block", Toast.LENGTH_SHORT);
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<GetCatalogBlockByIdRootSearch> call, Throwable throwable) {
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                        App.showMessage("Error while loading block", Toast.LENGTH_SHORT);
                    }
                });
            } else {
                // Reached when sourceItem is null or has no id.
                refreshLayout.setRefreshing(false);
                isLoading = false;
                App.showMessage("Error while loading block", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Pull-to-refresh reloads the block from its first page.
     */
    @Override
    public void onRefresh() {
        isLoading = true;
        // Emptying the lists before loading keeps the fresh page from being appended to the old
        // items.
        playlists.clear();
        groups.clear();
        users.clear();
        audios.clear();
        profiles.clear();
        artists.clear();
        singlePlaylist = null;
        // With the adapter removed, the response takes the branches that create a new adapter
        // instead of notifying an inserted range.
        recyclerView.setAdapter(null);
        // Clearing data makes loadBlock send a null cursor, so the first page is fetched.
        data = null;
        loadBlock();
    }
}
