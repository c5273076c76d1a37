/*
 * Lists music stored on the device, taken from App.loadSavedMusic, in a single-column
 * RecyclerView. Its adapter receives the saved audios, playlists and custom playlists. The list
 * loads synchronously on each view creation and on pull-to-refresh, so the spinner goes on and off
 * within the same call. toolbarState records whether the app bar was fully expanded when state was
 * saved, and it is reapplied when the view is rebuilt.
 */
package ru.dralerix.vku.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.state.State;
import com.google.android.material.appbar.AppBarLayout;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.SavedMusic;
import ru.dralerix.vku.R;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import unnamed.AudioMenuHost;
import unnamed.FragmentNavigator;

public class SavedMusicFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public AppBarLayout appBar;
    /**
     * true means expanded. With no saved state the default true shows the bar expanded.
     */
    @State
    public boolean toolbarState = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_music, container, false);
        FragmentNavigator.restoreState(this, savedInstanceState);
        refreshLayout = view.findViewById(R.id.saved_music_refresh);
        appBar = view.findViewById(R.id.saved_music_appbar);

        recyclerView = view.findViewById(R.id.saved_music_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        refreshLayout.setOnRefreshListener(this);

        if (!toolbarState) {
            App.collapseAppBar(appBar, false);
        } else App.expandAppBar(appBar, false);

        loadMusic();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is assigned only here, just before saving. It is true only if the behavior is
        // an AppBarLayout.Behavior at offset 0.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        toolbarState = behavior instanceof AppBarLayout.Behavior && ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() == 0;
        try {
            FragmentNavigator.saveState(this, outState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Slot 7 is the saved-music slot: it is highlighted when docked, otherwise all dock
        // highlights are cleared.
        if (FragmentNavigator.isInDock(getContext(), 7)) {
            MainActivity.checkDockItem(7);
        } else MainActivity.uncheckAllDockItems();
    }

    public final void loadMusic() {
        refreshLayout.setRefreshing(true);
        SavedMusic data = App.loadSavedMusic();
        // An empty collection shows a snackbar but still sets a new adapter, so old rows are
        // replaced rather than kept.
        if (data.isEmpty()) {
            App.showSnackbar(R.string.no_cached_data, 0);
        }
        recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioMenuHost(getContext(), data.getAudios(), data.getPlaylists(), data.getCustomPlaylists(), null, null)));
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadMusic();
    }

}
