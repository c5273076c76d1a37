/*
 * Shows a music catalog screen in one of three modes, chosen from the fragment arguments: results
 * for a text query (optionally within a context), an artist's catalog, or search trends.
 * loadResults picks the mode and starts an async request, handled by callback objects that receive
 * this fragment. onViewCreated instead redraws straight from the cached response when one is
 * present, so a recreated screen needn't refetch. The search bar's recent suggestions round-trip
 * through lastSuggestionsSearch.json in the data directory: read on resume, written on pause and
 * on state save. Confirming a typed or spoken query opens a new SearchFragment rather than
 * reloading this one.
 */
package ru.dralerix.vku.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.state.State;
import com.google.android.material.appbar.AppBarLayout;
import com.mancj.materialsearchbar.MaterialSearchBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Models.LastSuggestions;
import ru.dralerix.vku.Models.SearchArtist;
import ru.dralerix.vku.Models.SearchQuery;
import ru.dralerix.vku.Models.SearchTrends;

import retrofit2.Call;
import unnamed.FragmentNavigator;
import unnamed.SearchArtistAdapter;
import unnamed.SearchArtistCallback;
import unnamed.SearchQueryCallback;
import unnamed.SearchResultsAdapter;
import unnamed.SearchTrendsAdapter;
import unnamed.SearchTrendsCallback;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * Registers itself as the swipe-to-refresh listener in onViewCreated, so a pull calls loadResults
 * with whatever arguments the fragment was created with.
 */
