/*
 * Runs the full player screen. It reads track, position, duration, playlist and play state from
 * the static PlayerState, and it sends commands through MainActivity.mediaController transport
 * controls or through the service from App.getPlayerService(). onViewCreated binds every view and
 * installs its listeners. updateTrackInfo then pushes the current track into the labels, the seek
 * bar and the cover pager. The pager's page-change listener turns a user swipe into a track
 * change, and the pageChangePending flag lets it tell drags apart from code-driven page moves.
 * Repeat and shuffle live in default SharedPreferences under "repeat_mode" and "shuffle", which
 * both the click handlers and updateModeIcons read.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ohoussein.playpause.PlayPauseView;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Services.ExoDownloadService;
import ru.dralerix.vku.Services.PlayerServiceReborn;
import ru.dralerix.vku.Views.PlayerViewPager;

/**
 * The view fields stay null until onViewCreated assigns them. Methods that can run earlier, such
 * as setBufferProgress and updateTrackInfo, null-check the views they touch.
 */
public class PlayerFragment extends Fragment {

    /**
     * Set true only when the pager enters the dragging state, and cleared on idle or once
     * onPageSelected consumes it. As a result, only a page selection the user starts by dragging
     * changes the track, while setCurrentItem calls from onResume and updateTrackInfo pass through
     * onPageSelected without effect.
     */
    public boolean pageChangePending;

    /**
     * Title and artist are written by updateTrackInfo. Elapsed time and duration are bound here,
     * but nothing in this class writes to them.
     */
    public TextView titleView;
    public TextView artistView;
    public TextView durationView;
    public TextView elapsedTimeView;

    /**
     * Its max is set to PlayerState.getDuration() and its progress to getPosition(), so the bar
     * works in the same units as PlayerState seeks. Secondary progress shows how much is buffered.
     */
    public SeekBar trackSeekBar;

    public ImageButton moreButton;
    public ImageButton repeatButton;

    public ImageButton nextButton;
    public ImageButton previousButton;

    public ImageButton shuffleButton;
    public PlayPauseView playPauseView;

    public ImageButton volumeDownButton;
    public SeekBar volumeSeekBar;
    public ImageButton volumeUpButton;

    public PlayerViewPager viewPager;

    public ImageButton equalizerButton;

    /**
     * While true, updateTrackInfo leaves the primary progress alone, so a refresh does not yank
     * the thumb away from where the user is dragging it.
     */
    public boolean isSeeking;

    /**
     * Steps back 1000 units and clamps at 0. For example, position 5000 seeks to 4000, and
     * position 600 seeks to 0 instead of -400. The View argument is unused, and the method always
     * returns false.
     */
    public static boolean rewind(final View v) {
        if (PlayerState.getPosition() > 1000) {
            PlayerState.seekTo(PlayerState.getPosition() - 1000);
        } else {
            PlayerState.seekTo(0);
        }
        return false;
    }

    /**
     * Steps forward 1000 units and clamps at the duration. With duration 10000 and position 9500,
     * the test 9500 < 9000 fails, so it seeks to 10000 rather than 10500.
     */
    public static boolean fastForward(final View v) {
        if (PlayerState.getPosition() < PlayerState.getDuration() - 1000) {
            PlayerState.seekTo(PlayerState.getPosition() + 1000);
        } else {
            PlayerState.seekTo(PlayerState.getDuration());
        }
        return false;
    }

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment. Its only use here is delaying playCurrentQueue.
     */
    public Handler handler = new Handler();
    /**
     * One shared Runnable instance, so removeCallbacks can cancel a pending post before a new one
     * is queued.
     */
    public Runnable playQueuedRunnable = this::playCurrentQueue;
    /**
     * Holds the track index captured in onPause, which lets onResume put the pager back on the old
     * page before animating to the current one.
     */
    public int savedPosition;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public boolean forward;

