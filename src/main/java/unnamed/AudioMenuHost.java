/*
 * Feeds a RecyclerView with three fixed header rows followed by one row per audio. Row 0 shows
 * featured playlists, row 1 the other playlists, row 2 a shuffle button, and each later row an
 * audio at list index position minus 3. getItemViewType maps positions to these four types,
 * onCreateViewHolder builds the matching view, and onBindViewHolder fills it and wires clicks into
 * PlayerState, App and the fragment manager. An audio row's menu button opens a bottom sheet whose
 * options queue, delete, cache, uncache or navigate. The audios list is edited in place when a
 * cached audio is removed, so list index and adapter row must stay three apart.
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
import java.util.Random;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Services.ExoDownloadService;

public class AudioMenuHost extends RecyclerView.Adapter {

    /**
     * Backs every row from position 3 on and is passed as-is to the PlayerState play calls; any
     * removal must be paired with notifyItemRemoved at index plus 3.
     */
    public final List<Audio> audios;
    public final List<Group> groups;
    public final List<Playlist> featuredPlaylists;
    public final List<Playlist> playlists;
    /**
     * Cast to AppCompatActivity or Activity by the menu actions, so those paths need an activity
     * here.
     */
    public final Context context;
    public final List<Profile> profiles;

    public AudioMenuHost(Context context, List<Audio> audios, List<Playlist> featuredPlaylists, List<Playlist> playlists, List<Group> groups, List<Profile> profiles) {
        this.context = context;
        this.audios = audios;
        this.featuredPlaylists = featuredPlaylists;
        this.playlists = playlists;
        this.groups = groups;
        this.profiles = profiles;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the view type rather than the position, so each header row is recognized by
        // the type getItemViewType gave it.
        int type = holder.getItemViewType();
        switch (type) {
            case 0: {
                int i;
                // Visibility 0 is View.VISIBLE and 8 is View.GONE. A non-empty list gets
                // full-width, wrap-height params (-1, -2), while a null or empty one is hidden and
                // given 0x0 params so the row takes no space.
                if (this.featuredPlaylists != null && this.featuredPlaylists.size() != 0) {
                    i = 0;
                    ((ViewHolder) holder).itemView.setVisibility(i);
                    ((ViewHolder) holder).itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                } else {
                    ((ViewHolder) holder).itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    i = 8;
                    ((ViewHolder) holder).itemView.setVisibility(i);
                }
                ((ViewHolder) holder).playlistView.setAdapter(new PlaylistAdapter(context, featuredPlaylists, groups, profiles));
                return;
            }
            case 1: {
                int i;
                // Same collapse rule as row 0, applied to playlists and bound through
                // PlaylistAdapter3.
                if (this.playlists != null && this.playlists.size() != 0) {
                    i = 0;
                    ((ViewHolder) holder).itemView.setVisibility(i);
                    ((ViewHolder) holder).itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                } else {
                    ((ViewHolder) holder).itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    i = 8;
                    ((ViewHolder) holder).itemView.setVisibility(i);
                }
                ((ViewHolder) holder).playlistView.setAdapter(new PlaylistAdapter3(context, playlists, groups, profiles));
                return;
            }
            case 2: {
                ((ViewHolder) holder).profileView.setOnClickListener(v -> {
                    // With an empty audios list there is nothing to shuffle.
                    if (audios.isEmpty()) return;
                    // Stores the shuffle preference as on before starting playback from a random
                    // index in [0, size); for five audios the start is 0 to 4.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("shuffle", true).apply();
                    int pos = new Random().nextInt(audios.size());
                    PlayerState.playShuffled(audios, pos, true);
                    // The player UI is refreshed only when a controller exists for this context.
                    if (App.getPlayerViewController(context) != null)
                        App.getPlayerViewController(context).refreshPlayerFragment();
                });
                return;
            }
            case 3: {
                // Adapter row 3 holds audio index 0, row 4 index 1, and so on.
                final Audio audio = audios.get(holder.getAdapterPosition()-3);
                ((ViewHolder) holder).audioView.setData(audio);
                // If the album or its thumb is null, the chained getter throws, and the catch
                // binds the row without a cover image.
                try {
                    ((ViewHolder) holder).audioView.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration(), audio.getAlbum().getThumb().getPhoto68());
                } catch (NullPointerException e) {
                    ((ViewHolder) holder).audioView.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration());
                }
                // The row is selected only while the player is active and its current audio equals
                // this one; the else branch clears a flag a recycled view may still carry.
                if (PlayerState.isActive() && PlayerState.getCurrentAudio() != null && PlayerState.getCurrentAudio().equals(audio))
                    ((ViewHolder) holder).audioView.setSelected(true);
                else ((ViewHolder) holder).audioView.setSelected(false);
                ((ViewHolder) holder).audioView.setOnClickListener(v -> {
                    // Offline, playback is allowed only for audio found in the cache; otherwise a
                    // no-connection message is shown.
                    if(App.online || App.isAudioCached(context, audio)) {
                        if(audio.getUrl() == null || audio.getUrl().equals(""))
                        {
                            App.showSnackbar(R.string.unavailable_in_your_country, 0);
                        } else {
                            // The row view is registered for play-state and cache events on this
                            // audio before playback starts.
                            audio.addAudioPlayingStateChanged(((ViewHolder) holder).audioView);
                            audio.addAudioCacheListener(((ViewHolder) holder).audioView);
                            if (App.getPlayerViewController(context) != null)
                                App.getPlayerViewController(context).showLoadingState();
                            // The index is read from the holder at click time, not captured at
                            // bind time, so it follows the row's current adapter position.
                            PlayerState.play(audios, holder.getAdapterPosition() - 3, true);
                        }
                    } else {
                        App.showSnackbar(R.string.no_connection_to_internet, 0);
                    }
                });
                ((ViewHolder) holder).audioView.setMenuOnClickListener(v -> {
                    // Fixed when the menu opens; the add, delete and cache-remove actions below
                    // all use this value.
                    int audioIndex = holder.getAdapterPosition()-3;
                    LayoutInflater layoutInflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null parent, so the view gets layout params only once
                    // setContentView attaches it; that is why margins are set further down.
                    View popupView = layoutInflater.inflate(R.layout.bottom_audio, null);
                    BottomSheetDialog dialog = new BottomSheetDialog(context);
                    SimpleDraweeView cover = popupView.findViewById(R.id.cover);
                    TextView title = popupView.findViewById(R.id.title);
                    TextView arstist = popupView.findViewById(R.id.artist);
                    LinearLayout downloadFile = popupView.findViewById(R.id.download_file);
                    LinearLayout download = popupView.findViewById(R.id.download);
                    LinearLayout add = popupView.findViewById(R.id.add);
                    LinearLayout repost = popupView.findViewById(R.id.repost);
                    LinearLayout delete = popupView.findViewById(R.id.delete);
                    LinearLayout cacheRemove = popupView.findViewById(R.id.cache_remove);
                    TextView goArtistText = popupView.findViewById(R.id.go_artist_text);
                    LinearLayout goToArtist = popupView.findViewById(R.id.go_artist);
                    LinearLayout move = popupView.findViewById(R.id.move);
                    LinearLayout remove = popupView.findViewById(R.id.remove);
                    TextView link = popupView.findViewById(R.id.link);
                    LinearLayout playlist = popupView.findViewById(R.id.playlist);
                    // Repost, link and download-to-file rows are hidden for every audio in this
                    // menu.
                    repost.setVisibility(View.GONE);
                    link.setVisibility(View.GONE);
                    downloadFile.setVisibility(View.GONE);
                    playlist.setOnClickListener(vv -> {
                        new AddToPlaylistAction().execute(audio, context);
                        dialog.dismiss();
                    });
                    // With known main artists the row leads to an artist page; without them it
                    // falls back to a search by the artist text and is labelled accordingly.
                    if (audio.getMainArtists() != null && audio.getMainArtists().size() != 0) {
                        goArtistText.setText(R.string.go_to_artist_page);
                        goToArtist.setOnClickListener(vv -> {
                            // Several main artists get a second bottom sheet with one
                            // ArtistItemView per artist, each bound to that sheet; a single artist
                            // goes straight to SearchFragment with its id.
                            if(audio.getMainArtists().size()>1) {
                                LayoutInflater layoutInflater1 = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View layout = layoutInflater1.inflate(R.layout.dialog_audio_artists, null);
                                BottomSheetDialog dialog2 = new BottomSheetDialog(context);
                                LinearLayout list = layout.findViewById(R.id.list);
                                for (MainArtist mainArtist : audio.getMainArtists()) {
                                    ArtistItemView artistItemView = new ArtistItemView(context, null);
                                    artistItemView.bind(mainArtist, dialog2);
                                    list.addView(artistItemView);
                                }
                                dialog2.setContentView(layout);
                                // Margins are applied only when the attached params are margin
                                // params; other params are left as they are.
                                if (layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                                    Resources r = context.getResources();
                                    params.setMargins(r.getDimensionPixelOffset(R.dimen.bottom_dialog_margin_left), r.getDimensionPixelOffset(R.dimen.bottom_dialog_margin_top), r.getDimensionPixelOffset(R.dimen.bottom_dialog_margin_right), r.getDimensionPixelOffset(R.dimen.bottom_dialog_margin_bottom));
                                    layout.requestLayout();
                                }
                                dialog2.show();
                            } else {
                                // Replaces the container fragment and adds the transaction to the
                                // back stack so back returns here; the animation set depends on
                                // FragmentNavigator.useAlternativeAnimations().
                                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                if(FragmentNavigator.useAlternativeAnimations()) ft.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
                                else ft.setCustomAnimations(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim);
                                Fragment searchFragment = new SearchFragment();
                                Bundle args = new Bundle();
                                args.putString("artist_id", audio.getMainArtists().get(0).getId());
                                searchFragment.setArguments(args);
                                ft.replace(R.id.container, searchFragment);
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                            // The audio menu closes on both the single-artist and multi-artist
                            // paths, while the artist list sheet stays open.
                            dialog.dismiss();
                        });
                    } else {
                        goArtistText.setText(R.string.search);
                        goToArtist.setOnClickListener(rr -> {
                            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            if(FragmentNavigator.useAlternativeAnimations()) ft.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
                            else ft.setCustomAnimations(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim);
                            Fragment searchFragment = new SearchFragment();
                            Bundle args = new Bundle();
                            // Passes the artist text as a query argument, not as an artist id.
                            args.putString("query", audio.getArtist());
                            searchFragment.setArguments(args);
                            ft.replace(R.id.container, searchFragment);
                            ft.addToBackStack(null);
                            ft.commit();
                            dialog.dismiss();
                        });
                    }
                    // Compares the owner with the stored user id, which defaults to -1 when none
                    // is stored. The user's own audio shows delete and hides remove, and anyone
                    // else's shows remove and hides delete.
                    if (audio.getOwnerId() != PreferenceManager.getDefaultSharedPreferences(context).getLong("user_id", -1))
                        delete.setVisibility(View.GONE);
                    else
                        remove.setVisibility(View.GONE);
                    // Uses the album thumb when present; otherwise it shows the no_image drawable.
                    if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null)
                        cover.setImageURI(audio.getAlbum().getThumb().getPhoto68());
                    else cover.setImageResource(R.drawable.no_image);
                    title.setText(audio.getTitle());
                    arstist.setText(audio.getArtist());
                    // Only one of download and cache-remove stays visible, chosen by whether the
                    // audio is cached.
                    if (App.isAudioCached(context, audio)) download.setVisibility(View.GONE);
                    else cacheRemove.setVisibility(View.GONE);
                    // Offline, the artist, remove, repost, delete, download and playlist rows are
                    // hidden, and add stays only for cached audio.
                    if(!App.online) {
                        if(!App.isAudioCached(context, audio))
                            add.setVisibility(View.GONE);
                        goToArtist.setVisibility(View.GONE);
                        remove.setVisibility(View.GONE);
                        repost.setVisibility(View.GONE);
                        delete.setVisibility(View.GONE);
                        download.setVisibility(View.GONE);
                        downloadFile.setVisibility(View.GONE);
                        playlist.setVisibility(View.GONE);
                    }
                    // For someone else's audio, this row sends an addAudio request with the
                    // audio's owner and id, and AudioAddCallback handles the reply.
                    remove.setOnClickListener(vv -> {
                        App.vkApi.addAudio(audio.getOwnerId(), audio.getId(),
                                App.getAccessToken(context), "5.91").enqueue(new AudioAddCallback(this));
                        dialog.dismiss();
                    });
                    move.setOnClickListener(new AddToPlaylistClickListener2(this, dialog, audio));
                    add.setOnClickListener(rr -> {
                        // With the player active, the audio is inserted right after the current
                        // track; otherwise playback starts from this audio within the whole list.
                        if(PlayerState.isActive()) PlayerState.insertAudio(audio, PlayerState.getCurrentIndex() + 1);
                        else PlayerState.play(audios, audioIndex, true);
                        dialog.dismiss();
                    });
                    repost.setOnClickListener(new RepostClickListener(this));
                    // Delete request for the user's own audio; the callback gets this adapter, the
                    // index fixed at menu time and the dialog.
                    delete.setOnClickListener(v4 -> App.vkApi.deleteAudio(audio.getOwnerId(), audio.getId(),
                            App.getAccessToken(context), "5.91")
                            .enqueue(new AudioMenuDeleteCallback(this, audioIndex, dialog)));
                    downloadFile.setOnClickListener(v41 -> {
                        if (!App.hasStoragePermissions(context))
                            App.requestStoragePermissions((Activity) context);
                        else if (!App.isDownloadManagerEnabled(context)) {
                            App.openDownloadSettings(context);
                            return;
                        } else {
                            if (audio.getUrl() != null && !audio.getUrl().equals("")) {
                                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(audio.getUrl()));
                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                request.setAllowedOverRoaming(false);
                                request.setMimeType(App.getMimeType(audio.getUrl()));
                                request.setTitle(String.format("%s - %s", audio.getArtist(), audio.getTitle()));
                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                                String name = String.format("%s - %s", audio.getArtist(), audio.getTitle()).replace("/", "_");
                                String full_path = WindowUtils.newBuilder(path).append(File.separator).append(name).append(".mp3").toString();
                                // Keep the destination path within 127 characters
                                if (full_path.length() > 127) {
                                    // Example: a 25-char path and 120-char name give 150 chars, so
                                    // the name is cut to 127-25-5 = 97 chars, and
                                    // the final path is 127 chars.
                                    full_path = WindowUtils.newBuilder(path).append(File.separator).append(name.substring(0, 127 - path.length() - 1 - 4)).append(".mp3").toString();
                                }
                                request.setDestinationUri(Uri.fromFile(new File(full_path)));
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                downloadManager.enqueue(request);
                            }
                        }
                        dialog.dismiss();
                    });
                    download.setOnClickListener(v1 -> {
                        // Without storage permission this tap only requests it and closes the
                        // menu, so caching starts on a later tap.
                        if (!App.hasStoragePermissions(context))
                            App.requestStoragePermissions((Activity) context);
                        else if (audio.getUrl() != null && !audio.getUrl().equals("")) {
                            // A null or empty URL caches nothing and only closes the menu.
                            // The owner_id key is used both as the download id and as its cache
                            // key.
                            String downloadId = audio.getOwnerId() + "_" + audio.getId();
                            Uri parsedUri = Uri.parse(audio.getUrl());
                            DownloadRequest request = new DownloadRequest.Builder(downloadId, parsedUri).setCustomCacheKey(downloadId).build();
                            // The audio is recorded in ExoDownloadService.cachingAudios before the
                            // add-download request is sent to that service with foreground set to
                            // true.
                            ExoDownloadService.cachingAudios.add(audio);
                            DownloadService.sendAddDownload(context, ExoDownloadService.class, request, true);
                        }
                        dialog.dismiss();
                    });
                    cacheRemove.setOnClickListener(rr -> {
                        // Like download, this tap only requests storage permission when it is
                        // missing.
                        if (!App.hasStoragePermissions(context))
                            App.requestStoragePermissions((Activity) context);
                        else {
                            // Drops the cached resource by the audio's cache key; notifying
                            // listeners, removing it from saved audio and removing the row happen
                            // only when the listener collection is non-null.
                            App.getMediaCache(context).removeResource(audio.getCacheKey());
                            if (audio.getAudioCacheListener() != null) {
                                for (AudioCacheListener listener : audio.getAudioCacheListener()) {
                                    listener.onCacheRemoved();
                                }
                                App.removeAudioFromSaved(audio);
                                audios.remove(audio);
                                // Adapter rows sit three after list indexes, so list index 2 is
                                // row 5.
                                notifyItemRemoved(audioIndex + 3);
                            }
                        }
                        dialog.dismiss();
                    });
                    // After setContentView the inflated view has params from its new parent, so
                    // margins can now be applied.
                    dialog.setContentView(popupView);
                    if (popupView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) popupView.getLayoutParams();
                        Resources r = context.getResources();
                        params.setMargins(r.getDimensionPixelOffset(R.dimen.bottom_dialog_margin_left), r.getDimensionPixelOffset(R.dimen.bottom_dialog_margin_top), r.getDimensionPixelOffset(R.dimen.bottom_dialog_margin_right), r.getDimensionPixelOffset(R.dimen.bottom_dialog_margin_bottom));
                        popupView.requestLayout();
                    }
                    dialog.show();
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 each get their own header type; every position from 3 up is type 3,
        // an audio row.
        switch (position) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            default: return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        RecyclerView.ViewHolder holder;

        // The parameter named position receives the view type from getItemViewType. Types 0 and 1
        // both get a playlist carousel, 2 gets the shuffle button, and 3 or any other value gets
        // an audio item.
        switch (position) {
            case 0: holder = new ViewHolder(new CarouselFavoritesView(context, null, false)); break;
            case 1: holder = new ViewHolder(new CarouselFavoritesView(context, null, false)); break;
            case 2: holder = new ViewHolder(new ShuffleButtonView(context, null)); break;
            default: holder = new ViewHolder(new AudioItemView(context, null, false));
        }

        return  holder;
    }

    // The first three rows are the header rows
    @Override
    public int getItemCount() {
        // An empty audios list still yields the three header rows.
        return audios.size() + 3;
    }

    /**
     * Only the field matching the constructor used is set and the others stay null, so binding
     * must read the field for the row's type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CarouselFavoritesView playlistView;
        public ShuffleButtonView profileView;
        public AudioItemView audioView;

        public ViewHolder(CarouselFavoritesView cv) {
            super(cv);
            playlistView = cv;
        }

        public ViewHolder(ShuffleButtonView uv) {
            super(uv);
            profileView = uv;
        }

        public ViewHolder(AudioItemView cv) {
            super(cv);
            audioView = cv;
        }
    }

}
