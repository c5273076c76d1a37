/*
 * Builds and drives the settings screen. It has five collapsible groups (interface, cache, player,
 * proxy, updates), and each switch, spinner, button and dialog takes its starting value from
 * shared preferences and writes changes back. The expansion of each group and of the app bar is
 * held in the @State fields. onPause and onSaveInstanceState copy these fields from the views,
 * onSaveInstanceState passes the bundle to FragmentNavigator.saveState, onCreateView restores
 * through FragmentNavigator.restoreState, and onViewCreated applies the values. Theme and accent
 * changes recreate the activity, while other changes notify App, MainActivity, PlayerState or the
 * player service.
 */
package ru.dralerix.vku.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.state.State;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Helpers.SpinnerFixed;
import ru.dralerix.vku.Models.DockBarEditorItem;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Services.PlayerServiceReborn;

import unnamed.ChangelogFragment;
import unnamed.ColorSeekBarListener;
import unnamed.DefaultScreenSpinnerListener;
import unnamed.DockBarEditorAdapter;
import unnamed.DockBarTouchCallback;
import unnamed.EqualizerView;
import unnamed.ExpandableSection;
import unnamed.FragmentNavigator;
import unnamed.HexColorWatcher;
import unnamed.LanguageSpinnerListener;
import unnamed.MusicPageCallback;
import unnamed.PlayerState;
import unnamed.ResetColorClickListener;
import unnamed.ThemeSpinnerListener;
import unnamed.WindowUtils;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

/**
 * Every view field is assigned in onViewCreated, so onPause and onSaveInstanceState must not run
 * before the view has been created, or they dereference null sections.
 */
public class MenuFragment extends Fragment {

	/**
	 * Kept as a field so isAppBarExpanded can read its current offset when state is captured.
	 */
	public AppBarLayout appBar;
	@State
	public boolean appbarState = true; //expanded
	@State
	public boolean cache_expanded;
	@State
	public boolean interface_expanded;
	@State
	public boolean player_expanded;
	@State
	public boolean proxy_expanded;
	@State
	public boolean updates_expanded;

	public ExpandableSection interfaceSection;
	public ExpandableSection cacheSection;
	public ExpandableSection playerSection;
	public ExpandableSection proxySection;
	public ExpandableSection updatesSection;

