/*
 * Shows one playlist: the title and main artists come from the Playlist passed as the "playlist"
 * argument, and the tracks from a GetPlaylist response shown through an alpha-animated
 * PlaylistAdapter2. onCreateView reuses data when it already holds audios and otherwise calls
 * loadPlaylist, which pull-to-refresh also calls. loadPlaylist fetches online, switching to the
 * playlist's original owner and id when the response has no audios, or reads a per-playlist JSON
 * cache when offline. The refresh spinner is switched on at the start of each load and off once a
 * result, error or failure arrives.
 */
package ru.dralerix.vku.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.state.State;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.GetPlaylist;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.R;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import unnamed.FragmentNavigator;
import unnamed.PlayButtonClickListener;
import unnamed.PlaylistAdapter2;
import unnamed.PlaylistScrollListener;
import unnamed.ShuffleButtonClickListener;

public class PlaylistDetailedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public Bundle arguments;
    public Activity hostActivity;

    @State
    public GetPlaylist data;

    public boolean scrolled = false;

    /**
     * Owner id, id and access key used for loading. loadPlaylist may overwrite them with the
     * original playlist's values before retrying.
     */
    public Playlist playlist;

    public RecyclerView audioList;
    public SwipeRefreshLayout refreshLayout;

    public LinearLayout headerLayout;

    public ImageButton playButton;
    public ImageButton shuffleButton;

    public TextView titleView;
    public TextView artistsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_detailed, container, false);
        FragmentNavigator.restoreState(this, savedInstanceState);

        hostActivity = getActivity();
        arguments = getArguments();

        AppBarLayout appBar = view.findViewById(R.id.playlist_appbar);

        refreshLayout = view.findViewById(R.id.playlist_refresh);
        audioList = view.findViewById(R.id.playlist_audios);
        headerLayout = view.findViewById(R.id.playlist_header);
        titleView = view.findViewById(R.id.playlist_title);
        artistsView = view.findViewById(R.id.playlist_artists);
        playButton = view.findViewById(R.id.playlist_play_button);
        shuffleButton = view.findViewById(R.id.playlist_shuffle_button);


        playButton.setOnClickListener(new PlayButtonClickListener(this));
        shuffleButton.setOnClickListener(new ShuffleButtonClickListener(this));
        audioList.setOnScrollListener(new PlaylistScrollListener(this));
        refreshLayout.setOnRefreshListener(this);

        // The "playlist" argument is required: without it, playlist is still null when its title
        // is read below.
        if (arguments != null) {
            playlist = (Playlist) arguments.getSerializable("playlist");
        }

        titleView.setText(playlist.getTitle());
        List<MainArtist> artists = playlist.getMainArtists();
        StringBuilder builder = new StringBuilder();
        if (artists != null) {
            for (MainArtist entry : artists) {
                builder.append(entry.getName());
                // A separator follows an entry only if it is not the last and the next artist has
                // a non-null name, so names A, B, C give "A, B, C". indexOf finds the first
                // occurrence of an entry.
                if (artists.indexOf(entry) != artists.size() - 1 && artists.get(artists.indexOf(entry) + 1).getName() != null) {
                    builder.append(", ");
                }
            }
            artistsView.setText(builder.toString());
        }

        // A reload happens unless data already has a response with audios.
        if (data == null || data.getResponse() == null || data.getResponse().getAudios() == null) {
            loadPlaylist();
        } else {
            // Switching the spinner on and then off leaves it stopped, because no load is needed.
            refreshLayout.setRefreshing(true);
            refreshLayout.setRefreshing(false);
            audioList.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter2(getContext(), data.getResponse().getPlaylist(), data.getResponse().getAudios())));
        }
        audioList.setHasFixedSize(true);
        // A one-column grid lays the tracks out as a single vertical list.
        audioList.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            FragmentNavigator.saveState(this, outState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public final void loadPlaylist() {
        refreshLayout.setRefreshing(true);
        if (App.online) {
            // The request sends the playlist's owner id, id and access key, plus the device's
            // ANDROID_ID, language, access token and API version "5.91".
            App.vkApi.getPlaylist(playlist.getOwnerId(), playlist.getId(), 1L, 1L, Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID), playlist.getAccessKey(), Locale.getDefault().getLanguage(), App.getAccessToken(getContext()), "5.91").enqueue(new Callback<GetPlaylist>() {
                @Override
                public void onResponse(Call<GetPlaylist> call, Response<GetPlaylist> response) {
                    data = response.body();
                    try {
                        // Without audios, retry with the original playlist
                        if (data.getResponse() == null || data.getResponse().getAudios() == null) {
                            // When audios are missing, the access key, owner id and id are
                            // replaced by those of the original and the load repeats with them. A
                            // null body, response or original makes these calls throw
                            // NullPointerException, which the catch below turns into an error
                            // message.
                            playlist.setAccessKey(data.getResponse().getPlaylist().getOriginal().getAccessKey());
                            playlist.setOwnerId(data.getResponse().getPlaylist().getOriginal().getOwnerId());
                            playlist.setId(data.getResponse().getPlaylist().getOriginal().getPlaylistId());
                            loadPlaylist();
                        } else {
                            audioList.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter2(getContext(), data.getResponse().getPlaylist(), data.getResponse().getAudios())));
                            refreshLayout.setRefreshing(false);
                        }
                    } catch (NullPointerException ex) {
                        App.showMessage("Error while loading playlist", 0);
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<GetPlaylist> call, Throwable t) {
                    // On network failure only the spinner stops; the list keeps whatever adapter
                    // it had.
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            // The cache file is named after owner id and id: owner -5 with id 12 gives the data
            // directory plus "/-5_12.json".
            String path = String.format("%s/%s_%s.json", App.getDataDirectory(), playlist.getOwnerId(), playlist.getId());
            if (App.fileExists(path) && App.hasStoragePermissions(getContext())) {
                // This local shadows the field, and the cached Playlist carries its own audios, so
                // the field data is left as it was.
                Playlist playlist = (Playlist) App.readJsonFile(path, Playlist.class);
                audioList.setAdapter(new AlphaInAnimationAdapter(new PlaylistAdapter2(getContext(), playlist, playlist.getAudios())));
            } else {
                App.showMessage("Not found in cache, internet needed", 0);
            }
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh uses the current identifiers, which may already be the original's after a
        // retry.
        loadPlaylist();
    }

}
