/*
 * Displays a list of Audio tracks as AudioItemView rows and makes each row a way to start
 * playback. Binding fills the row from its Audio and marks it selected when PlayerState reports it
 * as the current track. It also attaches a tap that plays the list from that row and a menu button
 * that builds a bottom-sheet dialog of per-track actions. Those actions reach shared state through
 * App (online flag, cache checks, API client, player controller) and PlayerState. They start
 * downloads through the platform DownloadManager and caching through ExoDownloadService.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.bottomsheet.BottomSheetDialog;


import java.io.File;
import java.util.Collections;
import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.Services.ExoDownloadService;

public class AudioListAdapter extends RecyclerView.Adapter {
    /**
     * Passed to every row through setHalfWidth on each bind; the two-argument constructor leaves
     * it false.
     */
    public final boolean halfWidth;
    /**
     * Held by reference as given. getItemCount treats null as empty, and this same list object is
     * handed to PlayerState.play.
     */
    public final List<Audio> audios;
    public final Context context;

    public AudioListAdapter(Context context, List<Audio> audios) {
        this.context = context;
        this.audios = audios;
        this.halfWidth = false;
    }

    public AudioListAdapter(Context context, List<Audio> audios, boolean halfWidth) {
        this.context = context;
        this.audios = audios;
        this.halfWidth = halfWidth;
    }

    @Override
    public int getItemCount() {
        if (audios != null)
            return audios.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder creates an AudioViewHolder for every view
        // type.
        final AudioViewHolder holder = (AudioViewHolder) viewHolder;

        // The row index comes from holder.getAdapterPosition() rather than the bound argument i. Binding is skipped
        // entirely when it returns -1.
        if (holder.getAdapterPosition() != -1) {
            // This Audio is captured by all the listeners below, so they act on the track bound
            // here.
            final Audio audio = audios.get(holder.getAdapterPosition());
            holder.trackView.setData(audio);
            // Any NullPointerException along the album, thumb and photo chain, for instance from a
            // track with no album, drops to the four-argument setInfo, which takes no cover URL.
            try {
                holder.trackView.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration(), audio.getAlbum().getThumb().getPhoto68());
            } catch (NullPointerException ex) {
                holder.trackView.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration());
            }
            // Both branches set the flag because rows are recycled, and without the else a reused
            // row would keep an earlier track's highlight. A match needs an active player and an
            // equals match with the current audio.
            if (PlayerState.isActive() && PlayerState.getCurrentAudio() != null && PlayerState.getCurrentAudio().equals(audio)) {
                holder.trackView.setSelected(true);
                Log.d("DAA", "onBindViewHolder: ");
            } else
                holder.trackView.setSelected(false);
            holder.trackView.setHalfWidth(halfWidth);
            // A tap plays only when the app is online or the track is cached, and only when the
            // track has a non-empty URL. Each failing check shows its own snackbar and stops.
            holder.trackView.setOnClickListener((v) -> {
                if (!App.online && !App.isAudioCached(context, audio)) {
                    App.showSnackbar(R.string.offline, 0);
                } else {
                    if (audio.getUrl() == null || audio.getUrl().equals("")) {
                        App.showSnackbar(R.string.vk_licensed_unavailable, 0);
                    } else {
                        // The row view is registered with the Audio for play-state and cache
                        // events before playback starts.
                        audio.addAudioPlayingStateChanged(holder.trackView);
                        audio.addAudioCacheListener(holder.trackView);
                        // The loading state is shown only when App returns a player controller for
                        // this context.
                        if (App.getPlayerViewController(context) != null)
                            App.getPlayerViewController(context).showLoadingState();

                        // The index is read at tap time, not bind time, so it follows any move of
                        // the row since binding.
                        PlayerState.play(audios, holder.getAdapterPosition(), true);
                    }
                }
            });
            holder.trackView.setMenuOnClickListener((View menuView) -> {
                // Captured once when the menu opens; play-now and the delete callback both use
                // this value.
                int position = holder.getAdapterPosition();
                // A new view and dialog are built on every menu tap, so nothing carries over
                // between openings.
                View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_audio, null);
                BottomSheetDialog dialog = new BottomSheetDialog(context);
                SimpleDraweeView cover = inflate.findViewById(R.id.dialog_cover);
                TextView title = inflate.findViewById(R.id.dialog_title);
                TextView subtitle = inflate.findViewById(R.id.dialog_subtitle);
                TextView goToArtist = inflate.findViewById(R.id.artistLink);
                LinearLayout goToArtistContainer = inflate.findViewById(R.id.artistLinkContainer);
                LinearLayout addToAudio = inflate.findViewById(R.id.add_to_audio);
                LinearLayout addToPlaylist = inflate.findViewById(R.id.add_to_existing);
                LinearLayout playAudioNow = inflate.findViewById(R.id.play_audio_now);
                LinearLayout recommendations = inflate.findViewById(R.id.reccomendations);
                LinearLayout cacheAudio = inflate.findViewById(R.id.cache_audio);
                LinearLayout deleteAudio = inflate.findViewById(R.id.delete_audio);
                LinearLayout downloadAudio = inflate.findViewById(2131296475);
                LinearLayout deleteCacheContainer = inflate.findViewById(R.id.delete_cache_container);
                LinearLayout addToPlaylistLink = inflate.findViewById(R.id.add_to_playlist_action);
                TextView bitrate = inflate.findViewById(R.id.bitrate);
                new App.BitrateTask(audio, bitrate, context).execute();
                recommendations.setVisibility(View.GONE);


                addToPlaylistLink.setOnClickListener(v -> {
                    new AddToPlaylistAction().execute(audio, context);
                    dialog.dismiss();
                });

                // With at least one main artist the link opens a SearchFragment by artist id, or a
                // chooser when there are several. With none it becomes a text search by the artist
                // string.
                if (audio.getMainArtists() != null && audio.getMainArtists().size() != 0) {
                    goToArtist.setText(R.string.go_to_artist);
                    goToArtistContainer.setOnClickListener(v -> {
                        // Several artists open a second bottom sheet with one ArtistItemView per
                        // artist, and each view is bound with that sheet.
                        if (audio.getMainArtists().size() > 1) {
                            View artistsDialogView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_artists, null);
                            BottomSheetDialog artistsDialog = new BottomSheetDialog(context);
                            LinearLayout artistsContainer = artistsDialogView.findViewById(R.id.artists_container);
                            for (MainArtist artist : audio.getMainArtists()) {
                                ArtistItemView artistView = new ArtistItemView(context, null);
                                artistView.bind(artist, artistsDialog);
                                artistsContainer.addView(artistView);
                            }
                            artistsDialog.setContentView(artistsDialogView);
                            // The check runs after setContentView because the view was inflated
                            // with a null root and only gets layout params once it has a parent.
                            if (artistsDialogView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) artistsDialogView.getLayoutParams();
                                Resources resources = context.getResources();
                                layoutParams.setMargins(resources.getDimensionPixelOffset(R.dimen.dialog_side_margin_left), resources.getDimensionPixelOffset(R.dimen.dialog_side_margin_top), resources.getDimensionPixelOffset(R.dimen.dialog_side_marginright), resources.getDimensionPixelOffset(R.dimen.dialog_side_margin_botton));
                                artistsDialogView.requestLayout();
                            }
                            artistsDialog.show();

                        } else {
                            // Requires the adapter's context to be an AppCompatActivity; any other
                            // context throws ClassCastException here.
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            // Only the enter animations differ between the two modes; the exit
                            // animation is the same in both.
                            if (FragmentNavigator.useAlternativeAnimations()) {
                                fragmentTransaction.setCustomAnimations(R.anim.nav_default_enter_anim,
                                        R.anim.nav_default_exit_anim,
                                        R.anim.nav_default_enter_anim,
                                        R.anim.nav_default_exit_anim);
                            } else {
                                fragmentTransaction.setCustomAnimations(R.anim.nav_default_pop_enter_anim,
                                        R.anim.nav_default_exit_anim,
                                        R.anim.nav_default_pop_enter_anim,
                                        R.anim.nav_default_exit_anim);
                            }
                            SearchFragment artistFragment = new SearchFragment();
                            Bundle bundle = new Bundle();
                            // A single artist is opened by id: the SearchFragment receives the
                            // first artist's id under "artist_id".
                            bundle.putString("artist_id", audio.getMainArtists().get(0).getId());
                            artistFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.container, artistFragment);
                            // Adding to the back stack lets Back return to the screen holding this
                            // list.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        // Runs after either branch, and an expanded player sheet is also switched
                        // to the mini player.
                        dialog.dismiss();
                        if (App.getPlayerViewController(context) != null)
                            if (App.getPlayerViewController(context).isSheetExpanded()) {
                                App.getPlayerViewController(context).showMiniPlayer();
                            }
                    });

                } else {
                    goToArtist.setText(R.string.search_for_this_artist);
                    goToArtistContainer.setOnClickListener(v -> {
                        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        if (FragmentNavigator.useAlternativeAnimations()) {
                            fragmentTransaction.setCustomAnimations(R.anim.nav_default_enter_anim,
                                    R.anim.nav_default_exit_anim,
                                    R.anim.nav_default_enter_anim,
                                    R.anim.nav_default_exit_anim);
                        } else {
                            fragmentTransaction.setCustomAnimations(R.anim.nav_default_pop_enter_anim,
                                    R.anim.nav_default_exit_anim,
                                    R.anim.nav_default_pop_enter_anim,
                                    R.anim.nav_default_exit_anim);
                        }
                        SearchFragment artistFragment = new SearchFragment();
                        Bundle bundle = new Bundle();
                        // Without artist ids the SearchFragment gets the plain artist string under
                        // "query" instead of "artist_id".
                        bundle.putString("query", audio.getArtist());
                        artistFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.container, artistFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        dialog.dismiss();

                        if (App.getPlayerViewController(context) != null)
                            if (App.getPlayerViewController(context).isSheetExpanded()) {
                                App.getPlayerViewController(context).showMiniPlayer();
                            }
                    });

                }

                // Ownership compares the track owner id with the stored "user_id": owned tracks
                // hide "add" and others hide "delete". With no stored id the default -1 makes
                // every track count as not owned unless its owner id is -1.
                if (audio.getOwnerId() != PreferenceManager.getDefaultSharedPreferences(context).getLong("user_id", -1L)) {
                    deleteAudio.setVisibility(View.GONE);
                } else {
                    addToAudio.setVisibility(View.GONE);
                }

                // Unlike the row bind, this checks album and thumb for null explicitly and falls
                // back to a placeholder image.
                if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null)
                    cover.setImageURI(audio.getAlbum().getThumb().getPhoto68());
                else
                    cover.setImageResource(R.drawable.ic_no_album);

                title.setText(audio.getTitle());
                subtitle.setText(audio.getArtist());
                // Exactly one of "cache" and "remove from cache" stays visible, chosen by whether
                // the track is cached now.
                if (App.isAudioCached(context, audio)) {
                    cacheAudio.setVisibility(View.GONE);
                } else {
                    deleteCacheContainer.setVisibility(View.GONE);
                }

                // Offline, the network actions are hidden, and "play now" stays only for cached
                // tracks. The remove-from-cache and playlist rows keep their current visibility.
                if (!App.online) {
                    if (!App.isAudioCached(context, audio)) {
                        playAudioNow.setVisibility(View.GONE);
                    }
                    goToArtistContainer.setVisibility(View.GONE);
                    addToAudio.setVisibility(View.GONE);
                    recommendations.setVisibility(View.GONE);
                    deleteAudio.setVisibility(View.GONE);
                    cacheAudio.setVisibility(View.GONE);
                    downloadAudio.setVisibility(View.GONE);
                }


                addToAudio.setOnClickListener(v -> {
                    // The request carries owner id, track id, access token and API version "5.91".
                    // The dialog closes at once without waiting for AudioAddCallback.
                    App.vkApi.addAudio(audio.getOwnerId(), audio.getId(), App.getAccessToken(context), "5.91").enqueue(new AudioAddCallback(this));
                    dialog.dismiss();
                });

                addToPlaylist.setOnClickListener(new PlaylistPickerHost(this, dialog, audio));

                playAudioNow.setOnClickListener((View v) -> {
                    // With a player running, the track is inserted just after the current one, so
                    // current index 4 puts it at 5. Otherwise the whole list starts at the
                    // position captured when the menu opened.
                    if (PlayerState.isActive()) {
                        PlayerState.insertAudio(audio, PlayerState.getCurrentIndex() + 1);
                    } else {
                        PlayerState.play(audios, position, true);
                    }
                    dialog.dismiss();
                });


                recommendations.setOnClickListener(new RecommendationsClickListener(this));

                deleteAudio.setOnClickListener(v -> {
                    // The dialog is not dismissed here; AudioDeleteCallback3 receives the position
                    // and the dialog along with the adapter.
                    App.vkApi.deleteAudio(audio.getOwnerId(), audio.getId(), App.getAccessToken(context), "5.91").enqueue(new AudioDeleteCallback3(this, position, dialog));
                });

                downloadAudio.setOnClickListener((View v) -> {
                    // Without storage permission the tap only requests it and closes the dialog. A
                    // disabled download manager opens its settings and returns early, leaving the
                    // dialog open.
                    if (!App.hasStoragePermissions(context)) {
                        App.requestStoragePermissions((Activity) context);
                    } else {
                        if (!App.isDownloadManagerEnabled(context)) {
                            App.openDownloadSettings(context);
                            return;
                        }
                        // A null or empty URL enqueues nothing, but the dialog is still dismissed.
                        if (audio.getUrl() != null && !audio.getUrl().equals("")) {
                            DownloadManager downloadManager = (DownloadManager) context.getSystemService("download");
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(audio.getUrl()));
                            request.setAllowedNetworkTypes(3);
                            request.setAllowedOverRoaming(false);
                            request.setMimeType(App.getMimeType(audio.getUrl()));
                            request.setTitle(String.format("%s - %s", audio.getArtist(), audio.getTitle()));
                            String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                            // The file name is "artist - title" with every "/" replaced by "_", so
                            // it stays a single path segment.
                            String name = String.format("%s - %s", audio.getArtist(), audio.getTitle()).replace("/", "_");
                            String path = WindowUtils.newBuilder(folder).append(File.separator).append(name).append(".mp3").toString();
                            // Shorten the file name when the full path is longer than 127 characters
                            if (path.length() > 127) {
                                // The name is cut so the whole path is exactly 127 characters.
                                // With a 30-character folder the name keeps 127 - 30 - 1 - 4 = 92
                                // characters, and 30 + 1 + 92 + 4 = 127.
                                path = WindowUtils.newBuilder(folder).append(File.separator).append(name.substring(0, 127 - folder.length() - 1 - ".mp3".length())).append(".mp3").toString();
                            }

                            request.setDestinationUri(Uri.fromFile(new File(path)));
                            request.setNotificationVisibility(1);
                            downloadManager.enqueue(request);
                        }
                    }
                    dialog.dismiss();
                });

                cacheAudio.setOnClickListener((View v) -> {
                    if (!App.hasStoragePermissions(context)) {
                        App.requestStoragePermissions((Activity) context);
                    } else if (audio.getUrl() == null || audio.getUrl().equals("")) {
                        // As on a tap on the row, a track without a stream URL is unavailable.
                        App.showSnackbar(R.string.vk_licensed_unavailable, 0);
                    } else {
                        // The same "ownerId_id" key names both the download and its cache entry,
                        // for example "123_456" for owner 123 and track 456. The remove-from-cache
                        // action builds it again with "%s_%s".
                        String id = audio.getOwnerId() + "_" + audio.getId();
                        Uri uri = Uri.parse(audio.getUrl());
                        DownloadRequest downloadRequest = new DownloadRequest.Builder(id, uri).setCustomCacheKey(id).build();
                        // The track is listed in ExoDownloadService.cachingAudios before the
                        // request is sent. The last argument asks DownloadService to start in the
                        // foreground.
                        ExoDownloadService.cachingAudios.add(audio);
                        DownloadService.sendAddDownload(context, ExoDownloadService.class, downloadRequest, true);
                    }
                    dialog.dismiss();
                });


                deleteCacheContainer.setOnClickListener((View v) -> {
                    if (!App.hasStoragePermissions(context)) {
                        App.requestStoragePermissions((Activity) context);
                    } else {
                        // Removes the cache resource under the same key the cache action used.
                        App.getMediaCache(context).removeResource(String.format("%s_%s", audio.getOwnerId(), audio.getId()));
                        // Cache listeners are only notified when the track actually left the cache.
                        if (!App.isAudioCached(context, audio)) {
                            if (audio.getAudioCacheListener() != null) {
                                for (AudioCacheListener cacheListener : audio.getAudioCacheListener()) {
                                    cacheListener.onCacheRemoved();
                                }
                            }
                            // Saved state is cleared only in that same case, after the listeners
                            // ran.
                            App.removeAudioFromSaved(audio);
                        }
                    }
                    dialog.dismiss();
                });

                // Same margin handling as the artist chooser, done after setContentView for the
                // same reason.
                dialog.setContentView(inflate);
                if (inflate.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
                    Resources resources = context.getResources();
                    layoutParams.setMargins(resources.getDimensionPixelOffset(R.dimen.dialog_side_margin_left), resources.getDimensionPixelOffset(R.dimen.dialog_side_margin_top), resources.getDimensionPixelOffset(R.dimen.dialog_side_marginright), resources.getDimensionPixelOffset(R.dimen.dialog_side_margin_botton));
                    inflate.requestLayout();
                }
                dialog.show();
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row is an AudioItemView whatever the view type, which the cast in onBindViewHolder
        // relies on.
        return new AudioViewHolder(new AudioItemView(context,  null, false));
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public AudioItemView trackView;

        public AudioViewHolder(AudioItemView trackView) {
            super(trackView);
            this.trackView = trackView;
        }

    }
}