	@Override
	public void onPause() {
		// Capturing on pause keeps the fields current when the view is rebuilt on the same
		// instance without a saved bundle. In that case these in-memory values are what
		// onViewCreated reads.
		appbarState = isAppBarExpanded(appBar);
		interface_expanded = interfaceSection.expanded;
		cache_expanded = cacheSection.expanded;
		player_expanded = playerSection.expanded;
		proxy_expanded = proxySection.expanded;
		updates_expanded = updatesSection.expanded;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checks dock item 8 when it is in the user's dock and otherwise clears every dock check.
		// The dock editor's dismiss handler repeats this same test.
		if (FragmentNavigator.isInDock(getContext(), 8)) {
			MainActivity.checkDockItem(8);
		} else {
			MainActivity.uncheckAllDockItems();
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Refreshes the fields from the live views right before they are written, so the bundle
		// reflects the current expansion rather than the value from the last pause.
		appbarState = isAppBarExpanded(appBar);
		interface_expanded = interfaceSection.expanded;
		cache_expanded = cacheSection.expanded;
		player_expanded = playerSection.expanded;
		proxy_expanded = proxySection.expanded;
		updates_expanded = updatesSection.expanded;
		// An IllegalStateException raised while saving is printed and swallowed, so a failed save
		// leaves the bundle without these entries instead of crashing.
		try {
			FragmentNavigator.saveState(this, outState);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menu_settings, container, false);
		// Restoring here, which is before onViewCreated, means the @State fields already hold
		// saved values when the app bar and sections are set up.
		FragmentNavigator.restoreState(this, savedInstanceState);
		return rootView;
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		appBar = view.findViewById(R.id.app_bar);
		// Applies the restored expansion without animation, so the bar does not slide when the
		// screen is rebuilt.
		appBar.setExpanded(appbarState, false);

		LinearLayout interfaceTitle = view.findViewById(R.id.interface_title);
		LinearLayout interfaceSettings = view.findViewById(R.id.interface_settings);
		ImageView interfaceArrow = view.findViewById(R.id.interface_arrow);

		LinearLayout cacheTitle = view.findViewById(R.id.cache_title);
		LinearLayout cacheSettings = view.findViewById(R.id.cache_settings);
		ImageView cacheArrow = view.findViewById(R.id.cache_arrow);

		LinearLayout playerTitle = view.findViewById(R.id.player_title);
		LinearLayout playerSettings = view.findViewById(R.id.player_settings);
		ImageView playerArrow = view.findViewById(R.id.player_arrow);

		LinearLayout proxyTitle = view.findViewById(R.id.proxy_title);
		LinearLayout proxySettings = view.findViewById(R.id.proxy_settings);
		ImageView proxyArrow = view.findViewById(R.id.proxy_arrow);

		LinearLayout updatesTitle = view.findViewById(R.id.updates_title);
		LinearLayout updatesSettings = view.findViewById(R.id.updates_settings);
		ImageView updatesArrow = view.findViewById(R.id.updates_arrow);

		LinearLayout langTitle = view.findViewById(R.id.lang_title);

		// The sections are created fresh with each view, and the saved flags are then applied to
		// them by toggling.
		interfaceSection = new ExpandableSection(interfaceTitle, interfaceSettings, interfaceArrow);
		cacheSection = new ExpandableSection(cacheTitle, cacheSettings, cacheArrow);
		playerSection = new ExpandableSection(playerTitle, playerSettings, playerArrow);
		proxySection = new ExpandableSection(proxyTitle, proxySettings, proxyArrow);
		updatesSection = new ExpandableSection(updatesTitle, updatesSettings, updatesArrow);

		// toggle is called only for flags that are true. A section whose flag is false stays in
		// whatever state ExpandableSection creates it in.
		if (interface_expanded) interfaceSection.toggle();
		if (cache_expanded) cacheSection.toggle();
		if (player_expanded) playerSection.toggle();
		if (proxy_expanded) proxySection.toggle();
		if (updates_expanded) updatesSection.toggle();

		// Every control inside this block needs a non-null Context. The cache, player, proxy and
		// update controls after the block are wired up regardless of this check.
		if (getContext() != null) {
			final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

			boolean isDarkTheme = sharedPref.getBoolean("dark_theme", true);
			Switch darkTheme = view.findViewById(R.id.dark_theme);
			// The listener is cleared before setChecked, so setting the stored value cannot fire a
			// listener and recreate the activity.
			darkTheme.setOnCheckedChangeListener(null);
			darkTheme.setChecked(isDarkTheme);
			// Saves the choice, then recreates the activity 150 ms later so the screens are
			// rebuilt with it. The recreate is skipped if the fragment has lost its activity by
			// then.
			darkTheme.setOnCheckedChangeListener((buttonView, isChecked) -> {
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("dark_theme", isChecked).apply();
				new Handler().postDelayed(() -> {
					Activity a = getActivity();
					if (a != null) a.recreate();
				}, 150);
			});

			Switch amoledTheme = view.findViewById(R.id.amoled_theme);
			// The AMOLED switch can be used only while the dark theme is on. It writes is_amoled
			// through FragmentNavigator.prefs and recreates the activity after the same delay.
			amoledTheme.setEnabled(isDarkTheme);
			amoledTheme.setOnCheckedChangeListener(null);
			amoledTheme.setChecked(FragmentNavigator.isAmoled());
			amoledTheme.setOnCheckedChangeListener((buttonView, isChecked) -> {
				FragmentNavigator.prefs.edit().putBoolean("is_amoled", isChecked).apply();
				new Handler().postDelayed(() -> {
					Activity a = getActivity();
					if (a != null) a.recreate();
				}, 150);
			});

			TextView accentColorButton = view.findViewById(R.id.accent_color);
			// Shows a bottom-sheet colour picker: three channel bars, a preview and a hex field.
			// HexColorWatcher and ColorSeekBarListener keep these controls in step with each
			// other.
			accentColorButton.setOnClickListener(view1 -> {
				if (getContext() == null) return;

				View colorPickerView = LayoutInflater.from(getContext()).inflate(R.layout.color_picker_dialog, null, false);
				BottomSheetDialog builder = new BottomSheetDialog(getContext());
				builder.setContentView(colorPickerView);

				SeekBar seekBarRed = colorPickerView.findViewById(R.id.seekBarRed);
				SeekBar seekBarGreen = colorPickerView.findViewById(R.id.seekBarGreen);
				SeekBar seekBarBlue = colorPickerView.findViewById(R.id.seekBarBlue);
				View showColor = colorPickerView.findViewById(R.id.view);
				Button cancelButton = colorPickerView.findViewById(R.id.apply);
				Button resetButton = colorPickerView.findViewById(R.id.reset);
				EditText hexColor = colorPickerView.findViewById(R.id.hexColor);
				hexColor.addTextChangedListener(new HexColorWatcher(this, seekBarRed, seekBarGreen, seekBarBlue));
				ColorSeekBarListener rgbSeekbar = new ColorSeekBarListener(this, seekBarRed, seekBarGreen, seekBarBlue, showColor, hexColor);
				// The stored accent is a hex string without '#', so it is prefixed before parsing.
				// Color.parseColor throws IllegalArgumentException if the stored text is not a
				// valid colour.
				final String selectedColorString = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("colorAccent", "3c78f0");
				int selectedColorInt = Color.parseColor("#" + selectedColorString);
				int red = Color.red(selectedColorInt);
				int green = Color.green(selectedColorInt);
				int blue = Color.blue(selectedColorInt);
				seekBarRed.setProgress(red);
				seekBarGreen.setProgress(green);
				seekBarBlue.setProgress(blue);
				hexColor.setText("#" + selectedColorString.toUpperCase());
				// The bar listeners are attached only after the bars and hex field are filled, so
				// the initial setProgress calls do not reach rgbSeekbar.
				seekBarRed.setOnSeekBarChangeListener(rgbSeekbar);
				seekBarGreen.setOnSeekBarChangeListener(rgbSeekbar);
				seekBarBlue.setOnSeekBarChangeListener(rgbSeekbar);
				// cancelButton holds the view with id apply. Clicking it closes the sheet, stores
				// the bars' colour in the form produced by toHexColor, and recreates the activity
				// 150 ms later.
				cancelButton.setOnClickListener(v12 -> {
					builder.dismiss();
					PreferenceManager.getDefaultSharedPreferences(getContext())
							.edit()
							.putString("colorAccent", toHexColor(seekBarRed.getProgress(), seekBarGreen.getProgress(), seekBarBlue.getProgress()))
							.apply();
					new Handler().postDelayed(() -> {
						Activity a = getActivity();
						if (a != null) a.recreate();
					}, 150);
				});
				resetButton.setOnClickListener(new ResetColorClickListener(this, seekBarRed, seekBarGreen, seekBarBlue, hexColor, cancelButton));

				// Margins are applied only if the content view has margin-capable layout params
				// after setContentView; otherwise the sheet keeps its default spacing.
				if (colorPickerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) colorPickerView.getLayoutParams();
					Resources resources = getContext().getResources();
					layoutParams.setMargins(
							resources.getDimensionPixelOffset(R.dimen.abc_control_inset_material),
							resources.getDimensionPixelOffset(R.dimen.abc_dialog_padding_material),
							resources.getDimensionPixelOffset(R.dimen.abc_control_padding_material),
							resources.getDimensionPixelOffset(R.dimen.abc_action_bar_elevation_material)
					);
					colorPickerView.requestLayout();
				}
				// On show, the sheet is forced fully expanded so the whole picker is visible
				// without dragging. design_bottom_sheet is the frame that BottomSheetDialog places
				// its content in.
				builder.setOnShowListener(dialog -> {
					BottomSheetDialog d = (BottomSheetDialog) dialog;
					FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
					if (bottomSheet != null) {
						BottomSheetBehavior<FrameLayout> bh = BottomSheetBehavior.from(bottomSheet);
						bh.setState(BottomSheetBehavior.STATE_EXPANDED);
					}
				});
				builder.show();
			});

			SpinnerFixed themeList = view.findViewById(R.id.theme_list);
			List<String> list = new ArrayList<>();
			list.add(getString(R.string.theme_system));
			list.add(getString(R.string.theme_night));
			list.add(getString(R.string.theme_day));
			// Positions 0, 1 and 2 (system, night, day) match getThemeMode values 0, 1 and 2
			// one-to-one. Any other mode leaves the spinner at its initial position.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			themeList.setAdapter(dataAdapter);
			switch (FragmentNavigator.getThemeMode()) {
				case 0:
					themeList.selectPosition(0, false);
					break;
				case 1:
					themeList.selectPosition(1, false);
					break;
				case 2:
					themeList.selectPosition(2, false);
					break;
			}
			themeList.setOnItemSelectedListener(new ThemeSpinnerListener(this));

			// This switch and the next one mirror a FragmentNavigator getter and write straight
			// back through FragmentNavigator.prefs, with no other effect.
			Switch disableControllerSwipe = view.findViewById(R.id.disable_swipe_conrolling);
			disableControllerSwipe.setChecked(FragmentNavigator.isSwipeOnCoverDisabled());
			disableControllerSwipe.setOnCheckedChangeListener((buttonView, b) ->
					FragmentNavigator.prefs.edit().putBoolean("disable_swipe_on_cover", b).apply());

			Switch useOldFragmentsAnim = view.findViewById(R.id.old_fragments_anim);
			useOldFragmentsAnim.setChecked(FragmentNavigator.useAlternativeAnimations());
			useOldFragmentsAnim.setOnCheckedChangeListener((buttonView, b) ->
					FragmentNavigator.prefs.edit().putBoolean("use_old_fragments_anim", b).apply());

			Switch enableDoubleClickExit = view.findViewById(R.id.enable_double_click_exit);
			enableDoubleClickExit.setChecked(sharedPref.getBoolean("enable_double_click_exit", true));
			enableDoubleClickExit.setOnCheckedChangeListener((buttonView, b) ->
					PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("enable_double_click_exit", b).apply());

			SpinnerFixed defaultScreenList = view.findViewById(R.id.default_screen_list);
			List<String> pages = new ArrayList<>();
			pages.add(getString(R.string.music));
			pages.add(getString(R.string.audiobook));
			pages.add(getString(R.string.friends));
			pages.add(getString(R.string.feed));
			pages.add(getString(R.string.community));
			pages.add(getString(R.string.discover));
			pages.add(getString(R.string.messages));
			ArrayAdapter<String> defaultScreensAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, pages);
			defaultScreensAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			defaultScreenList.setAdapter(defaultScreensAdapter);
			// Stored default_screen values are one-based, so value n selects position n-1. The
			// default value 2 therefore selects the second entry, and values outside 1–7 leave the
			// spinner unchanged.
			switch (sharedPref.getInt("default_screen", 2)) {
				case 1:
					defaultScreenList.selectPosition(0, false);
					break;
				case 2:
					defaultScreenList.selectPosition(1, false);
					break;
				case 3:
					defaultScreenList.selectPosition(2, false);
					break;
				case 4:
					defaultScreenList.selectPosition(3, false);
					break;
				case 5:
					defaultScreenList.selectPosition(4, false);
					break;
				case 6:
					defaultScreenList.selectPosition(5, false);
					break;
				case 7:
					defaultScreenList.selectPosition(6, false);
					break;
			}
			defaultScreenList.setOnItemSelectedListener(new DefaultScreenSpinnerListener(this));

			SpinnerFixed languageSpinner = view.findViewById(R.id.language);
			final String selectedLanguage = sharedPref.getString("lang", "system");
			List<String> languages = new ArrayList<>();
			languages.add(getString(R.string.language_default));
			languages.add(getString(R.string.language_ru));
			languages.add(getString(R.string.language_en));
			ArrayAdapter<String> languagesAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, languages);
			languagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			languageSpinner.setAdapter(languagesAdapter);
			// Maps the stored lang code to a position: system is 0, ru is 1 and en is 2. An
			// unrecognised code leaves the spinner unchanged, and a null code selects position 0.
			if (selectedLanguage != null) switch (selectedLanguage) {
				case "system":
					languageSpinner.selectPosition(0, false);
					break;
				case "ru":
					languageSpinner.selectPosition(1, false);
					break;
				case "en":
					languageSpinner.selectPosition(2, false);
					break;
			}
			else languageSpinner.setSelection(0, false);
			languageSpinner.setOnItemSelectedListener(new LanguageSpinnerListener(this));

