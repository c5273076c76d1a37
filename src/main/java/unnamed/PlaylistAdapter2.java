/*
 * Feeds a RecyclerView that shows one playlist. Position 0 is always a header row. After it comes
 * either a single empty-state row or a shuffle row followed by one row per audio, with each audio
 * at adapter position index + 2. The item count and the view type are both worked out from the
 * same audio list, and onCreateViewHolder and onBindViewHolder branch on those type codes. Audio
 * rows start playback through PlayerState and open a bottom-sheet menu whose actions reach the
 * API, the system DownloadManager, the ExoPlayer download service and the media cache. The header
 * shows playlist metadata and wires its follow, play and cache buttons.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.R;

import ru.dralerix.vku.Services.ExoDownloadService;

public class PlaylistAdapter2 extends RecyclerView.Adapter {
    /**
     * The constructor stores the caller's list reference, and it is read at bind and click time. A
     * null or empty list yields only the header and the empty-state row.
     */
    public final List<Audio> audios;
    public final Context context;
    /**
     * Supplies the header data and the owner and id used in removal requests; when it is null, the
     * header row is left unbound.
     */
    public final Playlist playlist;

    /**
     * Menu actions cast the context to AppCompatActivity for fragment navigation and to Activity
     * for permission requests, so it must be an AppCompatActivity when those actions run.
     */
    public PlaylistAdapter2(Context context, Playlist playlist, List<Audio> list) {
        this.context = context;
        this.audios = list;
        this.playlist = playlist;
    }

    @Override
    public int getItemCount() {
        List<Audio> list = this.audios;
        // A null or empty list still gives two rows, the header and the empty-state row; otherwise
        // two extra rows precede the audios, so 3 audios give 5 rows.
        if (list == null || list.size() == 0) {
            return 2;
        }
        return this.audios.size() + 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Codes are 0 for the header, 1 for the shuffle row, 2 for an audio row and 3 for the
        // empty-state row. With 3 audios, positions 0 to 4 get 0, 1, 2, 2, 2; with none, positions
        // 0 and 1 get 0 and 3.
        List<Audio> list = this.audios;
        if (list == null || list.size() == 0) {
            return i != 0 ? 3 : 0;
        }
        if (i == 0) {
            return 0;
        }
        return i != 1 ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i != 0) {
            // Type 1 builds a ShuffleButtonView and type 3 inflates the empty layout; any other
            // non-zero code, which from getItemViewType can only be 2, builds an AudioItemView.
            return i != 1 ? i != 3 ? new ViewHolder(new AudioItemView(this.context, null, false)) : new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.playlist_empty, viewGroup, false)) : new ViewHolder(new ShuffleButtonView(this.context, null));
        }
        // Code 0 inflates the header layout, which onBindViewHolder fills from the playlist.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(2131493011, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        int viewType = viewHolder.getItemViewType();
        // Empty-state rows (type 3) fail every check and return without binding anything.
        if (viewType != 0) {
            if (viewType != 1) {
                if (viewType != 2) {
                    return;
                }
                // the playlist header and the shuffle row come before the audio rows
                final Audio audio = this.audios.get(viewHolder.getAdapterPosition() - 2);
                viewHolder.audioView.setData(audio);
                // If the album or its thumbnail is missing, the chain throws NullPointerException
                // and the catch binds the same text without a cover URL.
                try {
                    viewHolder.audioView.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration().longValue(), audio.getAlbum().getThumb().getPhoto68());
                } catch (NullPointerException e) {
                    viewHolder.audioView.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration().longValue());
                }
                // The row is selected only when playback is on and the current audio equals this
                // one; otherwise it is cleared, since the holder may be reused from another row.
                if (!PlayerState.isPlaying() || PlayerState.getCurrentAudio() == null || !PlayerState.getCurrentAudio().equals(audio)) {
                    viewHolder.audioView.setSelected(false);
                } else {
                    viewHolder.audioView.setSelected(true);
                }
                viewHolder.audioView.setOnClickListener(view -> {
                    // Offline, the audio can only be played when it is cached; otherwise a toast
                    // is shown and nothing starts.
                    if (!App.online && !App.isAudioCached(this.context, audio)) {
                        App.showToast(2131755239, 0);
                    } else if (audio.getUrl() != null && !audio.getUrl().equals("")) {
                        // The row view registers for playing-state and cache events on the audio
                        // before playback starts, so it can reflect the changes.
                        audio.addAudioPlayingStateChanged(viewHolder.audioView);
                        audio.addAudioCacheListener(viewHolder.audioView);
                        if (App.getPlayerViewController(this.context) != null) {
                            App.getPlayerViewController(this.context).showLoadingState();
                        }
                        // The position is read at click time, so a row that has moved since
                        // binding maps to its current index; the whole list is passed together
                        // with that start index.
                        PlayerState.play(this.audios, viewHolder.getAdapterPosition() - 2, true);
                    } else {
                        App.showToast(2131755038, 0);
                    }
                });
                viewHolder.audioView.setMenuOnClickListener(view -> {
                    // Captured when the menu opens; play next and remove use this value even if
                    // the row moves while the sheet is showing.
                    int position = viewHolder.getAdapterPosition() - 2;
                    View menuView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(2131492910, null);
                    BottomSheetDialog menuDialog = new BottomSheetDialog(this.context);
                    SimpleDraweeView coverView = (SimpleDraweeView) menuView.findViewById(2131296616);
                    TextView titleView = (TextView) menuView.findViewById(2131296363);
                    TextView artistView = (TextView) menuView.findViewById(2131296358);
                    TextView artistActionText = (TextView) menuView.findViewById(2131296805);
                    LinearLayout artistLayout = (LinearLayout) menuView.findViewById(2131296804);
                    LinearLayout addLayout = (LinearLayout) menuView.findViewById(2131296328);
                    LinearLayout addToPlaylistLayout = (LinearLayout) menuView.findViewById(2131296329);
                    LinearLayout playNextLayout = (LinearLayout) menuView.findViewById(2131296717);
                    LinearLayout shareLayout = (LinearLayout) menuView.findViewById(2131296806);
                    LinearLayout removeFromPlaylistLayout = (LinearLayout) menuView.findViewById(2131296774);
                    LinearLayout cacheLayout = (LinearLayout) menuView.findViewById(2131296474);
                    LinearLayout downloadLayout = (LinearLayout) menuView.findViewById(2131296475);
                    LinearLayout deleteCacheLayout = (LinearLayout) menuView.findViewById(2131296773);
                    LinearLayout audioActionLayout = (LinearLayout) menuView.findViewById(2131296846);
                    TextView qualityView = (TextView) menuView.findViewById(2131296359);
                    // Fills the quality text asynchronously while the rest of the sheet is being
                    // built.
                    new App.BitrateTask(audio, qualityView, this.context).execute(new Void[0]);
                    shareLayout.setVisibility(8);
                    audioActionLayout.setOnClickListener(view2 -> {
                        new AddToPlaylistAction().execute(audio, this.context);
                        menuDialog.dismiss();
                    });
                    // With no main artists, the artist entry searches by the artist text. With
                    // one, it opens a search by that artist's id. With several, it lists them in a
                    // second sheet.
                    if (audio.getMainArtists() == null || audio.getMainArtists().size() == 0) {
                        artistActionText.setText(2131755054);
                        artistLayout.setOnClickListener(view2 -> {
                            FragmentTransaction transaction = ((AppCompatActivity) this.context).getSupportFragmentManager().beginTransaction();
                            if (FragmentNavigator.useAlternativeAnimations()) {
                                transaction.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
                            } else {
                                transaction.setCustomAnimations(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim);
                            }
                            SearchFragment searchFragment = new SearchFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("query", audio.getArtist());
                            searchFragment.setArguments(bundle);
                            transaction.replace(R.id.container, searchFragment);
                            // Added to the back stack so the back action returns from the search
                            // screen.
                            transaction.addToBackStack(null);
                            transaction.commit();
                            menuDialog.dismiss();
                        });
                    } else {
                        artistActionText.setText(2131755049);
                        artistLayout.setOnClickListener(view2 -> {
                            if (audio.getMainArtists().size() > 1) {
                                View artistsView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(2131492906, null);
                                BottomSheetDialog artistsDialog = new BottomSheetDialog(this.context);
                                LinearLayout artistsLayout = (LinearLayout) artistsView.findViewById(2131296355);
                                for (MainArtist mainArtist : audio.getMainArtists()) {
                                    ArtistItemView artistItemView = new ArtistItemView(this.context, null);
                                    // Each artist item receives the artists sheet that contains
                                    // it.
                                    artistItemView.bind(mainArtist, artistsDialog);
                                    artistsLayout.addView(artistItemView);
                                }
                                artistsDialog.setContentView(artistsView);
                                // The inflated view had no parent, so it has layout params only
                                // after setContentView; margins are applied only when those are
                                // margin params.
                                if (artistsView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) artistsView.getLayoutParams();
                                    Resources resources = this.context.getResources();
                                    marginLayoutParams.setMargins(resources.getDimensionPixelOffset(2131165267), resources.getDimensionPixelOffset(2131165269), resources.getDimensionPixelOffset(2131165268), resources.getDimensionPixelOffset(2131165265));
                                    artistsView.requestLayout();
                                }
                                artistsDialog.show();
                            } else {
                                FragmentTransaction transaction = ((AppCompatActivity) this.context).getSupportFragmentManager().beginTransaction();
                                if (FragmentNavigator.useAlternativeAnimations()) {
                                    transaction.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
                                } else {
                                    transaction.setCustomAnimations(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim);
                                }
                                SearchFragment searchFragment = new SearchFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("artist_id", audio.getMainArtists().get(0).getId());
                                searchFragment.setArguments(bundle);
                                transaction.replace(R.id.container, searchFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                            // Dismissed in both branches, after the artists sheet, if any, has
                            // been shown.
                            menuDialog.dismiss();
                        });
                    }
                    // The audio owner is compared with the stored user_id, which defaults to -1
                    // when unset. The owner keeps remove-from-playlist, and anyone else keeps add.
                    if (audio.getOwnerId() != PreferenceManager.getDefaultSharedPreferences(this.context).getLong("user_id", -1L)) {
                        removeFromPlaylistLayout.setVisibility(8);
                    } else {
                        addLayout.setVisibility(8);
                    }
                    if (audio.getAlbum() == null || audio.getAlbum().getThumb() == null) {
                        // A fixed drawable stands in when there is no album or thumbnail.
                        coverView.setImageResource(2131230940);
                    } else {
                        coverView.setImageURI(audio.getAlbum().getThumb().getPhoto68());
                    }
                    titleView.setText(audio.getTitle());
                    artistView.setText(audio.getArtist());
                    // Exactly one of cache and delete-cache remains, depending on whether the
                    // audio is cached now; the offline rule below can still hide cache.
                    if (App.isAudioCached(this.context, audio)) {
                        cacheLayout.setVisibility(8);
                    } else {
                        deleteCacheLayout.setVisibility(8);
                    }
                    // Offline, artist, add, share, remove, cache and download are hidden. Play
                    // next stays only for a cached audio.
                    if (!App.online) {
                        if (!App.isAudioCached(this.context, audio)) {
                            playNextLayout.setVisibility(8);
                        }
                        artistLayout.setVisibility(8);
                        addLayout.setVisibility(8);
                        shareLayout.setVisibility(8);
                        removeFromPlaylistLayout.setVisibility(8);
                        cacheLayout.setVisibility(8);
                        downloadLayout.setVisibility(8);
                    }
                    addLayout.setOnClickListener(view2 -> {
                        // Sends addAudio with the audio's owner and id, the access token and the
                        // version string "5.91"; AudioAddCallback handles the reply.
                        App.vkApi.addAudio(audio.getOwnerId().longValue(), audio.getId().longValue(), App.getAccessToken(this.context), "5.91").enqueue(new AudioAddCallback(this));
                        menuDialog.dismiss();
                    });
                    addToPlaylistLayout.setOnClickListener(new AddToPlaylistClickListener(this, menuDialog, audio));
                    playNextLayout.setOnClickListener(view2 -> {
                        // While something is playing, the audio is inserted right after the
                        // current index. Otherwise playback starts at the captured position, so
                        // position 4 plays the fifth audio.
                        if (PlayerState.isPlaying()) {
                            PlayerState.insertAudio(audio, PlayerState.getCurrentIndex() + 1);
                        } else {
                            PlayerState.play(this.audios, position, true);
                        }
                        menuDialog.dismiss();
                    });
                    shareLayout.setOnClickListener(new ShareAudioClickListener(this));
                    // The audio is identified as owner_id_accessKey, so owner 5, id 7 and key abc
                    // give "5_7_abc"; String.format writes a null key as "null".
                    // RemoveAudioCallback gets the captured position and the dialog.
                    removeFromPlaylistLayout.setOnClickListener(view2 -> App.vkApi.removeAudioFromPlaylist(this.playlist.getOwnerId().longValue(), this.playlist.getId().longValue(), String.format("%s_%s_%s", audio.getOwnerId(), audio.getId(), audio.getAccessKey()), App.getAccessToken(this.context), Locale.getDefault().getLanguage(), "5.91").enqueue(new RemoveAudioCallback(this, position, menuDialog)));
                    downloadLayout.setOnClickListener(view2 -> {
                        // The checks run in order: storage permission, then DownloadManager
                        // availability, then a non-empty URL. The settings branch returns before
                        // the dismiss, so the sheet stays open, while every other branch dismisses
                        // it.
                        if (!App.hasStoragePermissions(this.context)) {
                            App.requestStoragePermissions((Activity) this.context);
                        } else if (!App.isDownloadManagerEnabled(this.context)) {
                            App.openDownloadSettings(this.context);
                            return;
                        } else if (audio.getUrl() != null && !audio.getUrl().equals("")) {
                            DownloadManager downloadManager = (DownloadManager) this.context.getSystemService("download");
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(audio.getUrl()));
                            request.setAllowedNetworkTypes(3);
                            request.setAllowedOverRoaming(false);
                            request.setMimeType(App.getMimeType(audio.getUrl()));
                            request.setTitle(String.format("%s - %s", audio.getArtist(), audio.getTitle()));
                            // The file goes into the public Downloads directory under the name
                            // "artist - title.mp3".
                            String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                            // Separator characters in the artist or title become underscores, so
                            // the name stays a single file name.
                            String format = String.format("%s - %s", audio.getArtist(), audio.getTitle()).replace(File.separatorChar, '_');
                            String path = WindowUtils.newBuilder(absolutePath).append(File.separator).append(format).append(".mp3").toString();
                            // keep the destination path within 127 characters
                            if (path.length() > 127) {
                                // Counts the directory plus one separator character; a further 4
                                // characters are reserved for ".mp3".
                                int length2 = absolutePath.length() + 1;
                                // For example, with a 30-character downloads path and a
                                // 120-character name, the path is 155 characters long. length2 is
                                // 31 and length3 is 127 - 31 - 4 = 92, which gives a
                                // 127-character path.
                                int length3 = (127 - length2) - 4;
                                path = WindowUtils.newBuilder(absolutePath).append(File.separator).append(format.substring(0, length3)).append(".mp3").toString();
                            }
                            request.setDestinationUri(Uri.fromFile(new File(path)));
                            request.setNotificationVisibility(1);
                            downloadManager.enqueue(request);
                        }
                        menuDialog.dismiss();
                    });
                    cacheLayout.setOnClickListener(view2 -> {
                        if (!App.hasStoragePermissions(this.context)) {
                            // Permission comes first; without it, the request is shown and no
                            // caching starts.
                            App.requestStoragePermissions((Activity) this.context);
                        } else if (audio.getUrl() == null || audio.getUrl().equals("")) {
                            // As on a tap on the row, an audio without a URL is unavailable.
                            App.showToast(R.string.vk_licensed_unavailable, 0);
                        } else {
                            // The ownerId_id string serves as both the request id and the cache
                            // key, so owner 5 and id 7 give "5_7".
                            String id = audio.getOwnerId() + "_" + audio.getId();
                            Uri uri = Uri.parse(audio.getUrl());
                            DownloadRequest downloadRequest = new DownloadRequest.Builder(id, uri).setCustomCacheKey(id).build();
                            // The audio is recorded in cachingAudios before the request goes to
                            // ExoDownloadService, which is started in the foreground.
                            ExoDownloadService.cachingAudios.add(audio);
                            DownloadService.sendAddDownload(this.context, ExoDownloadService.class, downloadRequest, true);
                        }
                        menuDialog.dismiss();
                    });
                    deleteCacheLayout.setOnClickListener(view2 -> {
                        if (!App.hasStoragePermissions(this.context)) {
                            App.requestStoragePermissions((Activity) this.context);
                        } else if (removeFromMediaCache(audio)) {
                            if (audio.getAudioCacheListener() != null) {
                                for (AudioCacheListener audioCacheListener : audio.getAudioCacheListener()) {
                                    audioCacheListener.onCacheRemoved();
                                }
                            }
                            App.removeAudioFromSaved(audio);
                        }
                        menuDialog.dismiss();
                    });
                    menuDialog.setContentView(menuView);
                    // The sheet view was inflated without a parent, so its layout params exist
                    // only after setContentView; when they are margin params, four dimension
                    // offsets are applied and a new layout pass is requested.
                    if (menuView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) menuView.getLayoutParams();
                        Resources resources = this.context.getResources();
                        marginLayoutParams.setMargins(resources.getDimensionPixelOffset(2131165267), resources.getDimensionPixelOffset(2131165269), resources.getDimensionPixelOffset(2131165268), resources.getDimensionPixelOffset(2131165265));
                        menuView.requestLayout();
                    }
                    menuDialog.show();
                });
                return;
            }
            viewHolder.headerView.setOnClickListener(view -> {
                // Stores the shuffle preference as on, then starts shuffled playback at a random
                // index in [0, size). This row exists only for a non-empty list, so nextInt always
                // gets a positive bound.
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("shuffle", true).apply();
                int startIndex = new Random().nextInt(this.audios.size());
                PlayerState.playShuffled(this.audios, startIndex, true);
                if (App.getPlayerViewController(this.context) != null) {
                    // The player fragment is refreshed only when a player controller exists for
                    // this context.
                    App.getPlayerViewController(this.context).refreshPlayerFragment();
                }
            });
            return;
        }
        Playlist playlist = this.playlist;
        // Header row: with a null playlist, the inflated header keeps whatever its layout shows.
        if (playlist != null) {
            View view = viewHolder.itemView;
            TextView titleView = (TextView) view.findViewById(2131296752);
            TextView artistsView = (TextView) view.findViewById(2131296748);
            TextView detailsView = (TextView) view.findViewById(2131296751);
            SimpleDraweeView coverView = (SimpleDraweeView) view.findViewById(2131296750);
            ImageView explicitView = (ImageView) view.findViewById(2131296531);
            titleView.setText(playlist.getTitle());
            List<MainArtist> mainArtists = playlist.getMainArtists();
            StringBuilder sb = new StringBuilder();
            if (mainArtists != null) {
                for (MainArtist mainArtist : mainArtists) {
                    sb.append(mainArtist.getName());
                    // A separator follows an artist that is not last and whose next artist has a
                    // name; positions come from indexOf, which finds the first equal element.
                    // Names A, B, C give "A, B, C".
                    if (mainArtists.indexOf(mainArtist) != mainArtists.size() - 1 && mainArtists.get(mainArtists.indexOf(mainArtist) + 1).getName() != null) {
                        sb.append(", ");
                    }
                }
            } else {
                // Without artists, the line is hidden, but the year is still appended and set on
                // it.
                artistsView.setVisibility(8);
            }
            if (playlist.getYear() != null) {
                // The year follows after a bullet, so one artist with a year reads "A • year".
                sb.append(" \u2022 ");
                sb.append(playlist.getYear());
            }
            artistsView.setText(sb.toString());
            if (this.audios != null && this.audios.size() > 0) {
                StringBuilder sb2 = new StringBuilder();
                // The track count and the total minutes use quantity strings, where the number
                // chooses the plural form.
                sb2.append(this.context.getResources().getQuantityString(2131689472, this.audios.size(), Integer.valueOf(this.audios.size())));
                sb2.append(" - ");
                Iterator<Audio> it = this.audios.iterator();
                int totalSeconds = 0;
                while (it.hasNext()) {
                    // Durations are summed in seconds with an int cast, and the minutes shown are
                    // seconds / 60 rounded down. For 150, 200 and 95 seconds the total is 445,
                    // shown as 7 minutes.
                    totalSeconds = (int) (totalSeconds + it.next().getDuration().longValue());
                }
                sb2.append(this.context.getResources().getQuantityString(2131689474, totalSeconds / 60, Integer.valueOf(totalSeconds / 60)));
                detailsView.setText(sb2.toString());
            } else {
                detailsView.setVisibility(8);
            }
            // The 600 photo is used only when both the photo and that size are present; otherwise
            // a fixed drawable is shown.
            if (playlist.getPhoto() != null && playlist.getPhoto().getPhoto600() != null) {
                coverView.setImageURI(playlist.getPhoto().getPhoto600());
            } else {
                coverView.setActualImageResource(2131230992);
            }
            // A null explicit flag counts as not explicit.
            if (playlist.getIsExplicit() != null && playlist.getIsExplicit().booleanValue()) {
                explicitView.setVisibility(0);
            } else {
                explicitView.setVisibility(8);
            }
            titleView.setSelected(true);
            artistsView.setSelected(true);
            detailsView.setSelected(true);
            Button cacheButton = (Button) view.findViewById(2131296473);
            Button playButton = (Button) view.findViewById(2131296472);
            Button followButton = (Button) view.findViewById(2131296328);
            // The play button depends only on connectivity; follow and cache are shown here and
            // narrowed by the checks below.
            if (!App.online) {
                followButton.setVisibility(8);
                playButton.setVisibility(8);
                cacheButton.setVisibility(8);
            } else {
                followButton.setVisibility(0);
                playButton.setVisibility(0);
                cacheButton.setVisibility(0);
            }
            // The owner and cache checks run after the authorization check, so they set the final
            // visibility of the follow and cache buttons.
            // Without authorization both stay hidden.
            if (!App.online || playlist.getOwnerId().equals(App.getCurrentUserId())) {
                // Follow is hidden when the playlist owner equals the current user id.
                followButton.setVisibility(8);
            } else {
                followButton.setVisibility(0);
            }
            if (!App.online || App.playlistFileExists(playlist)) {
                // Cache is hidden once App reports that the playlist file exists.
                cacheButton.setVisibility(8);
            } else {
                cacheButton.setVisibility(0);
            }
            followButton.setOnClickListener(new FollowPlaylistClickListener(this));
            playButton.setOnClickListener(new PlayPlaylistClickListener(this));
            cacheButton.setOnClickListener(new CachePlaylistClickListener(this));
        }
    }

    /**
     * Removes the track from the media cache; true when it is no longer cached.
     */
    private boolean removeFromMediaCache(Audio audio) {
        // Removes by the audio's cache key, then checks again, so the result is true only when the
        // audio is no longer reported as cached.
        App.getMediaCache(this.context).removeResource(audio.getCacheKey());
        return !App.isAudioCached(this.context, audio);
    }

    /**
     * Only the constructor that matches the row type sets a field
: headerView holds the shuffle
     * row and audioView holds an audio row. Header and placeholder holders have both fields null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ShuffleButtonView headerView;
        public AudioItemView audioView;

        public ViewHolder(View view) {
            super(view);
        }

        public ViewHolder(ShuffleButtonView shuffleItemView) {
            super(shuffleItemView);
            this.headerView = shuffleItemView;
        }

        public ViewHolder(AudioItemView audioItemView) {
            super(audioItemView);
            this.audioView = audioItemView;
        }
    }
}
