/*
 * Shows the signed-in user's profile header above a list of navigation items, and opens a fragment
 * for whichever item is tapped. onViewCreated fills the header from one of three sources: the data
 * field if it is already set, a live users request when App.online is set, or else the JSON cache
 * file written after each successful display. Items whose slot number is already in the dock are
 * hidden, and the rest are reordered by the comma-separated "otherItems" preference. The static
 * savedState bundle carries the app bar's expanded state from onPause to the next onResume.
 */
package ru.dralerix.vku.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.evernote.android.state.State;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.UsersGet;
import ru.dralerix.vku.R;

import unnamed.AboutFragment;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import unnamed.FragmentNavigator;

public class OtherFragment extends Fragment {

    /**
     * Static, so it is shared by every instance of this fragment and outlives each one. It holds
     * only "toolbar_state", which is written in onPause and read in onResume.
     */
    public static Bundle savedState = new Bundle();

    /**
     * The users response for the profile header. When it is non-null at onViewCreated, the header
     * is drawn from it without a network call; it is the field saved under key "data".
     */
    @State
    public UsersGet data;
    public SimpleDraweeView backgroundImage;
    public SimpleDraweeView avatarImage;
    public ConstraintLayout profileLayout;

    public LinearLayout menuItem;
    public LinearLayout savedMusicItem;
    public LinearLayout extraItem;
    public LinearLayout friendsItem;
    public LinearLayout groupsItem;
    public LinearLayout mainItem;
    public LinearLayout favoriteItem;
    public LinearLayout searchItem;
    public LinearLayout itemContainer;

