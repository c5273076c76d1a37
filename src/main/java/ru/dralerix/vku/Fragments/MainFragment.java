/*
 * Shows a recommendations catalog as a vertical list of carousels, taken from the VK catalog
 * endpoint or, when offline, from a JSON cache file that each successful fetch rewrites.
 * onViewCreated first tries to build the adapter from a catalog restored through @State and calls
 * loadRecommendations when that fails. Pull-to-refresh calls the same method. The app bar view and
 * its saved expanded state are static, so every instance of this class shares them.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.state.State;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Locale;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Catalog;
import ru.dralerix.vku.R;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import unnamed.CarouselAdapter;
import unnamed.FragmentNavigator;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import retrofit2.Response;

public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * One pool per fragment. Up to 15 views of view type 0 are kept for reuse.
     */
    public RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Cache file in the app data directory, written after each valid online response and read when
     * offline.
     */
    public final String cachePath = App.getDataDirectory() + "/mainFragment.json";

    @State
    public Parcelable recyclerState;
    @State
    public Catalog catalog;

    public static Bundle toolbarStateBundle = new Bundle();

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Static, so getAppBarLayout returns the app bar of whichever instance last ran onViewCreated.
     */
    public static AppBarLayout appBar;

    @Override
    public void onPause() {
        super.onPause();
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        // Records true only for an AppBarLayout.Behavior at offset 0, i.e. fully expanded.
        toolbarStateBundle.putBoolean("toolbar_state", behavior instanceof AppBarLayout.Behavior && ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!toolbarStateBundle.getBoolean("toolbar_state", true)) App.collapseAppBar(appBar, false);
        else App.expandAppBar(appBar, false);
        if(FragmentNavigator.isInDock(getContext(), 1)) MainActivity.checkDockItem(1);
        else MainActivity.uncheckAllDockItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Restores catalog and recyclerState before onViewCreated reads catalog.
        FragmentNavigator.bindState(MainFragment.this, savedInstanceState);
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            FragmentNavigator.saveState(MainFragment.this, outState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swipeRefresh = view.findViewById(R.id.main_refresh);
        swipeRefresh.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.swiperefresh_offset));
        recyclerView = view.findViewById(R.id.main_recycler);
        recyclerView.setHasFixedSize(true);
        // A grid with span 1 lays carousels out as a single column. Four items are prefetched
        // initially.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(layoutManager);
        recycledViewPool.setMaxRecycledViews(0, 15);
        recyclerView.setRecycledViewPool(recycledViewPool);
        appBar = view.findViewById(R.id.appbar);
        // A null catalog, or a catalog without a response, throws NullPointerException here, which
        // routes to a fetch or a cache read.
        try {
            AnimationAdapter adapterBase = new AlphaInAnimationAdapter(new CarouselAdapter(
                    getContext(),
                    catalog.getResponse().getItems(),
                    catalog.getResponse().getGroups(),
                    catalog.getResponse().getProfiles()
            ));
            adapterBase.setDuration(250);
            recyclerView.setAdapter(adapterBase);
            // Net effect is the spinner left off while the restored catalog is shown.
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setRefreshing(false);
        } catch (NullPointerException e) {
            swipeRefresh.setRefreshing(true);
            loadRecommendations();
        }
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        loadRecommendations();
    }

    public AppBarLayout getAppBarLayout() {
        return appBar;
    }

    public final void loadRecommendations() {
        // The request identifies the device by its ANDROID_ID from Settings.Secure.
        if(App.online) {
            App.vkApi
                    .getCatalogByRef(
                            "recommendations",
                            Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID),
                            0,
                            "first_name_gen,photo_50,photo_100,photo_200",
                            1,
                            App.getAccessToken(getContext()),
                            Locale.getDefault().getLanguage(),
                            "5.91"
                    ).enqueue(new Callback<Catalog>() {
                        @Override
                        public void onResponse(Call<Catalog> catalogCall, Response<Catalog> catalogResponse) {
                            // Assigned before the checks, so an invalid response still replaces
                            // catalog and is what a later state save stores.
                            catalog = catalogResponse.body();
                            // A missing body, an error field, a missing response or null items all
                            // show a toast, and the old adapter stays in place.
                            if (catalog == null || catalog.getError() != null || catalog.getResponse() == null || catalog.getResponse().getItems() == null)
                                App.showMessage("Error. Report to developer",Toast.LENGTH_SHORT);
                            else {
                                // The cache is rewritten only after validation, so offline reads
                                // get the last good catalog.
                                App.writeJsonFile(cachePath, catalog);
                                AnimationAdapter adapterBase = new AlphaInAnimationAdapter(new CarouselAdapter(getContext(),
                                        catalog.getResponse().getItems(),
                                        catalog.getResponse().getGroups(),
                                        catalog.getResponse().getProfiles()
                                ));
                                adapterBase.setDuration(250);
                                recyclerView.setAdapter(adapterBase);
                                swipeRefresh.setRefreshing(false);
                            }
                            swipeRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(Call<Catalog> catalogCall, Throwable t) {
                            swipeRefresh.setRefreshing(false);
                            App.showMessage("Error. Report to developer",Toast.LENGTH_SHORT);
                        }
                    });
        } else {
            // The cache is used only when the file exists and storage permission is held.
            // Otherwise a toast explains that a connection is needed.
            if (App.fileExists(cachePath) && App.hasStoragePermissions(getContext())) {
                // The cached JSON is read back as a Catalog and shown without the checks applied
                // to online responses.
                catalog = (Catalog) App.readJsonFile(cachePath, Catalog.class);
                AnimationAdapter adapterBase = new AlphaInAnimationAdapter(new CarouselAdapter(getContext(),
                        catalog.getResponse().getItems(),
                        catalog.getResponse().getGroups(),
                        catalog.getResponse().getProfiles()
                ));
                adapterBase.setDuration(250);
                recyclerView.setAdapter(adapterBase);
                swipeRefresh.setRefreshing(false);
            } else App.showMessage("Not found in cache, internet needed",Toast.LENGTH_SHORT);
            swipeRefresh.setRefreshing(false);
        }
    }
}
