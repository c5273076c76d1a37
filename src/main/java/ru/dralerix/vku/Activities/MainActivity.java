/*
 * Hosts the app's single screen: a fragment container, a configurable bottom dock and a player
 * sheet, with the player bound as a service. onCreate stores the saved state and the fragment
 * manager, then hands setup to a native init method whose library is loaded by the static block.
 * initViews wires the dock, chooses the first screen, binds the player service and registers the
 * network and download receivers, and onDestroy releases them. Static fields hold the dock, the
 * media controller and the service connection so that static helpers and other classes can reach
 * them. LoadLastPlaylistTask reloads the last saved playlist by track ids in batches.
 */
package ru.dralerix.vku.Activities;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.dralerix.vku.App;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Fragments.FavoriteFragment;
import ru.dralerix.vku.Fragments.FriendsFragment;
import ru.dralerix.vku.Fragments.GroupsFragment;
import ru.dralerix.vku.Fragments.MainFragment;
import ru.dralerix.vku.Fragments.MenuFragment;
import ru.dralerix.vku.Fragments.OtherFragment;
import ru.dralerix.vku.Fragments.SavedMusicFragment;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.AudioGetById;
import ru.dralerix.vku.Models.LastSavedPlaylist;
import ru.dralerix.vku.Models.MusicPage;
import ru.dralerix.vku.Models.SavedMusic;
import ru.dralerix.vku.Services.ExoDownloadService;
import ru.dralerix.vku.Services.PlayerServiceReborn;

import unnamed.AboutFragment;
import com.google.android.material.badge.BadgeDrawable;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ChangelogFragment;
import unnamed.Defaults;
import com.google.android.exoplayer2.offline.DownloadService;
import androidx.fragment.app.FragmentManager;
import unnamed.FragmentNavigator;
import unnamed.MediaCallbackImpl;
import androidx.appcompat.app.AppCompatDelegate;
import unnamed.PlayerState;
import unnamed.PlayerViewController;
import unnamed.Refreshable;
import unnamed.ServiceConnectionImpl;

/**
 * Implements Refreshable so other components can ask it to redraw the dock badges through refresh,
 * using the reference kept in activeCallback.
 */
public class MainActivity extends AppCompatActivity implements Refreshable {