			// The blur switch follows the art switch: it is enabled only while art is checked,
			// both at start and on every change.
			boolean isLockscreenArt = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("enable_lockscreen_art", true);
			boolean isLockscreenArtBlur = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("enable_lockscreen_art_blur", false);
			Switch enableLockscreenArt = view.findViewById(R.id.enable_lockscreen_art);
			Switch enableLockscreenArtBlur = view.findViewById(R.id.enable_lockscreen_art_blur);
			enableLockscreenArt.setChecked(isLockscreenArt);
			enableLockscreenArtBlur.setChecked(isLockscreenArtBlur);
			enableLockscreenArtBlur.setEnabled(isLockscreenArt);
			enableLockscreenArt.setOnCheckedChangeListener((buttonView, b) -> {
				// Each change also sets __update_notification to true in the same edit, so both
				// keys are written together.
				PreferenceManager.getDefaultSharedPreferences(getContext())
						.edit()
						.putBoolean("enable_lockscreen_art", b)
						.putBoolean("__update_notification", true)
						.apply();
				enableLockscreenArtBlur.setEnabled(b);
			});
			enableLockscreenArtBlur.setOnCheckedChangeListener((buttonView, b) ->
					PreferenceManager.getDefaultSharedPreferences(getContext())
							.edit()
							.putBoolean("enable_lockscreen_art_blur", b)
							.putBoolean("__update_notification", true)
							.apply());