        // Records the swipe direction on every scroll callback. Dragging toward the next page
        // reports position equal to the current item, so forward is true. Dragging back reports
        // current minus one, so forward is false.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            this.forward = position >= viewPager.getCurrentItem();
        }

        @Override
        public void onPageSelected(int position) {
            // Selections not started by a drag are ignored. Clearing the flag here makes one drag
            // trigger at most one track change.
            if (!pageChangePending) return;
            pageChangePending = false;
            PlayerServiceReborn service = App.getPlayerService();
            // In radio mode the queue is not rebuilt. The service skips one step in the swipe
            // direction, but only when a media controller with transport controls exists.
            if (service != null && service.isRadioMode()) {
                if (MainActivity.mediaController == null || MainActivity.mediaController.getTransportControls() == null) return;
                PlayerServiceReborn current = App.getPlayerService();
                if (this.forward) {
                    if (current != null) current.skipToNext();
                } else {
                    if (current != null) current.skipToPrevious(true);
                }
            } else {
                // Outside radio mode the call is debounced. Each selection cancels any pending
                // playCurrentQueue and reposts it 450 ms later, so quick swipes across several
                // pages start playback only once, on the page the pager ends on.
                handler.removeCallbacks(playQueuedRunnable);
                handler.postDelayed(playQueuedRunnable, 450);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 = idle, 1 = dragging
            switch (state) {
                // Any other state, such as settling, leaves the flag unchanged.
                case 0:
                    pageChangePending = false;
                    break;
                case 1:
                    pageChangePending = true;
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        // satisfies the lifecycle's super-call check
        super.onPause();
        // Remembers which track was current when the screen went away.
        savedPosition = PlayerState.getCurrentIndex();
    }

    @Override
    public void onResume() {
        // satisfies the lifecycle's super-call check
        super.onResume();
        if (viewPager != null) {
            // Jumps to the saved page without animation, then animates to the current index. If
            // the track changed while paused, the user sees the pager scroll from the old cover to
            // the new one. Neither call is a drag, so no playback change is triggered.
            viewPager.setCurrentItem(savedPosition, false);
            viewPager.setCurrentItem(PlayerState.getCurrentIndex(), true);
        }
    }

    /**
     * Restarts playback from the page the pager is showing. A shallow copy of PlayerState's
     * playlist is handed to the service together with the pager's current item as the index. The
     * method does nothing when the view or the service is missing.
     */
    public final void playCurrentQueue() {
        if (viewPager != null) {
            List<Audio> playlist = new ArrayList<>(PlayerState.getPlaylist());
            int currentIndex = viewPager.getCurrentItem();
            PlayerServiceReborn service = App.getPlayerService();
            if (service != null) {
                service.setPlaylistAndNotify(playlist, currentIndex, true);
            }
        }
    }

    /**
     * Repeat mode defaults to 2, which shows the repeat-all icon. Mode 0 shows off, mode 1 shows
     * repeat-one, and any other stored value leaves the icon unchanged. Shuffle defaults to false.
     */
    public void updateModeIcons() {
        // Every step below needs getActivity(), so the method does nothing while getActivity() is null.
        if (getActivity() == null) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        switch (preferences.getInt("repeat_mode", 2)) {
            case 0:
                repeatButton.setImageDrawable(getActivity().getDrawable(R.drawable.ic_repeat_off));
                break;
            case 1:
                repeatButton.setImageDrawable(getActivity().getDrawable(R.drawable.ic_repeat_one));
                break;
            case 2:
                repeatButton.setImageDrawable(getActivity().getDrawable(R.drawable.ic_repeat_all));
                break;
        }
        if (preferences.getBoolean("shuffle", false)) {
            shuffleButton.setImageDrawable(getActivity().getDrawable(R.drawable.ic_shuffle_all));
        } else {
            shuffleButton.setImageDrawable(getActivity().getDrawable(R.drawable.ic_shuffle_off));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_player, container, false);
    }

    /**
     * Converts a 0–100 percentage to seek-bar units. The division by 100.0 is done in double so
     * integer division does not truncate. For example, max 200000 and progress 50 gives secondary
     * progress 100000, and progress 100 fills the bar.
     */
    public void setBufferProgress(int progress) {
        double percent = progress / 100.0d;
        if (trackSeekBar != null) {
            trackSeekBar.setSecondaryProgress((int) Math.round(percent * trackSeekBar.getMax()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("MAINFRAG", "onViewCreated: ");
        ConstraintLayout controls_container = view.findViewById(R.id.controls_container);
        trackSeekBar = view.findViewById(R.id.playerSeek);
        elapsedTimeView = view.findViewById(R.id.elapsedTimeView);
        durationView = view.findViewById(R.id.durationView);
        artistView = view.findViewById(R.id.player_artist);
        titleView = view.findViewById(R.id.player_title);

        moreButton = view.findViewById(R.id.more_button);

        repeatButton = view.findViewById(R.id.looped_button);
        previousButton = view.findViewById(R.id.previous_button);
        nextButton = view.findViewById(R.id.next_button);
        shuffleButton = view.findViewById(R.id.shuffle_button);
        playPauseView = view.findViewById(R.id.fabPlay);

        volumeDownButton = view.findViewById(R.id.volume_down_button);
        volumeSeekBar = view.findViewById(R.id.volume_bar);
        volumeUpButton = view.findViewById(R.id.volume_up_button);

        equalizerButton = view.findViewById(R.id.equalizer_button);

        viewPager = view.findViewById(R.id.player_view_pager);

        // The play/pause view is initialised from PlayerState's playing flag at the moment the
        // view is created.
        boolean isPaused = !PlayerState.isPlaying();
        if (playPauseView != null) {
            playPauseView.a(isPaused, false);
        }

        // Fills title, artist, seek bar and pager right away when a track is already loaded. Both
        // branches make the same call.
        if (PlayerState.getCurrentAudio() != null) {
            Audio audio = PlayerState.getCurrentAudio();
            if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null && audio.getAlbum().getThumb().getPhoto600() != null) {
                updateTrackInfo(audio.getArtist(), audio.getTitle());
            } else {
                updateTrackInfo(audio.getArtist(), audio.getTitle());
            }
        }

        // Does nothing when MainActivity.mediaController is null, which is also true of the next,
        // previous and repeat handlers.
        playPauseView.setOnClickListener(v -> {
            if (MainActivity.mediaController != null) {
                if (playPauseView.b()) {
                    MainActivity.mediaController.getTransportControls().play();
                } else {
                    MainActivity.mediaController.getTransportControls().pause();
                }
            }
        });

        trackSeekBar.setOnSeekBarChangeListener(new SeekListener(PlayerFragment.this));

        // Skips go through the media session's transport controls rather than calling the service
        // directly.
        nextButton.setOnClickListener(v -> {
            if (MainActivity.mediaController != null) MainActivity.mediaController.getTransportControls().skipToNext();
        });

        previousButton.setOnClickListener(v -> {
            if (MainActivity.mediaController != null) MainActivity.mediaController.getTransportControls().skipToPrevious();
        });

        // Builds a bottom sheet of actions for the audio that is current when the button is
        // pressed. Each listener below captures that audio, so the actions keep targeting it even
        // if the track changes while the sheet is open.
        moreButton.setOnClickListener(v -> {
            if (PlayerState.getCurrentAudio() != null) {
                Audio audio = PlayerState.getCurrentAudio();
                View dialogView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.player_current_song, null);
                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                SimpleDraweeView picture = dialogView.findViewById(R.id.item_album_picture);
                TextView title = dialogView.findViewById(R.id.item_title);
                TextView artist = dialogView.findViewById(R.id.item_artist);
                TextView addRemove = dialogView.findViewById(R.id.item_add_remove);

                LinearLayout goToArtist = dialogView.findViewById(R.id.item_go_to_artist);
                LinearLayout like = dialogView.findViewById(R.id.item_like);
                LinearLayout downloadRemove = dialogView.findViewById(R.id.item_remove_download);
                LinearLayout isCaching = dialogView.findViewById(R.id.item_is_caching);
                LinearLayout similar = dialogView.findViewById(R.id.item_similar);
                LinearLayout remove = dialogView.findViewById(R.id.item_delete);
                LinearLayout cache = dialogView.findViewById(R.id.item_cache);
                LinearLayout download = dialogView.findViewById(R.id.item_download);
                LinearLayout cacheRemove = dialogView.findViewById(R.id.item_remove_from_cache);
                LinearLayout addToPlaylist = dialogView.findViewById(R.id.item_playlist);
                TextView bitrate = dialogView.findViewById(R.id.item_bitrate);
                // Started with the bitrate TextView so that view can be filled in separately from
                // the rest of the sheet.
                new App.BitrateTask(audio, bitrate, getActivity()).execute();
                // Both rows start hidden, so the later GONE calls on them in the offline branch
                // have no further effect.
                similar.setVisibility(View.GONE);
                isCaching.setVisibility(View.GONE);
                addToPlaylist.setOnClickListener(view12 -> {
                    new AddToPlaylistAction().execute(audio, getActivity());
                    dialog.dismiss();
                });
                // With no main-artist list, the artist row becomes a text search. It opens
                // SearchFragment with the "query" argument set to the artist string.
                if (audio.getMainArtists() == null || audio.getMainArtists().size() == 0) {
                    addRemove.setText(R.string.search_by_performer);
                    goToArtist.setOnClickListener(view1 -> {
                        FragmentTransaction ft = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                        if (FragmentNavigator.useAlternativeAnimations()) {
                            ft.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.slide_in, R.anim.fade_out);
                        } else {
                            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                        }
                        SearchFragment searchFragment = new SearchFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("query", audio.getArtist());
                        searchFragment.setArguments(bundle);
                        ft.replace(R.id.container, searchFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                        dialog.dismiss();
                        // If the player sheet is expanded, it is switched to the mini player so
                        // the newly pushed search screen is visible.
                        if (App.getPlayerViewController(getActivity()) != null && App.getPlayerViewController(getActivity()).isSheetExpanded())
                            App.getPlayerViewController(getActivity()).showMiniPlayer();
                    });
                } else {
                    addRemove.setText(R.string.goto_artist_str);
                    goToArtist.setOnClickListener(view1 -> {
                        // With more than one main artist, a second sheet lists one ArtistItemView
                        // per artist, each bound to that sheet. With exactly one, SearchFragment
                        // opens directly with that artist's id under "artist_id".
                        if (audio.getMainArtists().size() > 1) {
                            View sheetView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.artist_bottom_sheet, null);
                            final BottomSheetDialog dialog1 = new BottomSheetDialog(getActivity());
                            LinearLayout container = sheetView.findViewById(R.id.artist_container);

                            for (MainArtist mainArtist : audio.getMainArtists()) {
                                ArtistItemView artistItemView = new ArtistItemView(getActivity(), null);
                                artistItemView.bind(mainArtist, dialog1);
                                container.addView(artistItemView);
                            }

                            dialog1.setContentView(sheetView);
                            // The margins are applied only when the content view, once it is set
                            // on the dialog, carries margin layout params.
                            if (sheetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams param2 = (ViewGroup.MarginLayoutParams) sheetView.getLayoutParams();
                                Resources res2 = getActivity().getResources();
                                int leftMargin2 = res2.getDimensionPixelOffset(R.dimen.dialog_left_margin);
                                int topMargin2 = res2.getDimensionPixelOffset(R.dimen.dialog_top_margin);
                                int rightMargin2 = res2.getDimensionPixelOffset(R.dimen.dialog_right_margin);
                                int bottomMargin2 = res2.getDimensionPixelOffset(R.dimen.dialog_bottom_margin);
                                param2.setMargins(leftMargin2, topMargin2, rightMargin2, bottomMargin2);
                                sheetView.requestLayout();
                            }
                            dialog1.show();
                        } else {
                            FragmentTransaction ft = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                            if (FragmentNavigator.useAlternativeAnimations()) {
                                ft.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.slide_in, R.anim.fade_out);
                            } else {
                                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            }
                            SearchFragment searchFragment = new SearchFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("artist_id", audio.getMainArtists().get(0).getId());
                            searchFragment.setArguments(bundle);
                            ft.replace(R.id.container, searchFragment);
                            ft.addToBackStack(null);
                            ft.commit();
                            // Same mini-player switch as the query branch. Here the outer dialog
                            // is dismissed after the if/else, so it also closes when the artist
                            // picker sheet opens.
                            if (App.getPlayerViewController(getActivity()) != null && App.getPlayerViewController(getActivity()).isSheetExpanded())
                                App.getPlayerViewController(getActivity()).showMiniPlayer();
                        }
                        dialog.dismiss();
                    });

                }


                // Compares the owner with the "user_id" preference, which defaults to -1 when
                // unset. For the user's own audio the sheet offers remove and hides like; for
                // anyone else's audio it hides remove and keeps like.
                if (audio.getOwnerId() != PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("user_id", -1)) {
                    remove.setVisibility(View.GONE);
                } else {
                    like.setVisibility(View.GONE);
                }
                // Uses the small album thumb when present and a placeholder drawable otherwise.
                if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null) {
                    picture.setImageURI(audio.getAlbum().getThumb().getPhoto68());
                } else {
                    picture.setImageResource(R.drawable.ic_song_empty);
                }
                title.setText(audio.getTitle());
                artist.setText(audio.getArtist());


                // Exactly one of the cache and remove-from-cache rows stays visible, depending on
                // whether the audio is cached right now.
                if (App.isAudioCached(getActivity(), audio)) {
                    cache.setVisibility(View.GONE);
                } else {
                    cacheRemove.setVisibility(View.GONE);
                }
                // Offline, every network action is hidden. Remove-from-cache, add-to-playlist and
                // the download-remove row keep their visibility.
                if (!App.online) {
                    if (!App.isAudioCached(getActivity(), audio))
                        isCaching.setVisibility(View.GONE);
                    goToArtist.setVisibility(View.GONE);
                    like.setVisibility(View.GONE);
                    similar.setVisibility(View.GONE);
                    remove.setVisibility(View.GONE);
                    cache.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                }


                like.setOnClickListener(view13 -> {
                    // The API version "5.91" and the user's access token go with the call. The
                    // sheet closes at once, without waiting for the response.
                    App.vkApi.addAudio(audio.getOwnerId(), audio.getId(), App.getAccessToken(getActivity()), "5.91").enqueue(new AudioAddCallback(this));
                    dialog.dismiss();
                });
                downloadRemove.setOnClickListener(new OwnedAudioDialogListener(this, dialog, audio));
                similar.setOnClickListener(new SearchSimilarClickListener(this));
                // The dialog is handed to the delete callback instead of being dismissed here, so
                // it stays open until that callback acts on it.
                remove.setOnClickListener(view14 -> {
                    App.vkApi.deleteAudio(audio.getOwnerId(), audio.getId(), App.getAccessToken(getActivity()), "5.91").enqueue(new AudioDeleteCallback(this, dialog));
                });

                // Without storage permission, the handler only requests it, and the sheet still
                // closes, so the user must tap download again. Nothing is queued when the URL is
                // null or empty.
                download.setOnClickListener(view15 -> {
                    if (!App.hasStoragePermissions(getActivity())) {
                        App.requestStoragePermissions(getActivity());
                    } else {
                        if (audio.getUrl() != null && !audio.getUrl().equals("")) {
                            DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(audio.getUrl()));
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                            request.setAllowedOverRoaming(false);
                            request.setMimeType(App.getMimeType(audio.getUrl()));
                            request.setTitle(String.format("%s - %s", audio.getArtist(), audio.getTitle()));
                            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                            // Slashes in the artist or title become underscores so the file name
                            // stays a single path component.
                            String name = String.format("%s - %s", audio.getArtist(), audio.getTitle()).replace("/", "_");
                            String fullPath = path + File.separator + name + ".mp3";
                            // Limits the full path to 127 characters by shortening the name to 127
                            // minus the path length, minus 1 for the separator, minus 4 for
                            // ".mp3". With a 30-character path the name is cut to 92 characters,
                            // giving 30 + 1 + 92 + 4 = 127.
                            if (fullPath.length() > 127) {
                                fullPath = path + File.separator + name.substring(0, 127 - path.length() - 1 - 4) + ".mp3";
                            }
                            request.setDestinationUri(Uri.fromFile(new File(fullPath)));
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            downloadManager.enqueue(request);
                        }
                    }
                    dialog.dismiss();
                });

                cache.setOnClickListener(view16 -> {
                    if (!App.hasStoragePermissions(getActivity())) {
                        App.requestStoragePermissions(getActivity());
                    } else {
                        // "ownerId_id" serves both as the download id and as the custom cache key,
                        // so the cached data is stored under that key.
                        String id = audio.getOwnerId() + "_" + audio.getId();
                        Uri uri = Uri.parse(audio.getUrl());
                        DownloadRequest request = new DownloadRequest.Builder(id, uri)
                                .setCustomCacheKey(id).build();
                        // The audio is recorded in ExoDownloadService.cachingAudios before the
                        // request is sent to that service. The final true asks DownloadService to
                        // start in the foreground.
                        ExoDownloadService.cachingAudios.add(audio);
                        DownloadService.sendAddDownload(getActivity(), ExoDownloadService.class, request, true);
                    }
                    dialog.dismiss();
                });

                cacheRemove.setOnClickListener(view17 -> {
                    if (!App.hasStoragePermissions(getActivity())) {
                        App.requestStoragePermissions(getActivity());
                    } else {
                        // Removes the cached resource by the audio's own cache key. Listeners are
                        // told, and the audio is removed from saved, only when the audio has a
                        // listener list.
                        App.getMediaCache(getActivity()).removeResource(audio.getCacheKey());
                        if (audio.getAudioCacheListener() != null) {
                            for (AudioCacheListener audioCacheListener : audio.getAudioCacheListener()) {
                                audioCacheListener.onCacheRemoved();
                            }
                            App.removeAudioFromSaved(audio);
                        }
                    }
                    dialog.dismiss();
                });
                // The content view is set first because its layout params come from the dialog's
                // container. Checking them before that would find no margin params.
                dialog.setContentView(dialogView);
                if (dialogView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
                    Resources res = getActivity().getResources();
                    int leftMargin = res.getDimensionPixelOffset(R.dimen.dialog_left_margin);
                    int topMargin = res.getDimensionPixelOffset(R.dimen.dialog_top_margin);
                    int rightMargin = res.getDimensionPixelOffset(R.dimen.dialog_right_margin);
                    int bottomMargin = res.getDimensionPixelOffset(R.dimen.dialog_bottom_margin);
                    param.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    dialogView.requestLayout();
                }


                dialog.show();
            }
        });

        // Cycles repeat-all (2) to repeat-one (1) to off (0) and back to all. The new value is
        // stored in preferences and sent as the session repeat mode, using the same 0/1/2 meaning
        // as the media session's none/one/all constants. This handler does not update the icon
        // itself.
        repeatButton.setOnClickListener(v -> {
            if (MainActivity.mediaController != null) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                switch (preferences.getInt("repeat_mode", 2)) {
                    case 0:
                        preferences.edit().putInt("repeat_mode", 2).apply();
                        MainActivity.mediaController.getTransportControls().setRepeatMode(2);
                        break;
                    case 1:
                        preferences.edit().putInt("repeat_mode", 0).apply();
                        MainActivity.mediaController.getTransportControls().setRepeatMode(0);
                        break;
                    case 2:
                        preferences.edit().putInt("repeat_mode", 1).apply();
                        MainActivity.mediaController.getTransportControls().setRepeatMode(1);
                        break;
                }
            }
        });

        // Besides the click listeners above, previous and next are also handed to ButtonBinder
        // with rewind and fastForward.
        new ButtonBinder(previousButton, PlayerFragment::rewind);

        new ButtonBinder(nextButton, PlayerFragment::fastForward);

        // Radio mode forces shuffle off. For example, with the service in radio mode and "shuffle"
        // stored false, canShuffle is false, so the off branch runs and stays off. With no
        // service, shuffling is allowed and the stored value is just flipped.
        shuffleButton.setOnClickListener(v -> {
            if (getActivity() == null) return;
            boolean isShuffled = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("shuffle", false);
            PlayerServiceReborn service = App.getPlayerService();
            boolean canShuffle = service != null ? !service.isRadioMode() : true;
            if (isShuffled || !canShuffle) {
                shuffleButton.setImageDrawable(getActivity().getDrawable(R.drawable.ic_shuffle_off));
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("shuffle", false).apply();
                if (App.getPlayerService() != null) {
                    App.getPlayerService().setShuffle(false);
                }
            } else {
                shuffleButton.setImageDrawable(getActivity().getDrawable(R.drawable.ic_shuffle_all));
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("shuffle", true).apply();
                if (App.getPlayerService() != null) {
                    App.getPlayerService().setShuffle(true);
                }
            }
        });

        // The volume bar's range comes from the music stream's own range, so one bar step is one
        // stream volume step.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        // the stream's minimum volume is only exposed from API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            volumeSeekBar.setMin(audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC));
        }
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        volumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(PlayerFragment.this, audioManager));
        // Each button moves the music stream one step with flags 0, so no system volume UI is
        // shown. The bar is not updated in these handlers.
        volumeDownButton.setOnClickListener(v -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0));
        volumeUpButton.setOnClickListener(v -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0));

        // Opens a settings sheet with equalizer, status broadcast, speed, pitch and skip-silence
        // controls. Each open reads current values fresh from preferences and FragmentNavigator.
        equalizerButton.setOnClickListener(button -> {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.player_settings_view, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
            LinearLayout systemLayout = dialogView.findViewById(R.id.system_equalizer_item);
            systemLayout.setOnClickListener(v -> {
                dialog.dismiss();
                // When the in-app equalizer is off, the system audio-effect panel opens, or a
                // toast appears if no activity can handle that intent. When it is on, the in-app
                // EqualizerView is shown, but only if PlayerState has an equalizer.
                if (!preferences.getBoolean("enable_equalizer", false)) {
                    Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        App.showToast(R.string.module_missing, Toast.LENGTH_SHORT);
                    }
                } else {
                    if (PlayerState.getEqualizer() != null) {
                        if (getActivity() == null) return;
                        LinearLayout equalizerLayout = new EqualizerView(getActivity(), null);
                        BottomSheetDialog equalizerDialog = new BottomSheetDialog(getActivity());
                        equalizerDialog.setContentView(equalizerLayout);
                        if (equalizerLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) equalizerLayout.getLayoutParams();
                            Resources res = getActivity().getResources();
                            int leftMargin = res.getDimensionPixelOffset(R.dimen.dialog_left_margin);
                            int topMargin = res.getDimensionPixelOffset(R.dimen.dialog_top_margin);
                            int rightMargin = res.getDimensionPixelOffset(R.dimen.dialog_right_margin);
                            int bottomMargin = res.getDimensionPixelOffset(R.dimen.dialog_bottom_margin);
                            param.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                            equalizerLayout.requestLayout();
                        }
                        // The equalizer sheet is forced fully open once shown, so the whole view
                        // is visible without dragging it up.
                        equalizerDialog.setOnShowListener(di -> {
                            BottomSheetDialog d = (BottomSheetDialog) di;
                            FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                            if (bottomSheet != null) {
                                // 3 = expanded
                                BottomSheetBehavior.from(bottomSheet).setState(3);
                            }
                        });
                        equalizerDialog.show();
                    } else {
                        App.showToast(R.string.equalizer_unavaliable, Toast.LENGTH_SHORT);
                    }
                }
            });
            // Toggles "status_broadcast" and the checkbox together. Online, turning it on while
            // PlayerState reports an active status broadcasts the current audio. Turning it off,
            // or having no active status, broadcasts null. Offline, only the preference changes.
            boolean isBroadcastEnabled = preferences.getBoolean("status_broadcast", false);
            LinearLayout imBroadcastItem = dialogView.findViewById(R.id.broadcast_item);
            CheckedTextView broadcastBox = dialogView.findViewById(R.id.broadcast_box);
            broadcastBox.setChecked(isBroadcastEnabled);
            imBroadcastItem.setOnClickListener(view17 -> {
                boolean prefValue = preferences.getBoolean("status_broadcast", false);
                preferences.edit().putBoolean("status_broadcast", !prefValue).apply();
                broadcastBox.setChecked(!prefValue);
                if (App.online) {
                    if (!prefValue && PlayerState.hasActiveStatus()) {
                        App.broadcastAudioStatus(getActivity(), PlayerState.getCurrentAudio());
                    } else {
                        App.broadcastAudioStatus(getActivity(), null);
                    }
                }
            });

            SeekBar speedSeekBar = dialogView.findViewById(R.id.player_speed_seekbar);
            TextView speedTextView = dialogView.findViewById(R.id.player_speed_value);
            Button speedReset = dialogView.findViewById(R.id.speed_reset);
            // The reset button starts hidden and fully transparent only when speed is exactly 1.0.
            // Otherwise it is shown.
            if (FragmentNavigator.getPlaybackSpeed() == 1.0f) {
                speedReset.setVisibility(View.GONE);
                speedReset.setAlpha(0f);
            }

            // Allows at most two fraction digits, so speed 1.25 reads "1.25" and 1.0 reads "1".
            // The label becomes "<placeholder> - 1.25x", with the part from the last '-' to the
            // end drawn in the secondary text colour.
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);
            String baseSpeedText = getString(R.string.player_speed_placeholder);
            String newSpeedText = new StringBuilder(baseSpeedText).append(String.format(Locale.getDefault(), " - %sx", format.format(FragmentNavigator.getPlaybackSpeed()))).toString();
            Spannable ssp = new SpannableString(newSpeedText);
            ssp.setSpan(new ForegroundColorSpan(FragmentNavigator.getAttrColor(getActivity(), android.R.attr.textColorSecondary)), newSpeedText.lastIndexOf("-"), newSpeedText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            speedTextView.setText(ssp);
            // The bar stores ten times the speed, truncated. For example, 1.25 becomes 12 and 1.0
            // becomes 10, which is why the reset buttons set progress to 10.
            speedSeekBar.setProgress((int) (FragmentNavigator.getPlaybackSpeed() * 10.0f));
            speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(PlayerFragment.this, baseSpeedText, format, speedTextView, speedReset));

            SeekBar pitchControl = dialogView.findViewById(R.id.player_pitch_seekbar);
            TextView pitchValue = dialogView.findViewById(R.id.player_pitch_value);
            Button pitchReset = dialogView.findViewById(R.id.pitch_reset);
            if (FragmentNavigator.getPlaybackPitch() == 1.0f) {
                pitchReset.setVisibility(View.GONE);
                pitchReset.setAlpha(0f);
            }

            // Pitch reuses the speed label format and the same listener class. The extra
            // "default_player_pitch" argument is the only difference from the speed setup.
            String pitchText = getString(R.string.player_pitch_placeholder);
            newSpeedText = new StringBuilder(pitchText).append(String.format(Locale.getDefault(), " - %sx", format.format(FragmentNavigator.getPlaybackPitch()))).toString();
            ssp = new SpannableString(newSpeedText);
            ssp.setSpan(new ForegroundColorSpan(FragmentNavigator.getAttrColor(getActivity(), android.R.attr.textColorSecondary)), newSpeedText.lastIndexOf("-"), newSpeedText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            pitchValue.setText(ssp);
            pitchControl.setProgress((int) (FragmentNavigator.getPlaybackPitch() * 10.0f));
            pitchControl.setOnSeekBarChangeListener(new SpeedSeekBarListener(PlayerFragment.this, pitchText, format, pitchValue, pitchReset, "default_player_pitch"));

            boolean isSkipSilenceEnabled = FragmentNavigator.isSkipSilenceEnabled();
            LinearLayout skipSilenceItem = dialogView.findViewById(R.id.skip_silence_item);
            CheckedTextView skipSilenceBox = dialogView.findViewById(R.id.skip_silence_box);
            skipSilenceBox.setChecked(isSkipSilenceEnabled);
            // Flips "skip_silence_key" in FragmentNavigator.prefs, then calls
            // PlayerState.refreshPlayer so the change takes effect.
            skipSilenceItem.setOnClickListener(view18 -> {
                boolean prefValue = FragmentNavigator.isSkipSilenceEnabled();
                FragmentNavigator.prefs.edit().putBoolean("skip_silence_key", !prefValue).apply();
                skipSilenceBox.setChecked(!prefValue);
                PlayerState.refreshPlayer();
            });

            // Progress 10 is 1.0x. Any further effect of setting it, such as relabeling, comes
            // from the seek-bar listener.
            speedReset.setOnClickListener(v -> speedSeekBar.setProgress(10));

            pitchReset.setOnClickListener(v -> pitchControl.setProgress(10));

            dialog.setContentView(dialogView);
            if (dialogView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
                Resources res = getActivity().getResources();
                int leftMargin = res.getDimensionPixelOffset(R.dimen.dialog_left_margin);
                int topMargin = res.getDimensionPixelOffset(R.dimen.dialog_top_margin);
                int rightMargin = res.getDimensionPixelOffset(R.dimen.dialog_right_margin);
                int bottomMargin = res.getDimensionPixelOffset(R.dimen.dialog_bottom_margin);
                param.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                dialogView.requestLayout();
            }
            dialog.show();
        });

        // The page listener is attached only after setup. updateModeIcons then brings the repeat
        // and shuffle icons in line with the stored preferences.
        viewPager.addOnPageChangeListener(pageChangeListener);
        updateModeIcons();
    }

    /**
     * The track name goes to titleView and the artist to artistView. The method does
     * nothing while getActivity() is null.
     */
    public void updateTrackInfo(String trackArtist, String trackName) {
        if (getActivity() == null) return;
        if (titleView != null) {
            titleView.setText(trackName);
        }
        if (artistView != null) {
            artistView.setText(trackArtist);
        }

        // Everything below needs a current audio, so with none only the two labels change.
        if (PlayerState.getCurrentAudio() != null) {
            Audio audio = PlayerState.getCurrentAudio();
            long duration = PlayerState.getDuration();
            long position = PlayerState.getPosition();
            PlayerServiceReborn service = App.getPlayerService();
            // With no service, the buffered position falls back to 0.
            long bufferedPosition = service != null ? service.getBufferedPosition() : 0;
            boolean cached = App.isAudioCached(getActivity(), audio);

            // When the duration is 0 or less, for example when it is not known yet, the seek bar's
            // max, progress and buffer are left as they were.
            if (duration > 0) {
                // intValueExact throws ArithmeticException instead of wrapping when a value is
                // outside int range. The same holds for the position and buffered values below.
                int max = new BigDecimal(duration).intValueExact();
                if (trackSeekBar != null) {
                    trackSeekBar.setMax(max);
                }

                int progress = new BigDecimal(position).intValueExact();

                if (!isSeeking && trackSeekBar != null) {
                    trackSeekBar.setProgress(progress);
                }

                // A cached track shows a full buffer through setBufferProgress(100). Otherwise
                // secondary progress is the service's buffered position, in the same units as the
                // max.
                if (cached) {
                    setBufferProgress(100);
                } else {
                    int buffered = new BigDecimal(bufferedPosition).intValueExact();
                    if (trackSeekBar != null) {
                        trackSeekBar.setSecondaryProgress(buffered);
                    }
                }
            }

            // reinit viewpager
            if (viewPager.getAdapter() == null || !PlayerState.getPlaylist().equals(((AudioPagerAdapter) viewPager.getAdapter()).audios)) {
                viewPager.setAdapter(new AudioPagerAdapter(getChildFragmentManager()));
            }

            // The pager is moved with animation only when it is off the current index. Because
            // this is not a drag, onPageSelected does not start playback again.
            if (viewPager.getCurrentItem() != PlayerState.getCurrentIndex()) {
                viewPager.setCurrentItem(PlayerState.getCurrentIndex(), true);
            }
        }
    }



}