    /**
     * Static fields, shared by every instance of this activity; initViews assigns most of them,
     * and the static dock helpers dereference bottomNav without checking it, so initViews must
     * have run before they are called.
     */
    public static ServiceConnection serviceConnection;
    public static MediaControllerCompat mediaController;
    public static MediaControllerCompat.Callback mediaCallback;
    public static FragmentManager fragmentManager;
    public static BottomNavigationView bottomNav;
    public static Refreshable activeCallback;
    /**
     * True during the 2000 ms after a first back press, while a second press exits.
     */
    public boolean exitPending;
    /**
     * The Bundle given to onCreate; hasSavedState is true when the activity is being recreated
     * rather than started fresh, which suppresses the first-screen choice and the last-playlist
     * reload.
     */
    public Bundle savedState;
    public boolean hasSavedState;
    /**
     * Handles dock taps. Each case number matches an item id created in populateDockMenu. Tapping
     * the screen already shown scrolls it to the top instead of replacing it. Always returns true,
     * so the tapped item is shown as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener = item -> {
        // Ignores taps that arrive while the activity is going away, since a fragment transaction
        // would fail then.
        if (isDestroyed() || isFinishing()) {
            return true;
        }
        // Captured before the back stack is popped, so the instanceof checks below compare against
        // the fragment that is visible at the moment of the tap.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        try {
            // Requests an inclusive pop for each back stack entry so the dock switch starts from a
            // top-level screen; any failure is only logged and navigation continues.
            FragmentManager f = getSupportFragmentManager();
            for (int i = 0; i < f.getBackStackEntryCount(); i++) {
                f.popBackStack(f.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (NullPointerException | IndexOutOfBoundsException | IllegalStateException e) {
            e.printStackTrace();
        }
        switch (item.getItemId()) {
            case 1:
                // Home item reselected: smooth-scrolls its list to the first row and expands its
                // app bar.
                if (fragment instanceof MainFragment) {
                    MainFragment f = (MainFragment) fragment;
                    RecyclerView mRecycler = f.recyclerView;
                    if (mRecycler != null) {
                        mRecycler.smoothScrollToPosition(0);
                        App.expandAppBar(f.getAppBarLayout(), true);
                    }
                } else {
                    FragmentNavigator.replaceFragment(MainActivity.this, App.getMainFragment(MainActivity.this), R.id.container, false);
                }
                break;

            case 2:
                if (fragment instanceof FavoriteFragment) {
                    FavoriteFragment f = (FavoriteFragment) fragment;
                    RecyclerView rv = f.recyclerView;
                    if (rv != null && rv.getLayoutManager() != null) {
                        GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
                        // For a long list the first visible row is above 50, so it jumps straight
                        // to row 0 rather than animating through every row; for example, row 300
                        // jumps, row 20 scrolls smoothly. Cases 7, 6 and 5 below repeat this rule
                        // for their own lists.
                        if (lm.findFirstVisibleItemPosition() > 50) {
                            lm.scrollToPosition(0);
                        } else {
                            lm.smoothScrollToPosition(rv, null, 0);
                        }
                        App.expandAppBar(f.appBarLayout, true);
                    }
                } else {
                    FragmentNavigator.replaceFragment(MainActivity.this, App.getFavoriteFragment(MainActivity.this), R.id.container, false);
                }
                break;
            case 7:
                if (fragment instanceof SavedMusicFragment) {
                    SavedMusicFragment f = (SavedMusicFragment) fragment;
                    RecyclerView rv = f.recyclerView;
                    if (rv != null && rv.getLayoutManager() != null) {
                        GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
                        if (lm.findFirstVisibleItemPosition() > 50) {
                            lm.scrollToPosition(0);
                        } else {
                            lm.smoothScrollToPosition(rv, null, 0);
                        }
                        App.expandAppBar(f.appBar, true);
                    }
                } else {
                    FragmentNavigator.replaceFragment(MainActivity.this, new SavedMusicFragment(), R.id.container, false);
                }
                break;
            case 6:
                if (fragment instanceof GroupsFragment) {
                    GroupsFragment f = (GroupsFragment) fragment;
                    RecyclerView rv = f.recyclerView;
                    if (rv != null && rv.getLayoutManager() != null) {
                        GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
                        if (lm.findFirstVisibleItemPosition() > 50) {
                            lm.scrollToPosition(0);
                        } else {
                            lm.smoothScrollToPosition(rv, null, 0);
                        }
                        App.expandAppBar(f.appBar, true);
                    }
                } else {
                    FragmentNavigator.replaceFragment(MainActivity.this, App.getGroupsFragment(MainActivity.this), R.id.container, false);
                }
                break;
            case 5:
                if (fragment instanceof FriendsFragment) {
                    FriendsFragment f = (FriendsFragment) fragment;
                    RecyclerView rv = f.recyclerView;
                    if (rv != null && rv.getLayoutManager() != null) {
                        GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
                        if (lm.findFirstVisibleItemPosition() > 50) {
                            lm.scrollToPosition(0);
                        } else {
                            lm.smoothScrollToPosition(rv, null, 0);
                        }
                        App.expandAppBar(f.appBar, true);
                    }
                } else {
                    FragmentNavigator.replaceFragment(MainActivity.this, App.getFriendsFragment(MainActivity.this), R.id.container, false);
                }
                break;
            case 4:
                // Reselecting this screen, the menu screen or the about screen does nothing;
                // otherwise the screen is replaced.
                if (fragment instanceof OtherFragment) {
                } else {
                    FragmentNavigator.replaceFragment(MainActivity.this, App.getOtherFragment(MainActivity.this), R.id.container, false);
                }
                break;

            case 8:
                if (fragment instanceof MenuFragment) {

                } else {
                    FragmentNavigator.replaceFragment(MainActivity.this, new MenuFragment(), R.id.container, false);
                }
                break;

            case 9:
                if (fragment instanceof AboutFragment) {

                } else {
                    FragmentNavigator.replaceFragment(MainActivity.this, new AboutFragment(), R.id.container, false);
                }
                break;

            // Search is rebuilt on every tap, even when already shown: the stored search fragment
            // is set to null first, then fetched again from App and placed in the container.
            case 3:
                if (fragment instanceof SearchFragment) {
                    App.setSearchFragment((Context) MainActivity.this, (SearchFragment) null);
                }

                FragmentNavigator.replaceFragment(MainActivity.this, App.getSearchFragment(MainActivity.this), R.id.container, false);


                break;


        }

        return true;
    };

    /**
     * Static entry point for code that holds the activity and wants to start the last-playlist
     * reload.
     */
    public static void startLastPlaylistLoad(MainActivity activity) {
        activity.loadLastPlaylist();
    }