			TextView editDockBar = view.findViewById(R.id.edit_dockbar);
			// Opens a dialog where dock entries are reordered by dragging. An entry whose fragment
			// is -1 acts as a divider: entries above it go to the dock and entries below it go to
			// the other list.
			editDockBar.setOnClickListener(view1 -> {
				if (getContext() == null) return;
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				View view2 = LayoutInflater.from(getContext()).inflate(R.layout.dockbar_editor, null);
				RecyclerView dockbarEditorRecyclerView = view2.findViewById(R.id.dockbar_editor_recycler);
				dockbarEditorRecyclerView.setHasFixedSize(true);
				dockbarEditorRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
				// Only up and down are allowed as drag directions, and the swipe flags are 0, so
				// entries can be moved but not swiped away.
				ItemTouchHelper touchHelper = new ItemTouchHelper(new DockBarTouchCallback(this, ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0));
				touchHelper.attachToRecyclerView(dockbarEditorRecyclerView);
				Button okButton = view2.findViewById(R.id.ok);
				builder.setView(view2);
				AlertDialog dialog = builder.create();
				okButton.setOnClickListener(ok -> {
					if (dialog != null && dialog.isShowing()) dialog.dismiss();
				});
				// The adapter is attached only once the dialog shows. If getAdapter is still null
				// at dismissal, both lists are saved as empty strings.
				dialog.setOnShowListener(dialogInterface -> {
					dockbarEditorRecyclerView.setAdapter(new DockBarEditorAdapter(getContext()));
				});
				// On dismiss, the order is saved as two comma-separated lists of fragment ids. For
				// example, the order [3, 1, -1, 5, 7] gives dockBarItems "3,1" and otherItems
				// "5,7".
				dialog.setOnDismissListener(dialogInterface -> {
					List<DockBarEditorItem> items = null;
					if (dockbarEditorRecyclerView.getAdapter() != null)
						items = ((DockBarEditorAdapter) dockbarEditorRecyclerView.getAdapter()).items;
					StringBuilder result = new StringBuilder();
					if (items != null) {
						// The divider's index equals the number of entries above it, which is the
						// number of dock entries.
						int dockItemsCount = indexOfUnassignedItem(items);
						for (int i = 0; i < dockItemsCount; i++) {
							result.append(items.get(i).getFragment());
							if (i < dockItemsCount - 1) result.append(",");
						}
					}
					PreferenceManager.getDefaultSharedPreferences(getContext())
							.edit()
							.putString("dockBarItems", result.toString())
							.apply();
					// The dock menu is rebuilt from the new preference before the dock item 8
					// check is re-evaluated, as in onResume.
					MainActivity.populateDockMenu(getContext());
					if (FragmentNavigator.isInDock(getContext(), 8)) {
						MainActivity.checkDockItem(8);
					} else {
						MainActivity.uncheckAllDockItems();
					}
					StringBuilder other = new StringBuilder();
					if (items != null) {
						// Starts one past the divider so the divider itself is not written. With
						// no divider, indexOfUnassignedItem returns 0, so dockBarItems is empty
						// and otherItems starts from index 1.
						int otherItemsCount = indexOfUnassignedItem(items);
						for (int i = ++otherItemsCount; i < items.size(); i++) {
							other.append(items.get(i).getFragment());
							if (i < items.size() - 1) other.append(",");
						}
					}
					PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("otherItems", other.toString()).apply();
				});
				Window dialogWindow = dialog.getWindow();
				// Clears the window background so only the inflated layout is drawn.
				if (dialogWindow != null) WindowUtils.setBackgroundColor(Color.TRANSPARENT, dialogWindow);
				dialog.show();
			});