    public TextView nameView;
    public AppBarLayout appBar;
    /**
     * Cache of the last profile response that was shown. It is read only when offline and data is
     * still null.
     */
    public final String cachePath = App.getDataDirectory()
            + "/otherFragment.json";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before inflation and before onViewCreated, which is where data is first read.
        FragmentNavigator.restoreState(this, savedInstanceState);
        return inflater.inflate(R.layout.fragment_other, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        nameView = view.findViewById(R.id.other_fragment_name);
        TextView tagView = view.findViewById(R.id.other_fragment_tag);
        savedMusicItem = view.findViewById(R.id.other_saved_music);
        menuItem = view.findViewById(R.id.other_menu);
        avatarImage = view.findViewById(R.id.other_fragment_avatar);
        backgroundImage = view.findViewById(R.id.other_fragment_backdrop);
        appBar = view.findViewById(R.id.other_fragment_appbar);
        profileLayout = view.findViewById(R.id.other_fragment_profile);
        friendsItem = view.findViewById(R.id.other_friends);
        groupsItem = view.findViewById(R.id.other_groups);
        extraItem = view.findViewById(R.id.other_extra);
        mainItem = view.findViewById(R.id.other_main);
        favoriteItem = view.findViewById(R.id.other_favorite);
        searchItem = view.findViewById(R.id.other_search);
        itemContainer = view.findViewById(R.id.other_dock_container);

        // Dock slot numbers map to items as in the switch below: 1 main, 2 favorite, 3 search, 5
        // friends, 6 groups, 7 saved music, 8 menu, 9 extra. Slot 4 is this fragment's own (see
        // onResume) and has no item here. An item already in the dock is hidden in this list.
        if (FragmentNavigator.isInDock(getContext(), 1)) {
            mainItem.setVisibility(View.GONE);
        }

        if (FragmentNavigator.isInDock(getContext(), 2)) {
            favoriteItem.setVisibility(View.GONE);
        }

        if (FragmentNavigator.isInDock(getContext(), 3)) {
            searchItem.setVisibility(View.GONE);
        }

        if (FragmentNavigator.isInDock(getContext(), 5)) {
            friendsItem.setVisibility(View.GONE);
        }

        if (FragmentNavigator.isInDock(getContext(), 6)) {
            groupsItem.setVisibility(View.GONE);
        }

        if (FragmentNavigator.isInDock(getContext(), 7)) {
            savedMusicItem.setVisibility(View.GONE);
        }

        if (FragmentNavigator.isInDock(getContext(), 8)) {
            menuItem.setVisibility(View.GONE);
        }

        if (FragmentNavigator.isInDock(getContext(), 9)) {
            extraItem.setVisibility(View.GONE);
        }

        // An empty or missing response list hides the profile block with a message, so get(0)
        // below is reached only when there is at least one user.
        if (data != null) {
            if (data.getResponse() == null || data.getResponse().size() == 0) {
                profileLayout.setVisibility(View.GONE);
                App.showMessage("Ошибка получения информации о профиле, блок скрыт", 0);
            } else {
                profileLayout.setVisibility(View.VISIBLE);
                App.writeJsonFile(cachePath, data);
                // Only the first user is shown. Its photo_100 URL feeds both the box-blurred
                // backdrop and the avatar.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getResponse().get(0).getPhoto100())).setPostprocessor(new IterativeBoxBlurPostProcessor(10)).build();
                // setOldController hands Fresco the backdrop's current controller so it can be
                // reused instead of always allocating a new one.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(backgroundImage.getController()).build();
                backgroundImage.setController(controller);
                avatarImage.setImageURI(data.getResponse().get(0).getPhoto100());
                nameView.setText(String.format("%s %s", data.getResponse().get(0).getFirstName(), data.getResponse().get(0).getLastName()));
            }
        } else {
            if (App.online) {
                // Asks for the user whose id is stored under "user_id" in default preferences (0
                // if absent), with the photo_100 field, the device language and API version
                // "5.91". The callback stores the body in data, then draws the header the same way
                // as the branch above.
                App.vkApi.getUsers(String.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("user_id", 0)), "photo_100", "", Locale.getDefault().getLanguage(), App.getAccessToken(getContext()), "5.91").enqueue(new Callback<UsersGet>() {
                    @Override
                    public void onResponse(Call<UsersGet> call, Response<UsersGet> response) {
                        data = response.body();
                        // A null body, a missing list or an empty list all hide the profile block
                        // with the same message before any get(0) is reached.
                        if (data == null || data.getResponse() == null || data.getResponse().size() == 0) {
                            profileLayout.setVisibility(View.GONE);
                            App.showMessage("Ошибка получения информации о профиле, блок скрыт", 0);
                        } else {
                            profileLayout.setVisibility(View.VISIBLE);
                            App.writeJsonFile(cachePath, data);
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getResponse().get(0).getPhoto100())).setPostprocessor(new IterativeBoxBlurPostProcessor(10)).build();
                            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                                    .setOldController(backgroundImage.getController()).build();
                            backgroundImage.setController(controller);
                            avatarImage.setImageURI(data.getResponse().get(0).getPhoto100());
                            nameView.setText(String.format("%s %s",
                                    data.getResponse().get(0).getFirstName(), data.getResponse().get(0).getLastName()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UsersGet> call, Throwable t) {
                        // On failure data stays null, so the next view creation tries the request
                        // again.
                        profileLayout.setVisibility(View.GONE);
                        App.showMessage("Ошибка получения информации о профиле, блок скрыт", 0);
                    }
                });
            } else {
                // Offline, the cache is used only if the file exists and storage permission is
                // granted; otherwise a message is shown and the header keeps its layout defaults.
                if (App.fileExists(cachePath) && App.hasStoragePermissions(getContext())) {
                    // This local shadows the field, so the cached profile is drawn but the field
                    // data stays null and is not carried in saved state.
                    UsersGet data = (UsersGet) App.readJsonFile(cachePath, UsersGet.class);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getResponse().get(0).getPhoto100())).setPostprocessor(new IterativeBoxBlurPostProcessor(10)).build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(backgroundImage.getController()).build();
                    backgroundImage.setController(controller);
                    avatarImage.setImageURI(data.getResponse().get(0).getPhoto100());
                    nameView.setText(String.format("%s %s", data.getResponse().get(0).getFirstName(), data.getResponse().get(0).getLastName()));
                } else {
                    App.showMessage("Not found in cache, internet needed", 0);
                }
            }
        }

        // Each item opens a new instance of its target fragment into the same container id.
        menuItem.setOnClickListener(v -> FragmentNavigator.openFragment(getContext(), new MenuFragment(), 2131296553));

        savedMusicItem.setOnClickListener(v -> FragmentNavigator.openFragment(getContext(), new SavedMusicFragment(), 2131296553));

        extraItem.setOnClickListener(v -> FragmentNavigator.openFragment(getContext(), new AboutFragment(), 2131296553));

        friendsItem.setOnClickListener(v -> FragmentNavigator.openFragment(getContext(), new FriendsFragment(), 2131296553));

        groupsItem.setOnClickListener(v -> FragmentNavigator.openFragment(getContext(), new GroupsFragment(), 2131296553));

        mainItem.setOnClickListener(v -> FragmentNavigator.openFragment(getContext(), new MainFragment(), 2131296553));

        favoriteItem.setOnClickListener(v -> FragmentNavigator.openFragment(getContext(), new FavoriteFragment(), 2131296553));

        searchItem.setOnClickListener(v -> FragmentNavigator.openFragment(getContext(), new SearchFragment(), 2131296553));

        // Comma-separated dock slot numbers that give the order of the items in itemContainer, for
        // example "8,5,6".
        String otherItems = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("otherItems", null);
        // Without a saved order, list every item that is not in the dock
        if (otherItems == null || otherItems.isEmpty()) {
            // Builds the default order from the slot numbers 1 to 9 that are not in the dock. With
            // slots 1, 2, 3 and 9 docked, the loop gives "4,5,6,7,8," because a comma is skipped
            // only after 9. split then drops the trailing empty string, leaving 4 to 8.
            StringBuilder builder = new StringBuilder();
            for (int i = 1; i <= 9; i++) {
                if (!FragmentNavigator.isInDock(getContext(), i)) {
                    builder.append(String.valueOf(i));
                    if (i < 9) {
                        builder.append(",");
                    }
                }
            }
            otherItems = builder.toString();
        }
        // Re-append the items in the saved order
        List<String> items = Arrays.asList(otherItems.split(","));
        if (items != null) {
            for (String item : items) {
                // Each entry must parse as an integer or parseInt throws. A number with no case,
                // such as 4, is skipped.
                switch (Integer.parseInt(item)) {
                    case 1:
                        // removeView followed by addView moves the item to the end of the
                        // container. After the loop, the listed items therefore sit in list order
                        // after any unlisted item; hidden items are moved too but stay GONE.
                        itemContainer.removeView(mainItem);
                        itemContainer.addView(mainItem);
                        break;
                    case 2:
                        itemContainer.removeView(favoriteItem);
                        itemContainer.addView(favoriteItem);
                        break;
                    case 3:
                        itemContainer.removeView(searchItem);
                        itemContainer.addView(searchItem);
                        break;
                    case 5:
                        itemContainer.removeView(friendsItem);
                        itemContainer.addView(friendsItem);
                        break;
                    case 6:
                        itemContainer.removeView(groupsItem);
                        itemContainer.addView(groupsItem);
                        break;
                    case 7:
                        itemContainer.removeView(savedMusicItem);
                        itemContainer.addView(savedMusicItem);
                        break;
                    case 8:
                        itemContainer.removeView(menuItem);
                        itemContainer.addView(menuItem);
                        break;
                    case 9:
                        itemContainer.removeView(extraItem);
                        itemContainer.addView(extraItem);
                        break;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // An IllegalStateException from the save is printed and does not propagate out of the
            // lifecycle call.
            FragmentNavigator.saveState(this, outState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing key defaults to true, so before any pause the app bar is shown expanded.
        if (!savedState.getBoolean("toolbar_state", true)) {
            App.collapseAppBar(appBar,false);
        } else App.expandAppBar(appBar, false);

        // Slot 4 is this fragment's dock slot: it is highlighted when docked, otherwise all dock
        // highlights are cleared.
        if (FragmentNavigator.isInDock(getContext(), 4)) {
            MainActivity.checkDockItem(4);
        } else MainActivity.uncheckAllDockItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bar counts as expanded only when its behavior is an AppBarLayout.Behavior with a
        // top-and-bottom offset of exactly 0. Any scrolled offset, or another behavior type,
        // stores false, and the bar is collapsed on the next resume.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        savedState.putBoolean("toolbar_state", behavior instanceof AppBarLayout.Behavior && ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() == 0);
    }

}