    /**
     * Checks the first dock item whose id equals id. An id not present in the dock leaves the dock
     * unchanged.
     */
    public static void checkDockItem(int id) {
        Menu dockMenu = bottomNav.getMenu();
        for (int i = 0; i < dockMenu.size(); i++) {
            if (dockMenu.getItem(i).getItemId() == id) {
                dockMenu.getItem(i).setChecked(true);
                return;
            }
        }
    }

    /**
     * Removes every dock badge. Used when badges are turned off, and returns quietly when the dock
     * has not been created yet.
     */
    public static void refreshDockItems() {
        if (bottomNav == null) {
            return;
        }
        Menu dockMenu = bottomNav.getMenu();
        for (int i = 0; i < dockMenu.size(); i++) {
            bottomNav.removeBadge(dockMenu.getItem(i).getItemId());
        }
    }

    /**
     * Clears each item's check while the item is briefly non-checkable, then makes it checkable
     * again so a later tap can still select it.
     */
    public static void uncheckAllDockItems() {
        Menu dockMenu = bottomNav.getMenu();
        for (int i = 0; i < dockMenu.size(); i++) {
            dockMenu.getItem(i).setCheckable(false);
            dockMenu.getItem(i).setChecked(false);
            dockMenu.getItem(i).setCheckable(true);
        }
    }

    /**
     * Refreshable callback: recomputes the favourites and saved-music badge counts.
     */
    @Override
    public void refresh() {
        updateDockBadges(this);
    }

    @Override
    public void onBackPressed() {
        try {
            PlayerViewController playerViewController = App.getPlayerViewController(this);
            if (playerViewController != null && playerViewController.getSheetState() == 3) {
                playerViewController.showMiniPlayer();
                return;
            }

            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_double_click_exit", true)) {
                super.onBackPressed();
                return;
            }

            if (exitPending || fragmentManager.getBackStackEntryCount() != 0) {
                super.onBackPressed();
                return;
            }

            exitPending = true;
            App.showSnackbar(R.string.want_to_exit, Snackbar.LENGTH_LONG);
            // Resets the flag after 2000 ms, so a second press counts only inside that window.
            new Handler().postDelayed(() -> exitPending = false, 2000);
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored before init runs, because the setup that follows reads savedState and
        // hasSavedState to decide whether this is a fresh start.
        savedState = savedInstanceState;
        hasSavedState = savedState != null;
        // Stored statically so onBackPressed can read the back stack count.
        fragmentManager = getSupportFragmentManager();
        init(this);

    }