			Switch showTrackCount = view.findViewById(R.id.show_track_count);
			showTrackCount.setChecked(FragmentNavigator.isBadgesEnabled());
			// Turning badges on asks MainActivity to compute them; turning them off only refreshes
			// the dock items.
			showTrackCount.setOnCheckedChangeListener((buttonView, isChecked) -> {
				FragmentNavigator.prefs.edit().putBoolean("show_badge", isChecked).apply();
				if (isChecked) MainActivity.updateDockBadges(getContext());
				else MainActivity.refreshDockItems();
			});
		}

		Switch allow_caching = view.findViewById(R.id.allow_caching);
		allow_caching.setChecked(FragmentNavigator.isCacheEnabled());
		allow_caching.setOnCheckedChangeListener((buttonView, b) -> {
			// Enabling without storage permission unchecks the switch and requests the permission
			// instead. That setChecked(false) call fires this listener again with b false, which
			// takes the else branch, stores enable_cache false and refreshes the queue.
			if (b && !App.hasStoragePermission(getContext())) {
				buttonView.setChecked(false);
				App.requestStoragePermission(getActivity());
			} else {
				FragmentNavigator.prefs.edit().putBoolean("enable_cache", b).apply();
				PlayerServiceReborn playerServiceReborn = App.getPlayerService();
				// If a player service exists, its queue sources are rebuilt so queued tracks pick
				// up the new caching setting.
				if (playerServiceReborn != null) playerServiceReborn.refreshQueueSources();
			}
		});

		Button clearCache = view.findViewById(R.id.clear_cache);
		// The label shows the audio cache folder's current size, formatted by App.formatSize into
		// the clear_cache string.
		clearCache.setText(String.format(getString(R.string.clear_cache), App.formatSize(App.getFolderSize(new File(App.getAudioCachePath())), getContext())));
		clearCache.setOnClickListener(view1 -> {
			// Deletes the media directory's ExoPlayer SimpleCache and clears the cache index, then
			// recomputes the label from the folder size and refreshes the dock badges.
			SimpleCache.delete(new File(App.getMediaDirectory()), App.getPreferenceStore(getContext()));
			App.clearCacheIndex(App.getCacheIndex());
			clearCache.setText(String.format(getString(R.string.clear_cache), App.formatSize(App.getFolderSize(new File(App.getAudioCachePath())), getContext())));
			MainActivity.updateDockBadges(getContext());
		});

		TextView clearAudioList = view.findViewById(R.id.clear_audios);
		clearAudioList.setOnClickListener(view15 -> {
			// Does nothing unless the user is authorized. The response goes to MusicPageCallback,
			// which is given this fragment.
			if (App.isAuthorized) {
				App.vkApi.getMusicPage(1,
								PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("user_id", 0),
								3, 1, 0, 0, 0,
								App.getAccessToken(getContext()),
								Locale.getDefault().getLanguage(),
								"5.91")
						.enqueue(new MusicPageCallback(this));
			}
		});

		Switch cache_to_sd = view.findViewById(R.id.cache_to_sd);
		cache_to_sd.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("cache_to_sd", false));
		// The switch is disabled when App.getSdCardPath returns null.
		cache_to_sd.setEnabled(App.getSdCardPath() != null);
		cache_to_sd.setOnCheckedChangeListener((compoundButton, b) -> {
			String before = App.getCacheRoot();
			// commit writes the flag synchronously between the two getCacheRoot calls: before is
			// read with the old flag stored and after with the new one.
			PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("cache_to_sd", b).commit();
			String after = App.getCacheRoot();
			Context context = getContext();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View view12 = LayoutInflater.from(context).inflate(R.layout.dialog_cache_move, null);
			Button move = view12.findViewById(R.id.ok);
			Button keep = view12.findViewById(R.id.keep);
			Button cancel = view12.findViewById(R.id.cancel);
			builder.setView(view12);
			Dialog dialog = builder.create();
			// Back and outside touches are disabled, so the dialog is left only through move, keep
			// or cancel.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			// move receives the old root, keep receives both roots plus all three buttons, and
			// cancel receives only the dialog.
			move.setOnClickListener(view13 -> FragmentNavigator.onCacheMoveOk(dialog, before, context, view13));
			keep.setOnClickListener(view14 -> FragmentNavigator.onCacheMoveKeep(move, cancel, keep, dialog, before, after, view14));
			cancel.setOnClickListener(view15 -> FragmentNavigator.onCacheMoveCancel(dialog, view15));

			Window dialogWindow = dialog.getWindow();
			if (dialogWindow != null) WindowUtils.setBackgroundColor(Color.TRANSPARENT, dialogWindow);
			dialog.show();
		});

		Switch save_last_playlist = view.findViewById(R.id.save_last_playlist);
		save_last_playlist.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("save_last_playlist", false));
		save_last_playlist.setOnCheckedChangeListener((buttonView, b) ->
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("save_last_playlist", b).apply());

		Switch ignore_audiofocus = view.findViewById(R.id.ignore_audiofocus);
		ignore_audiofocus.setChecked(FragmentNavigator.isAudioFocusIgnored());
		ignore_audiofocus.setOnCheckedChangeListener((buttonView, b) ->
				FragmentNavigator.prefs.edit().putBoolean("ignore_audiofocus", b).apply());

		Switch ignore_headphones_unplug_key = view.findViewById(R.id.ignore_headphones_unplug_key);
		ignore_headphones_unplug_key.setChecked(FragmentNavigator.isHeadphonesUnplugIgnored());
		ignore_headphones_unplug_key.setOnCheckedChangeListener((compoundButton, b) ->
				FragmentNavigator.prefs.edit().putBoolean("ignore_headphones_unplug_key", b).apply());

		RadioGroup equalizerRg = view.findViewById(R.id.equalizer_rg);
		boolean enableEqualizer = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("enable_equalizer", false);
		// The radio group stands for one boolean: pseudoequalizer checked means enable_equalizer
		// is true, and system_equalizer checked means it is false.
		if (enableEqualizer) equalizerRg.check(R.id.pseudoequalizer);
		else equalizerRg.check(R.id.system_equalizer);
		equalizerRg.setOnCheckedChangeListener((radioGroup, i) -> {
			PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("enable_equalizer", radioGroup.getCheckedRadioButtonId() == R.id.pseudoequalizer).apply();
			// Stores the new choice, then notifies PlayerState so the playback effects are
			// re-evaluated.
			PlayerState.onEffectsChanged(getContext());
		});

		Button openEqualizerButton = view.findViewById(R.id.openEqualizer);
		openEqualizerButton.setOnClickListener(view16 -> {
			// Branches on the live radio selection, not on the stored preference.
			if (equalizerRg.getCheckedRadioButtonId() == R.id.system_equalizer) {
				Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
				// resolveActivity guards startActivity: if no app handles the system effects
				// panel, a toast is shown instead of throwing ActivityNotFoundException.
				if (intent.resolveActivity(getContext().getPackageManager()) != null) {
					startActivity(intent);
				} else {
					App.showToast(R.string.equalizer_choose_cancel, Toast.LENGTH_SHORT);
				}
			} else {
				// The in-app equalizer sheet opens only when PlayerState has an equalizer;
				// otherwise the equalizer_disabled toast is shown.
				if (PlayerState.getEqualizer() != null) {
					if (getContext() == null) return;
					EqualizerView eqView = new EqualizerView(getContext(), null);
					BottomSheetDialog builder = new BottomSheetDialog(getContext());
					builder.setContentView(eqView);

					if (eqView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) eqView.getLayoutParams();
						Resources resources = getContext().getResources();
						layoutParams.setMargins(
								resources.getDimensionPixelOffset(R.dimen.abc_control_inset_material),
								resources.getDimensionPixelOffset(R.dimen.abc_dialog_padding_material),
								resources.getDimensionPixelOffset(R.dimen.abc_control_padding_material),
								resources.getDimensionPixelOffset(R.dimen.abc_action_bar_elevation_material)
						);
						eqView.requestLayout();
					}

					// Forces the sheet fully expanded on show, the same way as the colour picker
					// sheet.
					builder.setOnShowListener(dialog -> {
						BottomSheetDialog d = (BottomSheetDialog) dialog;
						FrameLayout bottomSheet = d
								.findViewById(R.id.design_bottom_sheet);
						if (bottomSheet != null) {
							BottomSheetBehavior<FrameLayout> bh = BottomSheetBehavior.from(bottomSheet);
							bh.setState(BottomSheetBehavior.STATE_EXPANDED);
						}
					});
					builder.show();
				} else {
					App.showToast(R.string.equalizer_disabled, Toast.LENGTH_SHORT);
				}
			}
		});

		Switch status_broadcast = view.findViewById(R.id.status_broadcast);
		status_broadcast.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("status_broadcast", false));
		// Stores the flag first. When the user is authorized, the status is set to the current
		// track if broadcasting is on and a track exists, and is cleared with null otherwise. The
		// status service is refreshed last if App returns one.
		status_broadcast.setOnCheckedChangeListener((compoundButton, b) -> {
			if (getContext() != null) {
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("status_broadcast", b).apply();
				if (App.isAuthorized) {
					if (PlayerState.getCurrentTrack() != null &&
							b) App.setStatusTrack(getContext(), PlayerState.getCurrentTrack());
					else App.setStatusTrack(getContext(), null);
				}
				if (App.getStatusService(getContext()) != null) App.getStatusService(getContext()).refreshStatus();
			}
		});

		Switch pause_when_muted = view.findViewById(R.id.pause_when_muted);
		pause_when_muted.setChecked(FragmentNavigator.isPauseWhenMuted());
		pause_when_muted.setOnCheckedChangeListener((compoundButton, b) ->
				FragmentNavigator.prefs.edit().putBoolean("pause_when_muted", b).apply());

		Switch switchProxy = view.findViewById(R.id.switch_proxy);
		EditText editTextApi = view.findViewById(R.id.editText_api);
		EditText editTextOauth = view.findViewById(R.id.editText_oauth);
		Button buttonApply = view.findViewById(R.id.apply);

		// The proxy fields and the apply button are enabled only while use_proxy is on, both at
		// start and on every change of the switch.
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
		boolean isProxyEnabled = shared.getBoolean("use_proxy", false);
		String APIProxyServer = shared.getString("api_domain", "vk-api-proxy.xtrafrancyz.net");
		String OauthProxyServer = shared.getString("oauth_domain", "vk-oauth-proxy.xtrafrancyz.net");

		switchProxy.setChecked(isProxyEnabled);
		editTextApi.setEnabled(isProxyEnabled);
		editTextOauth.setEnabled(isProxyEnabled);
		buttonApply.setEnabled(isProxyEnabled);
		editTextApi.setText(APIProxyServer);
		editTextOauth.setText(OauthProxyServer);
		// Toggling the switch saves the switch state together with the current text of both
		// fields, then re-applies the proxy settings. The apply button does the same without
		// changing the switch.
		switchProxy.setOnCheckedChangeListener((compoundButton, b) -> {
			editTextApi.setEnabled(b);
			editTextOauth.setEnabled(b);
			buttonApply.setEnabled(b);
			shared.edit()
					.putBoolean("use_proxy", switchProxy.isChecked())
					.putString("api_domain", editTextApi.getText().toString())
					.putString("oauth_domain", editTextOauth.getText().toString())
					.apply();
			App.applyProxySettings(getContext());
		});
		buttonApply.setOnClickListener(view17 -> {
			shared.edit()
					.putBoolean("use_proxy", switchProxy.isChecked())
					.putString("api_domain", editTextApi.getText().toString())
					.putString("oauth_domain", editTextOauth.getText().toString())
					.apply();
			App.applyProxySettings(getContext());
		});

		Switch checkUpdates = view.findViewById(R.id.check_updates);
		checkUpdates.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("check_updates", true));
		checkUpdates.setOnCheckedChangeListener((buttonView, isChecked) ->
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("check_updates", isChecked).apply());

		TextView checkUpdatesButton = view.findViewById(R.id.checkUpdatesButton);
		checkUpdatesButton.setOnClickListener(view18 -> FragmentNavigator.checkForUpdates(getContext(), false));

		TextView changelogButton = view.findViewById(R.id.changelogButton);
		changelogButton.setOnClickListener(view19 -> FragmentNavigator.openFragment(getContext(), new ChangelogFragment(), R.id.container));

		TextView planned = view.findViewById(R.id.planned);
		// Opens an external page with ACTION_VIEW. If no app can handle it, the
		// ActivityNotFoundException becomes an error toast.
		planned.setOnClickListener(view20 -> {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://trello.com/b/exampleBoard")));
			} catch (ActivityNotFoundException e) {
				App.showToast(R.string.error, Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		});

		// Removes the stored user_id and access_token, stops playback through the shared media
		// controller if one exists, and recreates the activity so it starts without those values.
		langTitle.setOnClickListener(view21 -> {
			PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("user_id").apply();
			PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("access_token").apply();
			MediaControllerCompat mediaControllerCompat = MainActivity.mediaController;
			if (mediaControllerCompat != null) mediaControllerCompat.getTransportControls().stop();
			Activity a = getActivity();
			if (a != null) a.recreate();
		});
	}

	/**
	 * Returns true only when the behavior is AppBarLayout.Behavior and its offset is 0. Any other
	 * behavior counts as collapsed.
	 */
	public final boolean isAppBarExpanded(AppBarLayout appBar) {
		// Assumes the app bar's parent is a CoordinatorLayout; any other layout params would make
		// this cast throw ClassCastException.
		CoordinatorLayout.Behavior c = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
		return c instanceof AppBarLayout.Behavior && ((AppBarLayout.Behavior) c).getTopAndBottomOffset() == 0;
	}

	/**
	 * Snaps each channel down to a multiple of 15 and returns six lowercase hex digits without
	 * '#'. Because r/15 is integer division, Math.round already receives a whole number, so 200
	 * becomes 13 and then 195. Color.rgb sets alpha to ff, so toHexString always yields eight
	 * digits and substring(2) drops the alpha: (200, 60, 240) gives ffc33cf0 and then c33cf0.
	 */
	public final String toHexColor(int r, int g, int b){
		r = Math.round(r/15)*15;
		g = Math.round(g/15)*15;
		b = Math.round(b/15)*15;
		return Integer.toHexString(Color.rgb(r, g, b)).substring(2);
	}

	/**
	 * Returns the position of the first entry whose fragment is -1, or 0 when there is none,
	 * including for an empty list. Callers use the result both as the dock entry count and as the
	 * divider position.
	 */
	public final int indexOfUnassignedItem(List<DockBarEditorItem> items) {
		for (DockBarEditorItem item : items)
			if (item.getFragment() == -1)
				return items.indexOf(item);
		return 0;
	}
}