public class SearchFragment extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last API result, kept across recreation by the generated state saver under the key
     * "response". onViewCreated and onSearchStateChanged tell the mode apart by its runtime type
     * (SearchTrends, SearchQuery or SearchArtist) and treat null as nothing loaded yet.
     */
    @State
    public Serializable response;
    /**
     * Saved alongside response and applied in onViewCreated through setExpanded(toolbarState,
     * false), so the bar starts expanded (true) unless restored state says otherwise. Nothing in
     * this class writes it after construction.
     */
    @State
    public boolean toolbarState = true;
    public AppBarLayout appBarLayout;
    /**
     * artistId, searchContext and searchQuery are filled from the "artist_id", "context" and
     * "query" arguments in onViewCreated and stay null when there are no arguments.
     */
    public String artistId;
    public MaterialSearchBar searchBar;
    public String searchContext;
    public String searchQuery;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Persists the bar's recent suggestions each time the screen leaves the foreground, matching
     * the read done in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveLastSuggestions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Highlights dock item 3 only when this screen sits in the dock; otherwise all are cleared.
        if (FragmentNavigator.isInDock(getContext(), 3)) {
            MainActivity.checkDockItem(3);
        } else {
            MainActivity.uncheckAllDockItems();
        }
        // The result is cast to LastSuggestions. A null result, or a file whose list is null,
        // leaves the bar's suggestions untouched.
        LastSuggestions suggestions =
                (LastSuggestions) App.readJsonFile(App.getDataDirectory() + "/lastSuggestionsSearch.json", LastSuggestions.class);
        if ((suggestions != null) && (suggestions.getSuggestions() != null)) {
            searchBar.setLastSuggestions(suggestions.getSuggestions());
        }
    }

    /**
     * Chooses one request by priority: a non-empty searchQuery wins, then a non-empty artistId,
     * then trends. For example, arguments query="rock" and artist_id="42" run a catalog search and
     * ignore the artist. Each branch first sets up the bar and app bar for its mode, then enqueues
     * a Retrofit call whose callback gets this fragment. The spinner is turned on here and is not
     * turned off in this method.
     */
    public void loadResults() {
        refreshLayout.setRefreshing(true);
        if ((searchQuery != null) && (!searchQuery.equals(""))) {
            searchBar.setVisibility(View.VISIBLE);
            searchBar.setPlaceHolder(searchQuery);
            searchBar.setText(searchQuery);
            appBarLayout.setVisibility(View.VISIBLE);
            Call<SearchQuery> call;
            // Any non-null context, even an empty string, selects the in-context search endpoint;
            // only null falls back to the plain catalog search.
            if (searchContext != null) {
                call =
                        App.vkApi.searchCatalogInContext(1, searchQuery, searchContext, App.getAccessToken(getContext()),
                                Locale.getDefault()
                                        .getLanguage(), "5.91");
            } else {
                call =
                        App.vkApi.searchCatalog(1, searchQuery, App.getAccessToken(getContext()), Locale.getDefault()
                                .getLanguage(), "5.91");
            }
            // enqueue runs the request in the background and returns at once, so loadResults never
            // waits for the result.
            call.enqueue(new SearchQueryCallback(this));
        } else if ((artistId != null) && (!artistId.equals(""))) {
            // Artist mode hides both the search bar and the app bar and clears the bar's text, so
            // no stale query shows.
            searchBar.setVisibility(View.GONE);
            searchBar.setPlaceHolder(null);
            searchBar.setText(null);
            appBarLayout.setVisibility(View.GONE);
            App.vkApi.getArtistCatalog(1, artistId, App.getAccessToken(getContext()),
                    Locale.getDefault().getLanguage(), "5.91").enqueue(new SearchArtistCallback(this));
        } else {
            // Trends mode shows an empty bar and closes it if it was open, then asks for 20 trend
            // entries.
            searchBar.setVisibility(View.VISIBLE);
            searchBar.setPlaceHolder(null);
            searchBar.setText(null);
            appBarLayout.setVisibility(View.VISIBLE);
            if (searchBar.isSearchOpened()) {
                searchBar.closeSearch();
            }
            App.vkApi.getSearchTrends(20, true, App.getAccessToken(getContext()), Locale.getDefault()
                    .getLanguage(), "5.91").enqueue(new SearchTrendsCallback(this));
        }
    }

    /**
     * Builds a fresh LastSuggestions from the bar's current list and overwrites the JSON file on
     * each call.
     */
    public final void saveLastSuggestions() {
        try {
            LastSuggestions suggestions = new LastSuggestions();
            suggestions.setSuggestions(searchBar.getLastSuggestions());
            App.writeJsonFile(App.getDataDirectory() + "/lastSuggestionsSearch.json", suggestions);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v;

        // The saved bundle is handed to FragmentNavigator.restoreState before inflating, so
        // whatever it restores is set before onViewCreated reads response.
        FragmentNavigator.restoreState(this, bundle);
        v = layoutInflater.inflate(R.layout.fragment_search, viewGroup, false);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Suggestions are written first so they persist even if saving the navigator state throws.
        // An IllegalStateException from saveState is logged and swallowed.
        saveLastSuggestions();
        try {
            FragmentNavigator.saveState(this, bundle);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always refetches for the current arguments and ignores the cached
        // response.
        loadResults();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments;

        // Arguments are read again on every view creation, so query, artist and context are set
        // before any loadResults call further down.
        arguments = getArguments();
        if (arguments != null) {
            searchQuery = arguments.getString("query");
            artistId = arguments.getString("artist_id");
            searchContext = arguments.getString("context");
        }
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.tracks_refresh_layout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        searchBar = (MaterialSearchBar) view.findViewById(R.id.searchBar);
        FrameLayout audioPlayer = (FrameLayout) view.findViewById(R.id.audio_player);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        searchBar.setCardViewElevation(0);
        // Handles button presses, the opening and closing of search, and confirmed queries.
        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onButtonClicked(int buttonCode) {
                switch (buttonCode) {
                    // Code 3 only closes the search field when it is open. Codes not listed fall
                    // through to default and do nothing.
                    case 3:
                        if (searchBar.isSearchOpened()) {
                            searchBar.closeSearch();
                            return;
                        }
                        return;
                    // Code 1 starts voice input. The permission check runs first, and if it
                    // requests permissions, this press ends without listening.
                    case 1:
                        if (!App.hasStoragePermissions(getContext())) {
                            App.requestStoragePermissions(getActivity());
                            return;
                        }
                        // The recognizer is created once from the application context and cached
                        // on the App instance, so later presses reuse it. Only its listener is
                        // replaced on each press.
                        SpeechRecognizer speechRecognizer =
                                ((App) getContext().getApplicationContext()).speechRecognizer;
                        if (speechRecognizer == null) {
                            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext()
                                    .getApplicationContext());
                            ((App) getContext().getApplicationContext()).speechRecognizer = speechRecognizer;
                        }
                        // The intent carries a free-form language model and this package's name as
                        // the calling package.
                        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                        intent.putExtra("calling_package", getContext().getPackageName());
                        speechRecognizer.setRecognitionListener(new RecognitionListener() {
                            @Override
                            public void onBeginningOfSpeech() {
                            }

                            @Override
                            public void onBufferReceived(byte[] bArr) {
                            }

                            @Override
                            public void onEndOfSpeech() {
                            }

                            // Any recognizer error only shows a retry snackbar; the other
                            // callbacks are left empty.
                            @Override
                            public void onError(int i) {
                                App.showSnackbar((int) R.string.try_again_later, 0);
                            }

                            @Override
                            public void onEvent(int i, Bundle bundle) {
                            }

                            @Override
                            public void onPartialResults(Bundle bundle) {
                            }

                            @Override
                            public void onReadyForSpeech(Bundle bundle) {
                            }

                            // Uses only the first entry of "results_recognition": it fills this
                            // bar, then opens a new SearchFragment with that text as its "query"
                            // argument. A null list, or a fragment no longer attached to an
                            // activity, shows the retry snackbar instead.
                            @Override
                            public void onResults(Bundle results) {
                                ArrayList<String> matches =
                                        results.getStringArrayList("results_recognition");
                                if ((matches != null) && (getActivity() != null)) {
                                    searchBar.clearSearch();
                                    searchBar.setText((String) matches.get(0));
                                    SearchFragment searchFragment = new SearchFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("query", matches.get(0));
                                    searchFragment.setArguments(bundle);
                                    // The new fragment is registered with App before
                                    // FragmentNavigator shows it.
                                    App.setSearchFragment(getActivity(), searchFragment);
                                    FragmentNavigator.show(getActivity(), searchFragment);
                                    return;
                                }
                                App.showSnackbar((int) R.string.try_again_later, 0);
                            }

                            @Override
                            public void onRmsChanged(float f) {
                            }
                        });
                        // startListening can throw SecurityException, for example when microphone
                        // access is denied. That case shows a microphone message instead of
                        // crashing.
                        try {
                            speechRecognizer.startListening(intent);
                            return;
                        } catch (SecurityException e) {
                            App.showSnackbar((int) R.string.unable_use_microphone, 0);
                            return;
                        }
                    default:
                        return;
                }
            }

            // Runs both when search opens and when it closes, but only closing (enabled false)
            // does any work. Closing turns pull-to-refresh on and rebuilds the list from the
            // cached response without a network call, or calls loadResults when nothing is cached.
            @Override
            public void onSearchStateChanged(boolean enabled) {
                if (!enabled) {
                    refreshLayout.setEnabled(true);
                    if (response != null) {
                        // At most one of the three instanceof checks can match a given response. A
                        // response whose inner response or item list is null leaves the current
                        // adapter in place.
                        if (((response instanceof SearchTrends))
                                && (((SearchTrends) response)
                                .getResponse() != null) && (((SearchTrends) response).getResponse()
                                .getItems() != null)) {
                            // Each adapter is wrapped in AlphaInAnimationAdapter so items fade in.
                            // Only the trends adapter also receives this fragment.
                            recyclerView.setAdapter(new AlphaInAnimationAdapter(
                                    new SearchTrendsAdapter(getContext(), ((SearchTrends) response).getResponse()
                                            .getItems(), SearchFragment.this)));
                        }

                        if (((response instanceof SearchQuery))
                                && (((SearchQuery) response)
                                .getResponse() != null) && (((SearchQuery) response).getResponse()
                                .getItems() != null)) {
                            recyclerView.setAdapter(new AlphaInAnimationAdapter(
                                    new SearchResultsAdapter(getContext(), ((SearchQuery) response).getResponse()
                                            .getItems(), ((SearchQuery) response).getResponse()
                                            .getGroups(), ((SearchQuery) response).getResponse()
                                            .getProfiles())));
                        }

                        if (((response instanceof SearchArtist))
                                && (((SearchArtist) response)
                                .getResponse() != null) && (((SearchArtist) response).getResponse()
                                .getItems() != null)) {
                            recyclerView.setAdapter(new AlphaInAnimationAdapter(
                                    new SearchArtistAdapter(getContext(), ((SearchArtist) response).getResponse()
                                            .getItems(), ((SearchArtist) response).getResponse()
                                            .getGroups(), ((SearchArtist) response).getResponse()
                                            .getProfiles())));
                        }
                    } else {
                        loadResults();
                    }
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Returns early when there is no context, since both App.setSearchFragment and
                // FragmentNavigator.show here are given the context.
                if (getContext() == null) {
                    return;
                }
                // A confirmed query always opens a fresh SearchFragment that carries it as the
                // "query" argument, so loadResults there takes the query branch.
                SearchFragment searchFragment = new SearchFragment();
                Bundle bundle = new Bundle();
                bundle.putString("query", text.toString());
                searchFragment.setArguments(bundle);
                App.setSearchFragment(getContext(), searchFragment);
                FragmentNavigator.show(getContext(), searchFragment);
            }
        });
        // The bar offers speech mode only when the device reports that a recognition service is
        // available.
        searchBar.setSpeechMode(SpeechRecognizer.isRecognitionAvailable(getContext()));
        refreshLayout.setOnRefreshListener(this);
        // Applied without animation so a restored collapsed state shows at once.
        appBarLayout.setExpanded(toolbarState, false);
        // With a cached response, the screen is redrawn from it and no request is made; otherwise
        // loadResults fetches. Each branch below mirrors the matching loadResults branch for the
        // bar and app bar, then builds the adapter only when the inner response and its items are
        // non-null.
        if (response != null) {
            // Turning refreshing on and straight off leaves the spinner stopped.
            refreshLayout.setRefreshing(true);
            refreshLayout.setRefreshing(false);
            if ((response instanceof SearchTrends)) {
                searchBar.setVisibility(View.VISIBLE);
                searchBar.setPlaceHolder(null);
                searchBar.setText(null);
                appBarLayout.setVisibility(View.VISIBLE);
                if (searchBar.isSearchOpened()) {
                    searchBar.closeSearch();
                }
                if ((((SearchTrends) response)
                        .getResponse() != null) && (((
                        SearchTrends) response).getResponse()
                        .getItems() != null)) {
                    recyclerView.setAdapter(new AlphaInAnimationAdapter(
                            new SearchTrendsAdapter(getContext(), ((SearchTrends) response).getResponse()
                                    .getItems(), this)));
                }
            }

            // Query results put searchQuery, read from the arguments above, back into the bar and
            // its placeholder.
            if ((response instanceof SearchQuery)) {
                searchBar.setVisibility(View.VISIBLE);
                searchBar.setPlaceHolder(searchQuery);
                searchBar.setText(searchQuery);
                appBarLayout.setVisibility(View.VISIBLE);
                if (searchBar.isSearchOpened()) {
                    searchBar.closeSearch();
                }
                if ((((SearchQuery) response)
                        .getResponse() != null) && (((
                        SearchQuery) response).getResponse()
                        .getItems() != null)) {
                    recyclerView.setAdapter(new AlphaInAnimationAdapter(
                            new SearchResultsAdapter(getContext(), ((SearchQuery) response).getResponse()
                                    .getItems(), ((SearchQuery) response).getResponse()
                                    .getGroups(), ((SearchQuery) response).getResponse()
                                    .getProfiles())));
                }
            }

            // Artist results hide both the bar and the app bar, as loadResults does for an artist
            // id.
            if ((response instanceof SearchArtist)) {
                searchBar.setVisibility(View.GONE);
                searchBar.setPlaceHolder(null);
                searchBar.setText(null);
                appBarLayout.setVisibility(View.GONE);
                if (searchBar.isSearchOpened()) {
                    searchBar.closeSearch();
                }
                if ((((SearchArtist) response)
                        .getResponse() != null) && (((
                        SearchArtist) response).getResponse()
                        .getItems() != null)) {
                    recyclerView.setAdapter(new AlphaInAnimationAdapter(
                            new SearchArtistAdapter(getContext(), ((SearchArtist) response).getResponse()
                                    .getItems(), ((SearchArtist) response).getResponse()
                                    .getGroups(), ((SearchArtist) response).getResponse()
                                    .getProfiles())));
                }
            }
        } else {
            // Nothing cached, such as on a first visit, so the request is chosen from the
            // arguments.
            loadResults();
        }
    }
}