    @Override
    public void onDestroy() {
        // Unbinding runs only when the app records the player as bound, because unbindService
        // throws for a connection that is not bound. The controller callback is unregistered first
        // so no callbacks reach this activity after it is destroyed.
        super.onDestroy();

        if (((App) App.appContext).playerBound) {
            try {
                App.setPlayerConnection(null);
                if (mediaController != null) {
                    mediaController.unregisterCallback(mediaCallback);
                    mediaController = null;
                }
                unbindService(serviceConnection);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // unregisterReceiver throws IllegalArgumentException, a RuntimeException, for a receiver
        // that was never registered, for example when initViews returned early to the login
        // screen. Both calls catch it and only log.
        try {
            unregisterReceiver(App.networkReceiver);
        } catch (RuntimeException e) {
            Log.d("MainActivity", "onDestroy: connectionChangeReceiver is not registered, all in normal");
        }
        try {
            unregisterReceiver(App.downloadReceiver);
        } catch (RuntimeException e) {
            Log.d("MainActivity", "onDestroy: onDownloadComplete is not registered, all in normal");
        }
    }

    @Override
    public void onResume() {
        // Each return to the screen refreshes the badge counts, or removes all badges when badges
        // are disabled.
        super.onResume();
        if (FragmentNavigator.isBadgesEnabled()) {
            updateDockBadges(MainActivity.this);
        } else {
            refreshDockItems();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // An IllegalStateException while saving state is logged and swallowed instead of crashing
        // the activity.
        try {
            super.onSaveInstanceState(outState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented in the native library loaded by the static block, which is why that library must
     * be loaded before onCreate runs.
     */
    public native void init(Activity mainActivity);

    /**
     * Reloads the last playlist only when the saving option is on, nothing is playing, the
     * activity is starting fresh and the cache file last.json exists. Runs the task on the thread
     * pool executor, so it does not wait behind other AsyncTasks on the serial executor.
     */
    public final void loadLastPlaylist() {
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("save_last_playlist", false)) {
            return;
        }
        if (PlayerState.isPlaying()) {
            return;
        }
        if (hasSavedState) {
            return;
        }
        File lastPlaylistCache = new File(App.getDataDirectory() + "/last.json");
        if (lastPlaylistCache.exists()) {
            new LoadLastPlaylistTask(MainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Opens the player sheet and refreshes the player fragment's mode icons when playback is
     * already running, for example after the activity is recreated while music plays.
     */
    public final void playCurrentIfActive() {
        PlayerViewController playerInstance = App.getPlayerViewController(this);
        if (playerInstance != null && PlayerState.isPlaying()) {
            playerInstance.showPlayer();
            if (playerInstance.getPlayerFragment() != null) {
                playerInstance.getPlayerFragment().updateModeIcons();
            }
        }
    }

    /**
     * Rebuilds the dock from the comma-separated id list in the dockBarItems preference. Items
     * appear in the order the ids are listed; for example "2,3,7" gives favourites, search and
     * saved. Ids outside 1 to 9 add nothing.
     */
    public static void populateDockMenu(Context context) {
        Menu dockMenu = bottomNav.getMenu();
        dockMenu.clear();
        String dockItems = PreferenceManager.getDefaultSharedPreferences(context).getString("dockBarItems", Defaults.DOCK_ITEMS);
        // An empty or missing preference falls back to the default list, so the dock is never
        // rebuilt from an empty string.
        if (dockItems == null || dockItems.isEmpty()) {
            dockItems = Defaults.DOCK_ITEMS;
        }
        List<String> dockItemsArray = Arrays.asList(dockItems.split(","));
        if (dockItemsArray != null) {
            for (String item :
                    dockItemsArray) {
                // A token that is not an integer, such as one with a space or an empty token from
                // ",,", makes parseInt throw NumberFormatException.
                int itemId = Integer.parseInt(item);
                switch (itemId) {
                    case 1:
                        dockMenu.add(Menu.NONE, itemId, Menu.NONE, R.string.recommendations).setIcon(
                                R.drawable.ic_library_music_white_24dp
                        );
                        break;
                    case 2:
                        dockMenu.add(Menu.NONE, itemId, Menu.NONE, R.string.title_act_my_songs).setIcon(
                                R.drawable.ic_favorite_white_24dp
                        );
                        break;
                    case 3:
                        dockMenu.add(Menu.NONE, itemId, Menu.NONE, R.string.search).setIcon(
                                R.drawable.ic_search_white_24dp
                        );
                        break;
                    case 4:
                        dockMenu.add(Menu.NONE, itemId, Menu.NONE, R.string.title_act_other).setIcon(
                                R.drawable.ic_apps_white_24dp
                        );
                        break;
                    case 5:
                        dockMenu.add(Menu.NONE, itemId, Menu.NONE, R.string.friends).setIcon(
                                R.drawable.ic_people_white_24dp
                        );
                        break;
                    case 6:
                        dockMenu.add(Menu.NONE, itemId, Menu.NONE, R.string.groups).setIcon(
                                R.drawable.ic_supervisor_account_white_24dp
                        );
                        break;
                    case 7:
                        dockMenu.add(Menu.NONE, itemId, Menu.NONE, R.string.saved).setIcon(
                                R.drawable.ic_audiotrack_white_24dp
                        );
                        break;
                    case 8:
                        dockMenu.add(Menu.NONE, itemId, Menu.NONE, R.string.menu_tile).setIcon(
                                R.drawable.ic_more_horiz_white_24dp
                        );
                        break;
                    case 9:
                        dockMenu.add(Menu.NONE, itemId, Menu.NONE, R.string.about).setIcon(
                                R.drawable.ic_info_outline_white_24dp
                        );
                        break;
                }
            }
        }
    }

    private void initViews() {

        // Publishes the coordinator layout through App so snackbars shown from other classes
        // attach to this screen.
        App.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        bottomNav = findViewById(R.id.navigation);

        // A saved-music file that fails to parse is deleted, and a 10000 ms snackbar offers
        // restoring it. Deleting the file keeps the parse error from coming back on the next
        // start.
        try {
            App.loadSavedMusic();
        } catch (JsonSyntaxException e) {
            File savedFile = new File(App.getDataDirectory() + File.separator + "saved.json");
            if (savedFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                savedFile.delete();
            }
            Snackbar snackbar = App.makeSnackbar(R.string.saved_corrupted_msg, 10000);
            snackbar.setAction(R.string.restore, v -> {
                App.restoreSavedMusic(MainActivity.this);
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }

        // Without an access token nothing else is set up: the login screen opens and this activity
        // finishes before any service is bound or receiver registered.
        if (App.getAccessToken(this).isEmpty()) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
            return;
        }

        // Player init

        PlayerViewController playerViewController = new PlayerViewController(this, findViewById(R.id.music_fragment_init));
        ((App) getApplicationContext()).playerViewController = playerViewController;

        // The player view controller is created and stored in the application object before this
        // point, so the one-time App setup and the dock can rely on it.
        if (!App.isSetUp((Context) this)) {
            App.setUp(this);
        }

        // The dock must be populated before the listener is attached, and both must be set before
        // a first screen is chosen, so the selected item and listener stay in step.
        populateDockMenu(this);

        bottomNav.setOnNavigationItemSelectedListener(navListener);
        // Если активити только что создалось
        if (savedState == null) {
            // Проверяем обновления приложения
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("check_updates", true)) {
                FragmentNavigator.checkForUpdates(MainActivity.this, true);
            }

            // A launcher shortcut passes shortcut_open with "favorites", "search" or "saved" and
            // overrides the default screen. Any other non-empty value shows no screen.
            Bundle extras = getIntent().getExtras();
            String shortcut = null;
            if (extras != null) {
                shortcut = extras.getString("shortcut_open", null);
            }
            if (shortcut != null && !shortcut.isEmpty()) {
                switch (shortcut) {
                    case "favorites":
                        FragmentNavigator.replaceFragment(MainActivity.this, App.getFavoriteFragment(MainActivity.this), R.id.container, false);
                        break;
                    case "search":
                        FragmentNavigator.replaceFragment(MainActivity.this, App.getSearchFragment(MainActivity.this), R.id.container, false);
                        break;
                    case "saved":
                        FragmentNavigator.replaceFragment(MainActivity.this, new SavedMusicFragment(), R.id.container, false);
                        break;
                }
            } else {
                // Without a shortcut, the default_screen preference picks the first screen using
                // the same ids as the dock; the default 2 opens favourites, and a value outside 1
                // to 9 leaves the container empty.
                int DEFAULT_SCREEN = PreferenceManager.getDefaultSharedPreferences(this).getInt("default_screen", 2);
                switch (DEFAULT_SCREEN) {
                    case 1:
                        FragmentNavigator.replaceFragment(this, App.getMainFragment(this), R.id.container, false);
                        break;
                    case 2:
                        FragmentNavigator.replaceFragment(this, App.getFavoriteFragment(this), R.id.container, false);
                        break;
                    case 3:
                        FragmentNavigator.replaceFragment(this, App.getSearchFragment(this), R.id.container, false);
                        break;
                    case 4:
                        FragmentNavigator.replaceFragment(this, App.getOtherFragment(this), R.id.container, false);
                        break;
                    case 5:
                        FragmentNavigator.replaceFragment(this, App.getFriendsFragment(this), R.id.container, false);
                        break;
                    case 6:
                        FragmentNavigator.replaceFragment(this, App.getGroupsFragment(this), R.id.container, false);
                        break;
                    case 7:
                        FragmentNavigator.replaceFragment(this, new SavedMusicFragment(), R.id.container, false);
                        break;
                    case 8:
                        FragmentNavigator.replaceFragment(this, new MenuFragment(), R.id.container, false);
                        break;
                    case 9:
                        FragmentNavigator.replaceFragment(this, new AboutFragment(), R.id.container, false);
                        break;
                }
            }
            // On a fresh start, sends ExoPlayer's download service a stop reason of 1 for all
            // downloads, since the download id passed is null.
            DownloadService.sendSetStopReason(MainActivity.this, ExoDownloadService.class, null, 1, true);
        }

        // The callback and connection are created before binding because the service connection
        // may fire right after bindService, and onDestroy reads both static fields when unbinding.
        mediaCallback = new MediaCallbackImpl(this);
        serviceConnection = new ServiceConnectionImpl(this);
        bindService(new Intent(this, PlayerServiceReborn.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // Connectivity changes and completed system downloads are delivered to receivers held by
        // App; onDestroy unregisters both.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(App.networkReceiver, filter);
        registerReceiver(App.downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // When the stored app_ver differs from 5116, the new value is saved at once and a snackbar
        // links to the changelog, so the notice appears once per stored value.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("app_ver", -1) != 5116) {
            // Показать последние изменения
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("app_ver", 5116).apply();
            App.showSnackbarWithAction(R.string.update_complete, 10000, R.string.details, v -> FragmentNavigator.openFragment(this, new ChangelogFragment(), R.id.container));
        }

        playCurrentIfActive();
        // Registered last, after the views, dock and service exist, so a refresh from elsewhere
        // finds everything in place.
        activeCallback = this;
    }

    /**
     * Sets the title view's text when the current layout contains one, and does nothing otherwise.
     */
    private void setTitleText(int titleTextId) {
        TextView titleView = findViewById(R.id.tvTitle);
        if (titleView != null) {
            titleView.setText(titleTextId);
        }
    }

    /**
     * Shows item counts as dock badges: favourites come from the cached favoriteFragment.json page
     * and saved music from the saved-music store. Items without a case get no badge. Nothing
     * happens when badges are off or the dock is missing.
     */
    public static void updateDockBadges(Context context) {
        if (FragmentNavigator.isBadgesEnabled()) {
            if (bottomNav == null || bottomNav.getMenu() == null) {
                return;
            }
            Menu dockBar = bottomNav.getMenu();
            for (int i = 0; i < dockBar.size(); i++) {
                switch (dockBar.getItem(i).getItemId()) {
                    case 2:
                        String path = App.getDataDirectory() + File.separator + "favoriteFragment.json";
                        MusicPage data = (MusicPage) App.readJsonFile(path, MusicPage.class);
                        // The badge is created only when the cached page has a response with
                        // audios, so a missing or unreadable cache leaves the item without a
                        // badge.
                        if (data != null && data.getResponse() != null && data.getResponse().getAudios() != null) {
                            BadgeDrawable badge = bottomNav.getOrCreateBadge(dockBar.getItem(i).getItemId());
                            // intValueExact throws ArithmeticException when the count has a
                            // fractional part or does not fit in an int, rather than silently
                            // truncating.
                            badge.setNumber(new BigDecimal(data.getResponse().getAudios().getCount()).intValueExact());
                            // Caps the badge text at 5 characters; longer counts are shortened by
                            // the badge itself.
                            badge.setMaxCharacterCount(5);
                            badge.setBackgroundColor(FragmentNavigator.getAttrColor(context, 2130968767));
                            badge.setBadgeTextColor(context.getResources().getColor(android.R.color.white));
                        }
                        break;
                    case 7:
                        // Reparses saved music on each call; a JsonSyntaxException here is not
                        // caught, unlike the same load in initViews.
                        SavedMusic savedData = App.loadSavedMusic();
                        BadgeDrawable savedBadge = bottomNav.getOrCreateBadge(dockBar.getItem(i).getItemId());
                        savedBadge.setNumber(savedData.getAudios().size());
                        savedBadge.setMaxCharacterCount(5);
                        savedBadge.setBackgroundColor(FragmentNavigator.getAttrColor(context, 2130968767));
                        savedBadge.setBadgeTextColor(context.getResources().getColor(android.R.color.white));
                        break;
                }
            }
        }
    }

    /**
     * Picks the locale from the lang preference and writes it into both the JVM default and the
     * base context's resources.
     */
    private void applyLocale() {
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "system");
        Locale locale;
        // "system" or a missing value follows the device's first locale; before Android N only the
        // single locale field exists on Configuration.
        if (lang == null || lang.equals("system")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
        } else {
            // Any other value is used as a language code, for example "ru" gives new Locale("ru").
            locale = new Locale(lang);
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        // Updates the resources of the base context, so strings loaded afterwards through this
        // context use the chosen locale.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Applies night mode, the optional full-dark overlay, the accent style and the orientation
     * lock from preferences.
     */
    private void applyTheme() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", true)) {
            // Night mode on
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            if (FragmentNavigator.isAmoled()) {
                getTheme().applyStyle(R.style.FullDarkAoS, true);
            }
        } else {
            // Night mode off
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            App.setTransparentStatusBar(this);
        }

        // Одноцветная тема
        String themeColor = PreferenceManager.getDefaultSharedPreferences(this).getString("colorAccent", "3c78f0");
        // The style is looked up by name: the default value gives "T_3c78f0". If no such style
        // exists, getIdentifier returns 0.
        getTheme().applyStyle(getResources().getIdentifier("T_" + themeColor, "style", getPackageName()), true);


        // Mode 0 follows the user's rotation setting, 1 locks portrait and 2 locks landscape; any
        // other value leaves the orientation as it is.
        switch (FragmentNavigator.getOrientationMode()) {
            case 0:
                // Auto
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;

        }
    }

    /**
     * Runs in three steps. onPreExecute, on the UI thread, reads last.json and puts the player
     * into its loading look. doInBackground fetches the tracks by id. onPostExecute hands them to
     * the player service, or reports an error.
     */
    public static class LoadLastPlaylistTask extends AsyncTask<Void, Void, Void> {
        /**
         * Tracks collected from all batches in request order; a failed batch adds nothing, so the
         * result can be partial.
         */
        public List<Audio> loadedAudios = new ArrayList<>();
        public PlayerViewController playerUi;
        public LastSavedPlaylist lastPlaylist;
        /**
         * Number of requests planned, computed as size / 450 + 1.
         */
        public int batchCount;
        /**
         * Used for preferences, the access token and the player controller lookup. The task keeps
         * this reference for its whole run.
         */
        public Context context;

        public LoadLastPlaylistTask(Context context) {
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // lastPlaylist is set only in onPreExecute, so any early return there leaves it null
            // and this method does nothing.
            if (lastPlaylist == null || lastPlaylist.getAudios_id() == null || lastPlaylist.getAudios_id().size() == 0) {
                return null;
            }
            // Ids are requested in batches of up to 450
            batchCount = lastPlaylist.getAudios_id().size() / 450 + 1;
            // For example 1000 ids give 1000 / 450 + 1 = 3 batches of 450, 450 and 100 ids.
            for (int i = 0; i < batchCount; i++) {
                List<String> audiosToRemove = new ArrayList<>();
                StringBuilder idsToLoad = new StringBuilder();
                // Takes ids from the front of the list until an id's index reaches 450. Because
                // each batch removes the ids it took, the next batch starts again at index 0.
                for (String id : lastPlaylist.getAudios_id()
                ) {
                    if (lastPlaylist.getAudios_id().indexOf(id) >= 450) {
                        break;
                    }
                    audiosToRemove.add(id);
                    idsToLoad.append(id);
                    // Ids are joined with commas, leaving a trailing comma after the last one,
                    // e.g. "a,b,".
                    idsToLoad.append(",");
                }
                // Consumes the ids from lastPlaylist's list, so the same task cannot fetch them
                // twice.
                lastPlaylist.getAudios_id().removeAll(audiosToRemove);
                try {
                    // A synchronous call on this background thread. A network error or a null body
                    // or response is caught and skips only this batch.
                    AudioGetById g = App.vkApi.getAudioById(idsToLoad.toString(), App.getAccessToken(context), Locale.getDefault().getLanguage(), "5.91").execute().body();
                    this.loadedAudios.addAll(g.getResponse());
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
                try {
                    // Waits 200 ms between batches, so the requests are spaced apart rather than
                    // sent back to back.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A non-empty result is given to the player only if nothing started playing while the
            // task ran, so a loaded playlist never replaces music the user started.
            if (loadedAudios.size() > 0) {
                if (!PlayerState.isPlaying()) {
                    List<Audio> newPlaylist = loadedAudios;
                    // Restores the saved track index and, after that, the position within the
                    // track in milliseconds, both from the last-playlist preferences.
                    int newPosition = App.getLastPlaylistPreferences(context).getInt("playlist_position", 0);
                    PlayerServiceReborn serviceInstance = App.getPlayerService();
                    if (serviceInstance != null) {
                        // Set not to play when ready before the playlist is loaded, so the
                        // restored playlist waits paused instead of starting on its own.
                        serviceInstance.setPlayWhenReady(false);
                        serviceInstance.setPlaylistAndNotify(newPlaylist, newPosition, false);
                    }
                    if (mediaController != null) {
                        mediaController.getTransportControls().seekTo(App.getLastPlaylistPreferences(context).getLong("audio_position", 0));
                    }
                }
                // Ends the loading look that onPreExecute started and shows the player sheet.
                this.playerUi.showLoadedState();
                this.playerUi.showPlayer();
            } else {
                App.showSnackbar(R.string.last_playlist_error, Snackbar.LENGTH_LONG);
                // onPreExecute also returns early when the player UI is not there yet
                if (this.playerUi == null) {
                    return;
                }
                this.playerUi.hidePlayer();
                this.playerUi.showLoadedState();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Fetched first because onPostExecute uses it even when the checks below return early.
            this.playerUi = App.getPlayerViewController(context);
            // Repeats the checks from loadLastPlaylist because the state may have changed before
            // the task started.
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("save_last_playlist", false)) {
                return;
            }
            if (playerUi == null) {
                return;
            }
            if (PlayerState.isPlaying()) {
                return;
            }
            this.lastPlaylist = (LastSavedPlaylist) App.readJsonFile(App.getDataDirectory() + "/last.json", LastSavedPlaylist.class);
            if (lastPlaylist == null) {
                return;
            }
            if (lastPlaylist.getAudios_id() == null) {
                return;
            }
            if (lastPlaylist.getAudios_id().size() == 0) {
                return;
            }

            playerUi.showPlayer();

            // The loading look is applied only when all six player views exist: the progress bar,
            // cover, title, artist and play button are hidden, the loading bar is shown and the
            // sheet is locked until loading ends.
            if (playerUi.progressBar != null && playerUi.coverArt != null
                    && playerUi.titleSwitcher != null && playerUi.artistSwitcher != null && playerUi.playPauseButton != null &&
                    playerUi.loadingBar != null) {

                // Marks the player UI as needing a refresh once the loaded state is shown again.
                playerUi.needsRefresh = true;

                playerUi.progressBar.setVisibility(View.GONE);
                playerUi.coverArt.setVisibility(View.INVISIBLE);
                playerUi.titleSwitcher.setVisibility(View.GONE);
                playerUi.artistSwitcher.setVisibility(View.GONE);
                playerUi.playPauseButton.setVisibility(View.GONE);
                playerUi.loadingBar.setVisibility(View.VISIBLE);
                playerUi.setSheetLocked(true);

            }
        }
    }


    static {
        // Runs when the class is initialized, before any MainActivity instance exists, so the
        // native init method has its library when onCreate calls it.
        System.loadLibrary("vku");
    }

}
