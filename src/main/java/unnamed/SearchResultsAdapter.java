/*
 * Flattens search results into one RecyclerView list: section items first, then the tracks taken
 * out of the first "audios_list" item whose source is "search_global_audios". Positions below
 * searchItems.size() map to sections; the rest map to audios at position minus that size.
 * getItemViewType turns a section's type string into a view type, onCreateViewHolder builds the
 * matching view inside a ResultHolder, and onBindViewHolder fills it. Track rows play on tap, and
 * their menu opens a bottom sheet for queueing, downloading, clearing the cache, adding to or
 * removing from the library, and going to the artist.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.bottomsheet.BottomSheetDialog;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.Models.SearchQueryItem;
import ru.dralerix.vku.Services.ExoDownloadService;

public class SearchResultsAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating views and resources, and also cast to AppCompatActivity for fragment
     * navigation and to Activity for permission requests. Those options throw ClassCastException
     * for any other context.
     */
    public final Context context;
    /**
     * A private copy, so removing the global-audios item below leaves the caller's list untouched.
     */
    public final List<SearchQueryItem> searchItems;
    /**
     * Starts empty and stays empty when no matching global-audios item exists; then only sections
     * are shown.
     */
    public final List<Audio> audios = new ArrayList<>();
    public final List<Group> groups;
    public final List<Profile> profiles;

    public SearchResultsAdapter(Context context, List<SearchQueryItem> items, List<Group> groups, List<Profile> profiles) {
        this.context = context;
        //copy the list so we do not change original list
        this.searchItems = new ArrayList<>(items);
        // Kept by reference and handed to each PlaylistAdapter3 created in onBindViewHolder.
        this.groups = groups;
        this.profiles = profiles;

        SearchQueryItem globalAudios = null;
        // Only the first item matching both the type and the source is taken. An "audios_list"
        // from another source stays as a carousel section (view type 4).
        for (SearchQueryItem item : searchItems) {
            if(item.getType().equals("audios_list") && item.getSource().equals("search_global_audios")) {
                globalAudios = item;
                break;
            }
        }

        // The item is removed after the loop, not inside it; removing during the for-each would
        // throw ConcurrentModificationException.
        if(globalAudios != null) {
            audios.clear();
            audios.addAll(globalAudios.getAudios());
            searchItems.remove(globalAudios);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 sections and 20 tracks give 23 rows.
        int count = 0;
        if (audios != null) count += audios.size();
        if (searchItems != null) count += searchItems.size();
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ResultHolder.
        final ResultHolder resultHolder = (ResultHolder) holder;
        //check if we must bind audio
        if(resultHolder.getAdapterPosition() >= searchItems.size()) {
            // Example: with 3 sections, adapter position 5 is track index 2. The lambdas below
            // capture this index for playing and for the delete callback.
            final int index = resultHolder.getAdapterPosition() - searchItems.size();
            final Audio audio = audios.get(index);
            resultHolder.audioItemView.setData(audio);
            // If the album or its thumb is null, the chained call throws NullPointerException and
            // the row is filled without a cover.
            try {
                resultHolder.audioItemView.setInfo(audio.getArtist(), audio.getTitle(),
                        audio.getSubtitle(), audio.getDuration(), audio.getAlbum().getThumb().getPhoto68());
            } catch (NullPointerException ex) {
                resultHolder.audioItemView.setInfo(audio.getArtist(), audio.getTitle(),
                        audio.getSubtitle(), audio.getDuration());
            }

            // Both branches set the state because holders are reused; without the else, a recycled
            // row would keep the previous track's highlight.
            if(PlayerState.isActive() && (PlayerState.getCurrentAudio() != null && PlayerState.getCurrentAudio().equals(audio)))
                resultHolder.audioItemView.setSelected(true);
            else
                resultHolder.audioItemView.setSelected(false);

            resultHolder.audioItemView.setOnClickListener(v -> {
                // Offline, only cached tracks can play; an empty or null URL blocks playback even
                // online. Each case shows a string resource as a toast.
                if(!App.online && !App.isAudioCached(context, audio)) {
                    App.showToast(2131755239, Toast.LENGTH_SHORT);
                    return;
                }

                if(audio.getUrl() == null || audio.getUrl().equals("")) {
                    App.showToast(2131755038, Toast.LENGTH_SHORT);
                    return;
                }

                // The row is registered with the track before playback starts, so it is already
                // attached when play runs.
                audio.addAudioPlayingStateChanged(resultHolder.audioItemView);//add item to listener
                audio.addAudioCacheListener(resultHolder.audioItemView);

                if(App.getPlayerViewController(context) != null)
                    App.getPlayerViewController(context).showLoadingState();

                // The whole global track list is handed over with this row's index, not just the
                // single track.
                PlayerState.play(audios, index, true);
            });//on audio clicked

            // Builds a new bottom sheet on each tap: inflates the options layout, wires each
            // option, hides options by ownership, cache and network state, then shows the dialog.
            resultHolder.audioItemView.setMenuOnClickListener(v -> {
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") final View dialogView = inflater.inflate(2131492910, null);
                final BottomSheetDialog dialog = new BottomSheetDialog(context);

                final SimpleDraweeView coverImageView = dialogView.findViewById(R.id.music_options_cover);
                final TextView titleTextView = dialogView.findViewById(R.id.music_options_title);
                final TextView artistTextView = dialogView.findViewById(R.id.music_options_artist);
                final TextView goToArtistTextView = dialogView.findViewById(R.id.music_options_go_to_artist_text);
                final LinearLayout goToArtistItemView = dialogView.findViewById(R.id.music_options_go_to_artist);
                final LinearLayout addToMineItemView = dialogView.findViewById(R.id.music_options_add_to_my);
                final LinearLayout addTrackToQueueItemView = dialogView.findViewById(R.id.music_options_add_to_queue);
                final LinearLayout playTrackNextItemView = dialogView.findViewById(R.id.music_options_play_next);
                final LinearLayout playTrackRepeatedlyItemView = dialogView.findViewById(R.id.music_options_play_repeatedly);
                final LinearLayout removeFromMineItemView = dialogView.findViewById(R.id.music_options_remove_from_my);
                final LinearLayout downloadTrackExoItemView = dialogView.findViewById(R.id.music_options_download_exo_item);
                final LinearLayout downloadTrackDMItemView = dialogView.findViewById(R.id.music_options_download_dm_item);
                final LinearLayout clearCacheItemView = dialogView.findViewById(R.id.music_options_clear_cached_item);
                final LinearLayout addToPlaylistItemView = dialogView.findViewById(R.id.music_options_add_to_playlist_item);
                final TextView qualityAudioTextView = dialogView.findViewById(R.id.music_options_quality_text);

                // Fills the quality text asynchronously; the dialog does not wait for it.
                new App.BitrateTask(audio, qualityAudioTextView, context).execute();

                // Always hidden here, and hidden again offline below; its click handler is
                // NoopClickListener.
                playTrackRepeatedlyItemView.setVisibility(View.GONE);
                addToPlaylistItemView.setOnClickListener(view -> {
                    new AddToPlaylistAction().execute(audio, context);
                    dialog.dismiss();
                });

                // Without main artists, the option opens a SearchFragment with the artist name as
                // a "query". With artists, the handler below chooses between one and many.
                if (audio.getMainArtists() == null || audio.getMainArtists().size() == 0) {
                    goToArtistTextView.setText(2131755054);
                    goToArtistItemView.setOnClickListener(view -> {
                        final FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                        final FragmentTransaction transaction = manager.beginTransaction();

                        // Both navigation paths pick the same animation sets from
                        // FragmentNavigator.useAlternativeAnimations. addToBackStack lets Back
                        // return to these results.
                        if(FragmentNavigator.useAlternativeAnimations())
                            transaction.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
                        else
                            transaction.setCustomAnimations(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim);
                        final Fragment searchFragment = new SearchFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("query", audio.getArtist());
                        searchFragment.setArguments(bundle);
                        transaction.replace(R.id.container, searchFragment);
                        transaction.addToBackStack((String) null);
                        transaction.commit();
                        dialog.dismiss();
                    });
                } else {
                    goToArtistTextView.setText(2131755049);
                    goToArtistItemView.setOnClickListener(view -> {
                        // Several artists open a second bottom sheet with one ArtistItemView per
                        // artist. Each view is bound to that sheet so it can act on it.
                        if(audio.getMainArtists().size() > 1) {
                            final LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            @SuppressLint("InflateParams") final View contentView = inflater1.inflate(2131492906, null);
                            final BottomSheetDialog artistsDialog = new BottomSheetDialog(context);

                            final LinearLayout scrollLayout = contentView.findViewById(R.id.artists_list_layout);

                            for (MainArtist artist : audio.getMainArtists()) {
                                final ArtistItemView artistItemView = new ArtistItemView(context, null);
                                artistItemView.bind(artist, artistsDialog);
                                scrollLayout.addView(artistItemView);
                            }//for all artists

                            artistsDialog.setContentView(contentView);
                            // Layout params exist only after setContentView, because the view was
                            // inflated with a null parent. The margins must therefore be applied
                            // after that call.
                            if (contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                                Resources resources = context.getResources();
                                layoutParams.setMargins(resources.getDimensionPixelOffset(2131165267),
                                        resources.getDimensionPixelOffset(2131165269), resources.getDimensionPixelOffset(2131165268), resources.getDimensionPixelOffset(2131165265));
                                contentView.requestLayout();
                            }
                            artistsDialog.show();
                        } else {
                            // Exactly one artist goes straight to a SearchFragment keyed by that
                            // artist's "artist_id".
                            final FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                            final FragmentTransaction transaction = manager.beginTransaction();

                            if(FragmentNavigator.useAlternativeAnimations())
                                transaction.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
                            else
                                transaction.setCustomAnimations(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim);
                            final Fragment searchFragment = new SearchFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("artist_id", audio.getMainArtists().get(0).getId());
                            searchFragment.setArguments(bundle);
                            transaction.replace(R.id.container, searchFragment);
                            transaction.addToBackStack((String) null);
                            transaction.commit();
                        }
                        // Runs for both branches, so the options sheet closes even while the
                        // artists sheet opens.
                        dialog.dismiss();
                    });
                }

                // An owner id equal to the stored "user_id" shows "remove" and hides "add"; any
                // other owner shows "add". The default -1 when no id is stored matches only an
                // owner id of -1.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                if (audio.getOwnerId() != sp.getLong("user_id", -1)) {
                    removeFromMineItemView.setVisibility(View.GONE);
                } else {
                    addToMineItemView.setVisibility(View.GONE);
                }

                // Falls back to a drawable resource when there is no album or thumb.
                if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null)
                    coverImageView.setImageURI(audio.getAlbum().getThumb().getPhoto68());
                else
                    coverImageView.setImageResource(2131230940);
                titleTextView.setText(audio.getTitle());
                artistTextView.setText(audio.getArtist());

                // Cached tracks offer clearing the cache instead of the download into the player
                // cache; uncached tracks offer the opposite.
                if (App.isAudioCached(context, audio)) {
                    downloadTrackExoItemView.setVisibility(View.GONE);
                } else {
                    clearCacheItemView.setVisibility(View.GONE);
                }

                // Offline leaves queueing, playlist and cache options. "Play next" stays only for
                // cached tracks, since others cannot play.
                if (!App.online) {
                    if (!App.isAudioCached(context, audio)) {
                        playTrackNextItemView.setVisibility(View.GONE);
                    }
                    goToArtistItemView.setVisibility(View.GONE);
                    addToMineItemView.setVisibility(View.GONE);
                    playTrackRepeatedlyItemView.setVisibility(View.GONE);
                    removeFromMineItemView.setVisibility(View.GONE);
                    downloadTrackExoItemView.setVisibility(View.GONE);
                    downloadTrackDMItemView.setVisibility(View.GONE);
                }

                addToMineItemView.setOnClickListener(view -> {
                    // The dialog closes right away; the result of the request reaches
                    // AudioAddCallback later.
                    App.vkApi.addAudio(audio.getOwnerId(), audio.getId(), App.getAccessToken(context), "5.91").enqueue(new AudioAddCallback(SearchResultsAdapter.this));
                    dialog.dismiss();
                });

                // Queueing is handled by AddToQueueListener, which receives the dialog and the
                // track.
                addTrackToQueueItemView.setOnClickListener(new AddToQueueListener(this, dialog, audio));

                // Example: when the player is active on index 4, the track is inserted at 5.
                // Otherwise the global list starts playing from this row's index.
                playTrackNextItemView.setOnClickListener(view -> {
                    if (PlayerState.isActive()) {
                        PlayerState.insertAudio(audio, PlayerState.getCurrentIndex() + 1);
                    } else {
                        PlayerState.play(audios, index, true);
                    }
                    dialog.dismiss();
                });

                playTrackRepeatedlyItemView.setOnClickListener(new NoopClickListener(this));

                // This handler does not dismiss the dialog itself; it is handed to
                // AudioDeleteCallback2 along with the row index.
                removeFromMineItemView.setOnClickListener(view -> App.vkApi.deleteAudio(audio.getOwnerId(), audio.getId(), App.getAccessToken(context), "5.91").enqueue(new AudioDeleteCallback2(SearchResultsAdapter.this, index, dialog)));

                downloadTrackDMItemView.setOnClickListener(view -> {
                    // Checks run in order: storage permission (dialog closes), download manager
                    // enabled (settings open, dialog stays), then a usable URL.
                    if (!App.hasStoragePermissions(context)) {
                        App.requestStoragePermissions((Activity) context);
                        dialog.dismiss();
                        return;
                    }

                    if (!App.isDownloadManagerEnabled(context)) {
                        App.openDownloadSettings(context);
                        return;
                    }

                    if (audio.getUrl() == null || audio.getUrl().equals("")) {
                        dialog.dismiss();
                        return;
                    }

                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(audio.getUrl());
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Allowed over Wi-Fi or mobile data but not while roaming. The title uses the
                    // same "artist - title" form as the file name.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    request.setAllowedOverRoaming(false);
                    request.setMimeType(App.getMimeType(audio.getUrl()));
                    request.setTitle(String.format("%s - %s", audio.getArtist(), audio.getTitle()));
                    String downloadPathDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    // Separators become '_' so the name cannot create subdirectories. Example:
                    // "AC/DC - Song" becomes "AC_DC - Song".
                    String fileName = String.format("%s - %s", audio.getArtist(), audio.getTitle())
                            .replace('/', '_').replace(File.separatorChar, '_');
                    String filePathImageCahce = downloadPathDirectory + File.separator + fileName + ".mp3";
                    // Paths over 127 characters are cut. Example: a 28-character directory and a
                    // 120-character name give 153; the name becomes 127-29-4 = 94 characters, and
                    // the path is 127.
                    if (filePathImageCahce.length() > 127) {
                        fileName = fileName.substring(0, 127 - (downloadPathDirectory.length() + 1) - 4);
                        filePathImageCahce = downloadPathDirectory + File.separator + fileName + ".mp3";
                    }
                    request.setDestinationUri(Uri.fromFile(new File(filePathImageCahce)));
                    // The system notification stays visible while downloading and after
                    // completion.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    downloadManager.enqueue(request);
                    dialog.dismiss();
                });

                downloadTrackExoItemView.setOnClickListener(view -> {
                    if (!App.hasStoragePermissions(context)) {
                        App.requestStoragePermissions((Activity) context);
                        dialog.dismiss();
                        return;
                    }

                    // As on a tap on the row, a track without a URL is unavailable.
                    if (audio.getUrl() == null || audio.getUrl().equals("")) {
                        App.showToast(R.string.vk_licensed_unavailable, Toast.LENGTH_SHORT);
                        dialog.dismiss();
                        return;
                    }

                    // Example: owner 12 and id 345 give "12_345". This is used both as the
                    // download id and as the cache key.
                    String id = audio.getOwnerId() + "_" + audio.getId();
                    Uri uri = Uri.parse(audio.getUrl());
                    DownloadRequest downloadRequest = new DownloadRequest.Builder(id, uri).setCustomCacheKey(id).build();
                    // The track is recorded in cachingAudios before the download is sent to
                    // ExoDownloadService; the true flag sends it as a foreground request.
                    ExoDownloadService.cachingAudios.add(audio);
                    DownloadService.sendAddDownload(context, ExoDownloadService.class, downloadRequest, true);
                    dialog.dismiss();
                });

                clearCacheItemView.setOnClickListener(view -> {
                    if (!App.hasStoragePermissions(context)) {
                        App.requestStoragePermissions((Activity) context);
                        dialog.dismiss();
                        return;
                    }
                    // Removes the cached data under the track's cache key, tells every registered
                    // cache listener (including rows added on tap), then drops the track from the
                    // saved list.
                    App.getMediaCache(context).removeResource(audio.getCacheKey());
                    if (audio.getAudioCacheListener() != null) {
                        for (AudioCacheListener audioCacheListener : audio.getAudioCacheListener()) {
                            audioCacheListener.onCacheRemoved();
                        }
                    }
                    App.removeAudioFromSaved(audio);
                    dialog.dismiss();
                });

                // Same ordering as the artists sheet: margins can only be applied once
                // setContentView has given the view layout params.
                dialog.setContentView(dialogView);
                if (dialogView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
                    Resources resources = context.getResources();
                    layoutParams.setMargins(resources.getDimensionPixelOffset(2131165267),
                            resources.getDimensionPixelOffset(2131165269), resources.getDimensionPixelOffset(2131165268), resources.getDimensionPixelOffset(2131165265));
                    dialogView.requestLayout();
                }
                dialog.show();
            });//on menu click

        } else {
            // Section rows use the adapter position directly as the index into searchItems.
            final SearchQueryItem item = searchItems.get(resultHolder.getAdapterPosition());

            // View type 3 never reaches this branch. A view type missing from the cases binds
            // nothing.
            switch (resultHolder.getItemViewType()) {
                case 0:
                    // The view is hidden when the list is null or empty, but an adapter is still
                    // attached on every bind.
                    if(item.getSuggestions() != null && item.getSuggestions().size() != 0) {
                        resultHolder.suggestionsView.setVisibility(View.VISIBLE);
                    } else {
                        resultHolder.suggestionsView.setVisibility(View.GONE);
                    }

                    final SearchSuggestionAdapter suggestionAdapter = new SearchSuggestionAdapter(context, item.getSuggestions());
                    resultHolder.suggestionsView.setAdapter(suggestionAdapter);
                    break;

                case 1:
                    if(item.getItems() != null && item.getItems().size() != 0) {
                        resultHolder.horizontalList.setVisibility(View.VISIBLE);
                    } else {
                        resultHolder.horizontalList.setVisibility(View.GONE);
                    }

                    final SearchArtistAdapter2 searchArtistAdapter = new SearchArtistAdapter2(context, item.getItems());

                    resultHolder.horizontalList.setTitle(item.getTitle());
                    resultHolder.horizontalList.setAdapter(searchArtistAdapter);
                    resultHolder.horizontalList.setData(item);
                    // Only playlist carousels (case 2) are single-line.
                    resultHolder.horizontalList.setSingleLine(false);
                    break;

                case 2:
                    if(item.getPlaylists() != null && item.getPlaylists().size() != 0) {
                        resultHolder.horizontalList.setVisibility(View.VISIBLE);
                    } else {
                        resultHolder.horizontalList.setVisibility(View.GONE);
                    }

                    final PlaylistAdapter3 playlistAdapter = new PlaylistAdapter3(context, item.getPlaylists(), groups, profiles);

                    resultHolder.horizontalList.setTitle(item.getTitle());
                    resultHolder.horizontalList.setAdapter(playlistAdapter);
                    resultHolder.horizontalList.setData(item);
                    resultHolder.horizontalList.setSingleLine(true);
                    break;

                case 4:
                    if(item.getAudios() != null && item.getAudios().size() != 0) {
                        resultHolder.horizontalList.setVisibility(View.VISIBLE);
                    } else {
                        resultHolder.horizontalList.setVisibility(View.GONE);
                    }
                    final AudioListAdapter audioListAdapter = new AudioListAdapter(context, item.getAudios(), true);

                    resultHolder.horizontalList.setTitle(item.getTitle());
                    resultHolder.horizontalList.setAdapter(audioListAdapter);
                    resultHolder.horizontalList.setData(item);
                    resultHolder.horizontalList.setSingleLine(false);
                    break;

                case -1:
                    // The raw type string is shown so unsupported section types are visible in the
                    // list.
                    resultHolder.textView.setText("UNKNOWN TYPE: " + item.getType() + ", REPORT TO DEVELOPER");
                    break;
            }
        }
    }

    // view types: 0 suggestions, 1 artists, 2 playlists, 3 single audio, 4 audio list, -1 unknown
    @Override
    public int getItemViewType(int position) {
        // Every position past the sections is a track row.
        if(position >= searchItems.size())
            return 3;

        switch (searchItems.get(position).getType()) {
            case "suggestions_smart":
                return 0;

            case "custom_image_small":
                return 1;

            case "playlists":
                return 2;

            case "audios_list":
                return 4;

            default:
                return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases must match getItemViewType and the field read in onBindViewHolder. Types 1, 2
        // and 4 share SearchCarouselView, and -1 falls to a plain TextView.
        switch (viewType) {
            case 0:
                SuggestionsView suggestionsView = new SuggestionsView(context, null, false);
                return new ResultHolder(suggestionsView);

            case 1:
            case 2:
            case 4:
                SearchCarouselView searchCarouselView = new SearchCarouselView(context, null, false);
                return new ResultHolder(searchCarouselView);

            case 3:
                AudioItemView audioItemView = new AudioItemView(context, null, false);
                return new ResultHolder(audioItemView);

            default:
                TextView textView = new TextView(context);
                return new ResultHolder(textView);
        }
    }

    /**
     * Each constructor sets exactly one of the four fields, leaving the others null.
     * onBindViewHolder must read only the field for the holder's view type.
     */
    public class ResultHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public SearchCarouselView horizontalList;
        public SuggestionsView suggestionsView;
        public AudioItemView audioItemView;

        public ResultHolder(TextView view) {
            super(view);
            textView = view;
        }

        public ResultHolder(SearchCarouselView view) {
            super(view);
            horizontalList = view;
        }

        public ResultHolder(SuggestionsView view) {
            super(view);
            suggestionsView = view;
        }

        public ResultHolder(AudioItemView view) {
            super(view);
            audioItemView = view;
        }
    }
}
