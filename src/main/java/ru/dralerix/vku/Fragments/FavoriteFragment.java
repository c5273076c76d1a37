/*
 * Shows the user's own music page of audios and playlists in a list and lets the user filter it by
 * typed or spoken text. loadMusic fills audioGet from App.vkApi when App.online is set, or from a
 * JSON cache file otherwise, then rebuilds the RecyclerView adapter. filterAudios builds a
 * filtered adapter from that same audioGet and disables pull-to-refresh, and closing the search
 * bar turns refresh back on and restores the full list. Search suggestions are written to a JSON
 * file on pause and on state save, and read back on resume. Whether the app bar was expanded is
 * kept in the static savedState bundle.
 */
package ru.dralerix.vku.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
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
import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.LastSuggestions;
import ru.dralerix.vku.Models.MusicPage;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.R;

import unnamed.AudioAddHost;
import unnamed.FragmentNavigator;
import unnamed.QueryConverter;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Written after each online load that succeeds, and read back by loadMusic when offline.
	 */
	public final String cacheFilePath = App.getDataDirectory() + "/favoriteFragment.json";
	public MaterialSearchBar searchBar;
	/**
	 * Last loaded page, kept across recreation by the generated StateSaver; when it is non-null,
	 * onViewCreated shows it without a network call.
	 */
	@State
	public MusicPage audioGet;
	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public AppBarLayout appBarLayout;
	/**
	 * Static, so every instance shares it and it outlives any one fragment; only the
	 * "toolbar_state" flag is stored here.
	 */
	public static Bundle savedState = new Bundle();

	@Override
	public void onPause() {
		super.onPause();
		CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
		// True only when the behavior is an AppBarLayout.Behavior with offset 0, meaning the bar
		// is fully expanded; any other behavior is stored as collapsed.
		FavoriteFragment.savedState.putBoolean("toolbar_state", behavior instanceof AppBarLayout.Behavior
			&& ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() == 0);
		// Persisting the suggestions here lets the next onResume, even in a new instance, reload
		// them.
		saveSuggestions();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing key counts as true, so the first resume expands the bar; both calls pass false
		// so nothing animates.
		if (!savedState.getBoolean("toolbar_state", true))
			App.collapseAppBar(appBarLayout, false);
		else App.expandAppBar(appBarLayout, false);

		if (FragmentNavigator.isInDock(getContext(), 2)) MainActivity.checkDockItem(2);
		else MainActivity.uncheckAllDockItems();

		// Uses the same path that saveSuggestions writes; a null file result or null list leaves
		// the search bar's suggestions untouched.
		LastSuggestions lastSuggestions = (LastSuggestions) App.readJsonFile(
			App.getDataDirectory() + "/lastSuggestionsFavorite.json",
			LastSuggestions.class);
		if (lastSuggestions != null && lastSuggestions.getSuggestions() != null) {
			searchBar.setLastSuggestions(lastSuggestions.getSuggestions());
		}
	}

	/**
	 * Turns the spinner on, then turns it off again on every branch, including network failure and
	 * a missing cache.
	 */
	public final void loadMusic() {
		refreshLayout.setRefreshing(true);
		if (App.online) {
			// The user id comes from default SharedPreferences under "user_id", and is 0 if it was
			// never stored; the language is the device locale's language code.
			App.vkApi.getMusicPage(1, PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("user_id", 0),
					        3, 1, 0, 0, 0, App.getAccessToken(getContext()), Locale.getDefault().getLanguage(), "5.91").enqueue(
					new Callback<MusicPage>() {
						@Override
						public void onResponse(Call<MusicPage> call, Response<MusicPage> response) {
							// Only a body whose inner response is non-null replaces audioGet and
							// overwrites the cache; otherwise the list shown before stays on
							// screen.
							if (response.body() != null && response.body().getResponse() != null) {
								audioGet = response.body();
								App.writeJsonFile(cacheFilePath, audioGet);
								recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioAddHost(FavoriteFragment.this.
										                                                getContext(),
									                                                audioGet)));
								// getContext() is null once the fragment is detached, and then the
								// dock badge update is skipped.
								if (getContext() != null) MainActivity.updateDockBadges(
										FavoriteFragment.this.getContext());
							} else {
								App.showMessage("Error while loading. report to dev",
										0);
							}
							refreshLayout.setRefreshing(false);
						}

						@Override
						public void onFailure(Call<MusicPage> call, Throwable t) {
							refreshLayout.setRefreshing(false);
							App.showMessage("Error while loading. report to dev", 0);
						}
					});
		} else {
			// When offline, the cache is used only if the file exists and storage permission is
			// granted; otherwise a message is shown and audioGet is left as it was.
			if (App.fileExists(cacheFilePath) && App.hasStoragePermissions(getContext())) {
				audioGet = (MusicPage) App.readJsonFile(cacheFilePath, MusicPage.class);
				recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioAddHost(FavoriteFragment.this.
						                                                getContext(),
					                                                audioGet)));
				MainActivity.updateDockBadges(FavoriteFragment.this.getContext());
			} else App.showMessage("Not found in cache, internet needed", 0);
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Suggestions are persisted before the navigator state, so they are written even if
		// saveState throws.
		saveSuggestions();
		try {
			// An IllegalStateException from the navigator is printed and swallowed, so it does not
			// propagate out of this callback.
			FragmentNavigator.saveState(this, outState);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A NullPointerException, such as when searchBar has not been bound yet because onViewCreated
	 * has not run, is printed, and then nothing is written.
	 */
	public final void saveSuggestions() {
		try {
			LastSuggestions lastSuggestions = new LastSuggestions();
			lastSuggestions.setSuggestions(searchBar.getLastSuggestions());
			App.writeJsonFile(App.getDataDirectory() + "/lastSuggestionsFavorite.json", lastSuggestions);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before inflation, so anything it restores is in place before onViewCreated tests
		// audioGet.
		FragmentNavigator.restoreState(this, savedInstanceState);
		return inflater.inflate(R.layout.fragment_container, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
		appBarLayout = view.findViewById(R.id.appbar);
		recyclerView = view.findViewById(R.id.list);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
		// A page that is already present, for example one restored from saved state, is shown
		// directly; otherwise a load starts.
		if (audioGet != null) {
			refreshLayout.setRefreshing(true);
			refreshLayout.setRefreshing(false);
			recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioAddHost(FavoriteFragment.this.getContext(), audioGet)));
		} else {
			loadMusic();
		}
		// Pull-to-refresh leads to onRefresh, which calls loadMusic again.
		refreshLayout.setOnRefreshListener(this);
		searchBar = view.findViewById(R.id.searchBar);
		searchBar.setCardViewElevation(0);

		searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
			@Override
			public void onSearchStateChanged(boolean enabled) {
				// Closing search undoes what filterAudios did: refresh is enabled again and the
				// adapter is rebuilt from the full audioGet, but only when its audios section
				// exists.
				if (!enabled) {
					refreshLayout.setEnabled(true);
					if (audioGet != null && audioGet.getResponse() != null && audioGet.getResponse().getAudios() != null) {
						recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioAddHost(FavoriteFragment.this.getContext(), audioGet)));
					}
				}
			}

			@Override
			public void onSearchConfirmed(CharSequence text) {
				filterAudios(FavoriteFragment.this, text.toString());
			}

			@Override
			public void onButtonClicked(int buttonCode) {
				switch (buttonCode) {
					// Voice button: storage permission is checked first, and when it is missing
					// the permission is requested and the method returns without listening, so the
					// user has to press again.
					case 1:
						if (!App.hasStoragePermissions(getContext())) {
							App.requestStoragePermissions(getActivity());
							return;
						}
						App app = ((App) getContext().getApplicationContext());
						SpeechRecognizer sr = null;
						// The recognizer is stored on App, so repeated presses reuse one instance;
						// each press replaces its listener with a new one.
						if (app.speechRecognizer == null) {
							sr = SpeechRecognizer.createSpeechRecognizer(app);
							app.speechRecognizer = sr;
						} else {
							sr = app.speechRecognizer;
						}

						final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
						intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getContext().getPackageName());

						RecognitionListener listener = new RecognitionListener() {
							@Override
							public void onResults(Bundle results) {
								// The first recognition hypothesis becomes the query, opening
								// search, filling the text and filtering; a null list shows the
								// no-result snackbar.
								ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
								if (texts != null) {
									searchBar.openSearch();
									searchBar.setText(texts.get(0));
									filterAudios(FavoriteFragment.this, texts.get(0));
								} else {
									App.showSnackbar(R.string.recognizer_no_result, 0);
								}
							}

							@Override
							public void onError(int error) {
								// Every error code gets the same no-result snackbar.
								App.showSnackbar(R.string.recognizer_no_result, 0);
							}

							// The remaining recognition callbacks do nothing.
							@Override
							public void onReadyForSpeech(Bundle params) {

							}

							@Override
							public void onBeginningOfSpeech() {

							}

							@Override
							public void onRmsChanged(float rmsdB) {

							}

							@Override
							public void onBufferReceived(byte[] buffer) {

							}

							@Override
							public void onEndOfSpeech() {

							}

							@Override
							public void onPartialResults(Bundle partialResults) {
							}

							@Override
							public void onEvent(int eventType, Bundle params) {

							}
						};
						sr.setRecognitionListener(listener);
						try {
							sr.startListening(intent);
						} catch (SecurityException e) {
							App.showSnackbar(R.string.recognizer_no_permission, 0);
						}
						break;
					// Button code 3 closes the search bar.
					case 3:
						searchBar.closeSearch();
						break;
				}
			}
		});
		// The microphone mode is enabled only when the device reports that speech recognition is
		// available.
		searchBar.setSpeechMode(SpeechRecognizer.isRecognitionAvailable(getContext()));
	}

	@Override
	public void onRefresh() {
		loadMusic();
	}

	/**
	 * Keeps the audios whose artist or title contains the filter, and the playlists whose title
	 * contains it, comparing in lower case against both the filter and QueryConverter's conversion
	 * of it. For example, the filter "Beat" becomes "beat" and matches the artist "The Beatles".
	 */
	public static void filterAudios(FavoriteFragment fragment, String filter) {
		// Refresh stays disabled until onSearchStateChanged(false) enables it again, even when
		// audioGet is null and the list is left unchanged.
		fragment.refreshLayout.setEnabled(false);
		List<Audio> filteredAudios = new ArrayList<>();
		List<Playlist> filteredPlaylists = new ArrayList<>();

		if (fragment.audioGet != null && fragment.audioGet.getResponse() != null) {
			if (fragment.audioGet.getResponse().getAudios() != null && fragment.audioGet.getResponse().getAudios().getItems() != null) {
				for (Audio audio : fragment.audioGet.getResponse().getAudios().getItems()) {
					if (audio.getArtist().toLowerCase().contains(filter.toLowerCase()) ||
							    audio.getTitle().toLowerCase().contains(filter.toLowerCase()) ||
							    audio.getArtist().toLowerCase().contains(QueryConverter.convert(filter.toLowerCase())) ||
							    audio.getTitle().toLowerCase().contains(QueryConverter.convert(filter.toLowerCase()))) {
						filteredAudios.add(audio);
					}
				}
			}
			if (fragment.audioGet.getResponse().getPlaylists() != null && fragment.audioGet.getResponse().getPlaylists().getItems() != null) {
				for (Playlist playlist : fragment.audioGet.getResponse().getPlaylists().getItems()) {
					if (playlist.getTitle().toLowerCase().contains(filter.toLowerCase()) ||
							    playlist.getTitle().toLowerCase().contains(QueryConverter.convert(filter.toLowerCase()))) {
						filteredPlaylists.add(playlist);
					}
				}
			}
			// The filtered adapter also receives the playlists section's groups and profiles, or
			// null when that section is missing, plus the owner id.
			fragment.recyclerView.setAdapter(new AlphaInAnimationAdapter(new AudioAddHost(fragment.getContext(),
					                                                         filteredAudios,
					                                                         filteredPlaylists,
					                                                         fragment.audioGet.getResponse().getPlaylists() != null ? fragment.audioGet.getResponse().getPlaylists().getGroups() : null,
					                                                         fragment.audioGet.getResponse().getPlaylists() != null ? fragment.audioGet.getResponse().getPlaylists().getProfiles() : null,
					                                                         fragment.audioGet.getResponse().getOwner().getId())));
		}
	}
}
