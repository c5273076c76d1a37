/*
 * Drives the player bottom sheet, which shows either a collapsed mini player or an expandable
 * pager whose adapter holds a player fragment and a playlist fragment. The constructor binds the
 * views and the custom sheet behavior, installs the play-pause, expand and long-press action-sheet
 * handlers, and ends by hiding the sheet. updatePlayerState is the central refresh: it reads
 * PlayerState and the player service, shows or hides the sheet, and pushes progress, buffering and
 * track text to the mini player and, when present, the player fragment. needsRefresh links
 * showLoadingState to the next updateTrackInfo.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ohoussein.playpause.PlayPauseView;
import com.rd.PageIndicatorView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Helpers.BottomSheetBehavior;
import ru.dralerix.vku.Helpers.WindowInsetsFrameLayout;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Services.PlayerServiceReborn;

public class PlayerViewController {
    public ConstraintLayout miniPlayer;
    public ViewPager viewPager;
    public PageIndicatorView pageIndicator;
    public ProgressBar progressBar;
    public ImageView cacheIcon;
    public SimpleDraweeView coverArt;
    public PlayPauseView playPauseButton;
    public TextSwitcher titleSwitcher;
    public TextSwitcher artistSwitcher;
    public ProgressBar loadingBar;

    public BottomNavigationView bottomNavigation;
    public WindowInsetsFrameLayout contentContainer;

    public Activity activity;
    /**
     * Taken from the root view's layout params; the constructor throws if it is absent, and the
     * methods that use it without a check rely on that.
     */
    public BottomSheetBehavior sheetBehavior;

    /**
     * Set by showLoadingState and cleared by showLoadedState; while it is true, the next
     * updateTrackInfo call restores the loaded mini player.
     */
    public boolean needsRefresh;
    /**
     * Queue index seen by the previous updateTrackInfo call, compared with the current index to
     * pick forward or backward text animations.
     */
    public int lastQueueIndex;
    /**
     * Starts true, but the constructor ends with hidePlayer, which sets it to false;
     * updatePlayerState calls showPlayer only while it is false.
     */
    public boolean playerVisible = true;

    public View rootView;
    public float offset;

    /**
     * Requires rootView to sit in a CoordinatorLayout with this custom BottomSheetBehavior
     * attached, and the activity to contain the navigation and container views; otherwise the
     * casts or the explicit throw below stop construction.
     */
    public PlayerViewController(AppCompatActivity activity, View rootView){

        this.activity = activity;
        this.rootView = rootView;
        miniPlayer = rootView.findViewById(R.id.miniPlayer);
        viewPager = rootView.findViewById(R.id.player_pager);
        pageIndicator = rootView.findViewById(R.id.indicator);
        progressBar = rootView.findViewById(R.id.miniPlayerProgressBar);
        cacheIcon = rootView.findViewById(R.id.cachedIcon);
        coverArt = rootView.findViewById(R.id.miniPlayerCoverArt);
        playPauseButton = rootView.findViewById(R.id.miniPlayerPlayPause);
        titleSwitcher = rootView.findViewById(R.id.miniPlayerTitleSwitcher);
        artistSwitcher = rootView.findViewById(R.id.miniPlayerArtistSwitcher);
        loadingBar = rootView.findViewById(R.id.loadBar);
        bottomNavigation = activity.findViewById(R.id.navigation);
        contentContainer = activity.findViewById(R.id.container);

        // Get layout params from root view
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams)this.rootView.getLayoutParams();
        sheetBehavior = (ru.dralerix.vku.Helpers.BottomSheetBehavior)param.getBehavior();
        if(sheetBehavior == null){
            throw new NullPointerException("Player bottom sheet behavior not found. CRASH");
        }
        sheetBehavior.addBottomSheetCallback(new SheetCallback(PlayerViewController.this));
        // The sheet starts unlocked; updatePlayerState and showLoadedState change the lock later.
        setSheetLocked(false);
        viewPager.setAdapter(new PlayerPagerAdapter(activity.getSupportFragmentManager()));
        // ViewPager keeps up to two pages on each side of the current one instantiated, so the
        // neighbouring pages stay alive while one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        final float scale = activity.getResources().getDisplayMetrics().density;
        // The top margin is 25 dp converted to pixels and rounded up: at a density of 2.75, 2.75 ×
        // 25 = 68.75 gives 69 px. This local value does not touch the offset field.
        int offset = (int) Math.ceil(scale * 25);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)viewPager.getLayoutParams();
        params.setMargins(params.leftMargin, offset, params.rightMargin, params.bottomMargin);
        viewPager.setLayoutParams(params);
        // The expanded pager and its indicator start transparent and gone; the mini player click
        // makes them visible when it expands the sheet.
        viewPager.setAlpha(0F);
        viewPager.setVisibility(View.GONE);
        pageIndicator.setAlpha(0f);
        pageIndicator.setVisibility(View.GONE);

        playPauseButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps do nothing until MainActivity has a media controller; after that,
                        // the result of b() chooses between play and pause on the transport
                        // controls.
                        if (MainActivity.mediaController != null) {
                            if (playPauseButton.b()) {
                                MainActivity.mediaController.getTransportControls().play();
                            } else {
                                MainActivity.mediaController.getTransportControls().pause();
                            }
                        }
                    }
                }
        );



        miniPlayer.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The current audio is read at press time and captured by the action
                        // listeners below, so the sheet keeps acting on that track even if
                        // playback moves on.
                        final Audio currentAudio = PlayerState.getCurrentAudio();
                        if (currentAudio != null) {
                            final View sheetView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sheet_conambigo, null);
                            final BottomSheetDialog messageDialog = new BottomSheetDialog(activity);
                            SimpleDraweeView cover = (SimpleDraweeView) sheetView.findViewById(R.id.coverImg);
                            TextView title = sheetView.findViewById(R.id.title);
                            TextView by = sheetView.findViewById(R.id.by);
                            TextView artistBtnText = sheetView.findViewById(R.id.artistBtnText);
                            LinearLayout artistBtn = sheetView.findViewById(R.id.artistPlayer);
                            LinearLayout likeBtn = sheetView.findViewById(R.id.likePlayer);
                            LinearLayout shareBtn = sheetView.findViewById(R.id.sharePlayer);
                            LinearLayout cachedActionBtn = sheetView.findViewById(R.id.cachedActionBtn);
                            LinearLayout copyBtn = sheetView.findViewById(R.id.copyBtn);
                            LinearLayout deleteBtn = sheetView.findViewById(R.id.deleteBtn);
                            LinearLayout cacheBtn = sheetView.findViewById(R.id.cacheBtn);
                            LinearLayout downloadBtn = sheetView.findViewById(R.id.downloadBtn);
                            LinearLayout clearCacheBtn = sheetView.findViewById(R.id.uncacheBtn);
                            LinearLayout addToBtn = sheetView.findViewById(R.id.addToBtn);
                            // Copy and the cached-track action are hidden in this sheet from the
                            // start, so the later offline branch only hides them again.
                            copyBtn.setVisibility(View.GONE);
                            cachedActionBtn.setVisibility(View.GONE);
                            TextView bitrate = sheetView.findViewById(R.id.bitrate);
                            App.BitrateTask bTask = new App.BitrateTask(currentAudio, bitrate, activity);
                            bTask.execute();
                            addToBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    AddToPlaylistAction action = new AddToPlaylistAction();
                                    action.execute(currentAudio, activity);
                                    messageDialog.dismiss();
                                }
                            });
                            // With known main artists the button navigates to them; otherwise it
                            // falls back to a text search on the artist string.
                            if (currentAudio.getMainArtists() != null && currentAudio.getMainArtists().size() != 0) {
                                artistBtnText.setText(R.string.goto_artist);
                                artistBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Several main artists open a second sheet with one row
                                        // per artist; a single artist opens SearchFragment with
                                        // that artist's id as artist_id.
                                        if (currentAudio.getMainArtists().size() > 1) {
                                            View sheetView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sheet_artists, null);
                                            BottomSheetDialog dialog = new BottomSheetDialog(activity);
                                            LinearLayout artistList = sheetView.findViewById(R.id.artistList);
                                            for (MainArtist artist : currentAudio.getMainArtists()) {
                                                ArtistItemView artistView = new ArtistItemView(activity, null);
                                                artistView.bind(artist, dialog);
                                                artistList.addView(artistView);
                                            }
                                            dialog.setContentView(sheetView);
                                            // Layout params exist only after setContentView
                                            // attaches the view, so the margins are applied after
                                            // that call; the instanceof check also skips a null.
                                            if (sheetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sheetView.getLayoutParams();
                                                Resources r = activity.getResources();
                                                params.setMargins(
                                                        r.getDimensionPixelOffset(R.dimen.elevation),
                                                        r.getDimensionPixelOffset(R.dimen.top_offset),
                                                        r.getDimensionPixelOffset(R.dimen.right_offset),
                                                        r.getDimensionPixelOffset(R.dimen.bottom_offset));
                                                sheetView.requestLayout();
                                            }
                                            dialog.show();
                                        } else {
                                            Fragment searchFragment = new SearchFragment();
                                            Bundle args = new Bundle();
                                            args.putString("artist_id", currentAudio.getMainArtists().get(0).getId());
                                            searchFragment.setArguments(args);
                                            FragmentNavigator.replaceFragment(activity, searchFragment, R.id.container);
                                            // After navigating, an expanded player sheet is
                                            // collapsed so that the new fragment can be seen.
                                            if (App.getPlayerViewController(activity) != null && App.getPlayerViewController(activity).isSheetExpanded()) {
                                                App.getPlayerViewController(activity).showMiniPlayer();
                                            }
                                        }
                                        messageDialog.dismiss();
                                    }
                                });
                            } else {
                                artistBtnText.setText(R.string.find_artist);
                                artistBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Fragment searchFragment = new SearchFragment();
                                        Bundle args = new Bundle();
                                        args.putString(SearchManager.QUERY, currentAudio.getArtist());
                                        searchFragment.setArguments(args);
                                        FragmentNavigator.replaceFragment(activity, searchFragment, R.id.container);
                                        messageDialog.dismiss();
                                        if (App.getPlayerViewController(activity) != null && App.getPlayerViewController(activity).isSheetExpanded()) {
                                            App.getPlayerViewController(activity).showMiniPlayer();
                                        }
                                    }
                                });
                            }
                            // The owner id is compared with the user_id preference, which defaults
                            // to -1 when unset. The user's own tracks keep Delete and lose Like,
                            // and anyone else's keep Like and lose Delete.
                            if (!currentAudio.getOwnerId().equals(PreferenceManager.getDefaultSharedPreferences(activity).getLong("user_id", -1))) {
                                deleteBtn.setVisibility(View.GONE);
                            } else {
                                likeBtn.setVisibility(View.GONE);
                            }
                            if (currentAudio.getAlbum() != null && currentAudio.getAlbum().getThumb() != null) {
                                cover.setImageURI(currentAudio.getAlbum().getThumb().getPhoto68());
                            } else {
                                cover.setImageResource(R.drawable.placeholder);
                            }
                            title.setText(currentAudio.getTitle());
                            by.setText(currentAudio.getArtist());
                            // Exactly one of the cache and clear-cache rows stays visible,
                            // depending on whether the track is already in the media cache.
                            if (App.isAudioCached(activity, currentAudio)) {
                                cacheBtn.setVisibility(View.GONE);
                            } else {
                                clearCacheBtn.setVisibility(View.GONE);
                            }
                            // Offline, the artist, like, copy, delete, cache and download rows are
                            // hidden, leaving add-to-playlist, share and, for a cached track,
                            // clear-cache.
                            if (!App.online) {
                                if (!App.isAudioCached(activity, currentAudio)) {
                                    cachedActionBtn.setVisibility(View.GONE);
                                }
                                artistBtn.setVisibility(View.GONE);
                                likeBtn.setVisibility(View.GONE);
                                copyBtn.setVisibility(View.GONE);
                                deleteBtn.setVisibility(View.GONE);
                                cacheBtn.setVisibility(View.GONE);
                                downloadBtn.setVisibility(View.GONE);
                            }
                            likeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The API version string is sent with each call, and
                                    // LikeCallback handles the response; the sheet closes at once
                                    // without waiting for it.
                                    App.vkApi.addAudio(currentAudio.getOwnerId(), currentAudio.getId(), App.getAccessToken(activity), "5.91")
                                            .enqueue(new LikeCallback(PlayerViewController.this));
                                    messageDialog.dismiss();
                                }
                            });
                            shareBtn.setOnClickListener(new ShareClickListener(PlayerViewController.this, messageDialog, currentAudio));
                            copyBtn.setOnClickListener(new ClickHandler(PlayerViewController.this));
                            deleteBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike the like action, the sheet is not dismissed here; the
                                    // dialog is handed to RemoveRequestCallback instead.
                                    App.vkApi.deleteAudio(currentAudio.getOwnerId(), currentAudio.getId(), App.getAccessToken(activity), "5.91")
                                            .enqueue(new RemoveRequestCallback(PlayerViewController.this, messageDialog));
                                }
                            });
                            downloadBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Without storage permission, only the permission request is
                                    // made and the sheet closes, so the user has to start the
                                    // download again.
                                    if (!App.hasStoragePermissions(activity)) {
                                        App.requestStoragePermissions(activity);
                                    } else {
                                        // When the download manager is disabled, its settings open
                                        // and the early return leaves this sheet open.
                                        if (!App.isDownloadManagerEnabled(activity)) {
                                            App.openDownloadSettings(activity);
                                            return;
                                        }
                                        // A null or empty URL enqueues nothing, and the sheet
                                        // still closes.
                                        if (currentAudio.getUrl() != null && !currentAudio.getUrl().equals("")) {
                                            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(currentAudio.getUrl()));
                                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                                            request.setAllowedOverRoaming(false);
                                            request.setMimeType(App.getMimeType(currentAudio.getUrl()));
                                            request.setTitle(String.format("%s - %s", currentAudio.getArtist(), currentAudio.getTitle()));

                                            String downloadLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                                            // The file name is the artist and title joined by a
                                            // dash, with path separators replaced by underscores
                                            // so the name cannot introduce subdirectories.
                                            String baseFileName = String.format("%s - %s", currentAudio.getArtist(), currentAudio.getTitle())
                                                    .replace(File.separatorChar, '_')
                                                    .replace('/', '_');
                                            String fullFileName = new StringBuilder(downloadLocation)
                                                    .append(File.separator)
                                                    .append(baseFileName)
                                                    .append(".mp3")
                                                    .toString();
                                            // Paths longer than 127 characters have the base name
                                            // cut so the total is exactly 127. With a 30-character
                                            // download directory, 127 - 30 - 1 - 4 = 92 name
                                            // characters remain, and 30 + 1 + 92 + 4 = 127.
                                            if (fullFileName.length() > 127) {
                                                int baseFileNameSize = 127 - (downloadLocation.length()) - 1 - (".mp3".length());
                                                baseFileName = baseFileName.substring(0, baseFileNameSize);
                                                fullFileName = new StringBuilder(downloadLocation)
                                                        .append(File.separator)
                                                        .append(baseFileName)
                                                        .append(".mp3")
                                                        .toString();
                                            }
                                            Uri uri = Uri.fromFile(new File(fullFileName));
                                            request.setDestinationUri(uri);
                                            downloadManager.enqueue(request);
                                        }
                                    }
                                    messageDialog.dismiss();
                                }
                            });
                            cacheBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!App.hasStoragePermissions(activity)) {
                                        App.requestStoragePermissions(activity);
                                    } else {
                                        // The request URL carries the owner and audio ids as extra
                                        // query parameters, and App.urlKeyMapper, set as the cache
                                        // key factory, derives the cache key from it.
                                        DataSpec request = new DataSpec(Uri.parse(currentAudio.getUrl() + "&oid=" + currentAudio.getOwnerId() + "&aid=" + currentAudio.getId()), 0);
                                        // CacheWriter.cache blocks until the resource is written,
                                        // so it runs on a separate thread; DownloadCallback is
                                        // passed as its progress listener.
                                        new Thread(() -> { try {
                                            // Upstream HTTP uses 8000 ms connect and read timeouts
                                            // and does not allow cross-protocol redirects.
                                            new CacheWriter(new CacheDataSource.Factory().setCache(App.getMediaCache(activity)).setCacheKeyFactory(App.urlKeyMapper).setUpstreamDataSourceFactory(new DefaultHttpDataSourceFactory(Util.getUserAgent(activity, activity.getString(R.string.audio_caching)), 8000, 8000,
                                                            false)).createDataSource(), request, null,
                                                    new DownloadCallback(PlayerViewController.this)).cache();
                                        } catch (IOException e) {
                                            // Cache failures are printed and shown. The sheet is
                                            // dismissed either way.
                                            e.printStackTrace();
                                            // The snackbar touches views, so it is posted back to
                                            // the UI thread from the caching thread.
                                            activity.runOnUiThread(() -> App.showSnackbar(R.string.unknown_error, 0));
                                        } }).start();
                                    }
                                    messageDialog.dismiss();
                                }
                            });
                            clearCacheBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!App.hasStoragePermissions(activity)) {
                                        App.requestStoragePermissions(activity);
                                    } else {
                                        // The entry is removed by the audio's cache key; listeners
                                        // and the saved list are updated only when the audio has a
                                        // listener list.
                                        App.getMediaCache(activity).removeResource(currentAudio.getCacheKey());
                                        if (currentAudio.getAudioCacheListener() != null) {
                                            for (AudioCacheListener listener : currentAudio.getAudioCacheListener()) {
                                                listener.onCacheRemoved();
                                            }
                                            App.removeAudioFromSaved(currentAudio);
                                        }
                                    }
                                    messageDialog.dismiss();
                                }
                            });
                            messageDialog.setContentView(sheetView);
                            if (sheetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sheetView.getLayoutParams();
                                Resources r = activity.getResources();
                                params.setMargins(
                                        r.getDimensionPixelOffset(R.dimen.elevation),
                                        r.getDimensionPixelOffset(R.dimen.top_offset),
                                        r.getDimensionPixelOffset(R.dimen.right_offset),
                                        r.getDimensionPixelOffset(R.dimen.bottom_offset));
                                sheetView.requestLayout();
                            }
                            messageDialog.show();
                        }
                        // The long press is always consumed, even when there is no current audio
                        // and no sheet is shown.
                        return true;
                    }
                }
        );




        miniPlayer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap expands the sheet only when it is unlocked and not already
                        // expanded, swapping the mini player for the pager before the state
                        // change.
                        if(sheetBehavior != null ? !sheetBehavior.isLocked() : true) {
                            if (miniPlayer != null && sheetBehavior != null && getSheetState() != ru.dralerix.vku.Helpers.BottomSheetBehavior.STATE_EXPANDED) {
                                miniPlayer.setVisibility(View.GONE);
                                viewPager.setVisibility(View.VISIBLE);
                                pageIndicator.setVisibility(View.VISIBLE);
                                sheetBehavior.setState(ru.dralerix.vku.Helpers.BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }
                    }
                }
        );



        viewPager.addOnPageChangeListener(
                new PageChangeListener(PlayerViewController.this)
        );
        // The sheet starts hidden; updatePlayerState shows it once PlayerState has a current
        // audio.
        hidePlayer();
    }


    public void updateTrackInfo(String artist, String title, String thumbLq, String thumbHq) {
        if (titleSwitcher != null && artistSwitcher != null) {
            // Comparing with the index from the previous call picks the animation. Moving from
            // index 3 to 4 slides as next, 4 to 3 slides as previous, and an unchanged index
            // switches the text with no animation.
            if (lastQueueIndex < PlayerState.getCurrentIndex()) {
                titleSwitcher.setInAnimation(activity, R.anim.anim_next_in);
                titleSwitcher.setOutAnimation(activity, R.anim.anim_next_out);
                artistSwitcher.setInAnimation(activity, R.anim.anim_next_in);
                artistSwitcher.setOutAnimation(activity, R.anim.anim_next_out);
            } else if (lastQueueIndex > PlayerState.getCurrentIndex()) {
                titleSwitcher.setInAnimation(activity, R.anim.anim_prev_in);
                titleSwitcher.setOutAnimation(activity, R.anim.anim_prev_out);
                artistSwitcher.setInAnimation(activity, R.anim.anim_prev_in);
                artistSwitcher.setOutAnimation(activity, R.anim.anim_prev_out);
            } else {
                titleSwitcher.setInAnimation(null);
                titleSwitcher.setOutAnimation(null);
                artistSwitcher.setInAnimation(null);
                artistSwitcher.setOutAnimation(null);
            }
            // Text is set only when it differs, so a repeated update does not replay the switch
            // animation; a switcher with no current view always gets the text.
            if (artistSwitcher.getCurrentView() == null
                    || !((TextView) artistSwitcher.getCurrentView()).getText().equals(artist)) {
                artistSwitcher.setText(artist);
            }
            if (titleSwitcher.getCurrentView() == null
                    || !((TextView) titleSwitcher.getCurrentView()).getText().equals(title)) {
                titleSwitcher.setText(title);
            }
            lastQueueIndex = PlayerState.getCurrentIndex();
        }
        if (coverArt != null) {
            // Only the low-quality thumbnail is used here; a null one shows the bundled no-cover
            // image.
            if (thumbLq == null) {
                coverArt.setActualImageResource(R.drawable.no_cover_thumb);
            } else {
                coverArt.setImageURI(thumbLq);
            }
        }
        // The expanded player page gets the same artist and title whenever its fragment exists.
        if (getPlayerFragment() != null) {
            getPlayerFragment().updateTrackInfo(artist, title);
        }
        // A pending loading state from showLoadingState is cleared by the first track update that
        // follows it.
        if (needsRefresh) {
            showLoadedState();
        }
    }

    public void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (getPlayerFragment() != null) {
            PlayerFragment fragment = getPlayerFragment();
            // While the user drags the seek bar, its position is left alone so playback updates do
            // not fight the drag; the mini player bar still moves.
            if (!fragment.isSeeking) {
                SeekBar seekBar = fragment.trackSeekBar;
                if (seekBar != null) {
                    seekBar.setProgress(progress);
                }
            }
        }
    }

    /**
     * Both progress views share this maximum, so the values later passed as progress and secondary
     * progress must use the same units.
     */
    public void setMaxProgress(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
        }
        if (getPlayerFragment() != null) {
            SeekBar seekBar = getPlayerFragment().trackSeekBar;
            if (seekBar != null) {
                seekBar.setMax(max);
            }
        }
    }

    /**
     * Returns null before the pager has an adapter; the cast relies on the constructor having
     * installed a PlayerPagerAdapter.
     */
    public final PlaylistFragment getPlaylistFragment() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            return ((PlayerPagerAdapter) viewPager.getAdapter()).playlistFragment;
        } else {
            return null;
        }
    }

    /**
     * Relies on the behavior found in the constructor, which throws rather than leave it null.
     */
    public int getSheetState() {
        return sheetBehavior.getState();
    }

    /**
     * Collapses the sheet before hiding it, so the next showPlayer starts from the collapsed mini
     * player.
     */
    public void hidePlayer() {
        sheetBehavior.setState(ru.dralerix.vku.Helpers.BottomSheetBehavior.STATE_COLLAPSED);
        rootView.setVisibility(View.GONE);


        // Fragment container no longer needs a bit of offset to be displayed right above player
        CoordinatorLayout.LayoutParams contentLayoutParams = (CoordinatorLayout.LayoutParams)contentContainer.getLayoutParams();
        // Without the player, the bottom margin is only the navigation bar height.
        contentLayoutParams.setMargins(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.navigation_height));
        contentContainer.setLayoutParams(contentLayoutParams);

        // Anchor to the navigation bar instead of the player
        CoordinatorLayout.LayoutParams snackbarParams;
        snackbarParams = (CoordinatorLayout.LayoutParams) App.coordinatorLayout.getLayoutParams();
        snackbarParams.setAnchorId(R.id.navigation);
        App.coordinatorLayout.setLayoutParams(snackbarParams);


        // Tells updatePlayerState that showPlayer must run again for the next current audio.
        playerVisible = false;
    }

    public boolean isSheetExpanded() {
        if (sheetBehavior != null && sheetBehavior.getState() == ru.dralerix.vku.Helpers.BottomSheetBehavior.STATE_EXPANDED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the inner track pager only when it has no adapter or its audio list no longer
     * equals the playlist in PlayerState. It then scrolls smoothly to the current index if it is
     * not already there.
     */
    public void refreshPagerAdapter() {
        if (getPlayerFragment() != null) {
            PlayerFragment fragment = getPlayerFragment();
            if (fragment.viewPager != null) {

                // Update player adapter
                if ((fragment.viewPager.getAdapter() == null) || !((AudioPagerAdapter) fragment.viewPager.getAdapter()).getAudios().equals(PlayerState.getPlaylist())) {
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    fragment.viewPager.setAdapter(new AudioPagerAdapter(fragmentManager));
                }

                // Scroll to the current track
                if (fragment.viewPager.getCurrentItem() != PlayerState.getCurrentIndex()) {
                    fragment.viewPager.setCurrentItem(PlayerState.getCurrentIndex(), true);
                }
            }
        }
    }

    /**
     * Restores the controls hidden by showLoadingState only when all of these views were found; if
     * any is missing, needsRefresh stays set and nothing changes.
     */
    public void showLoadedState() {
        if (progressBar != null && cacheIcon != null && coverArt != null &&
                titleSwitcher != null && artistSwitcher != null && playPauseButton != null &&
                loadingBar != null) {

            needsRefresh = false;

            progressBar.setVisibility(View.VISIBLE);
            coverArt.setVisibility(View.VISIBLE);
            titleSwitcher.setVisibility(View.VISIBLE);
            artistSwitcher.setVisibility(View.VISIBLE);
            playPauseButton.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);

            // The sheet is also unlocked whenever the loaded state is restored.
            setSheetLocked(false);
        }
    }

    /**
     * Reverses hidePlayer: the content gets a bottom margin equal to the collapsed player height,
     * and snackbars anchor to the player sheet.
     */
    public void showPlayer() {
        rootView.setVisibility(View.VISIBLE);

        // Fragment container must have offset to be displayed right above player
        CoordinatorLayout.LayoutParams contentLayoutParams = (CoordinatorLayout.LayoutParams)contentContainer.getLayoutParams();
        contentLayoutParams.setMargins(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.collapsed_player_height));
        contentContainer.setLayoutParams(contentLayoutParams);

        // Anchor to the player
        CoordinatorLayout.LayoutParams snackbarParams;
        snackbarParams = (CoordinatorLayout.LayoutParams) App.coordinatorLayout.getLayoutParams();
        snackbarParams.setAnchorId(R.id.playerSheet);
        App.coordinatorLayout.setLayoutParams(snackbarParams);

        miniPlayer.setVisibility(View.VISIBLE);

        playerVisible = true;

    }

    public void refreshPlayerFragment() {
        if (getPlayerFragment() != null) {
            getPlayerFragment().updateModeIcons();
        }
    }

    /**
     * Acts only when the sheet is not collapsed, so calling it on an already collapsed sheet
     * changes nothing.
     */
    public void showMiniPlayer() {
        if (miniPlayer != null && sheetBehavior != null && getSheetState() != ru.dralerix.vku.Helpers.BottomSheetBehavior.STATE_COLLAPSED) {
            miniPlayer.setVisibility(View.VISIBLE);
            sheetBehavior.setState(ru.dralerix.vku.Helpers.BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Returns null before the pager adapter exists, so callers check the result each time.
     */
    public final PlayerFragment getPlayerFragment() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            return ((PlayerPagerAdapter) viewPager.getAdapter()).playerFragment;
        } else {
            return null;
        }
    }

    /**
     * progress is a percentage of the whole track, and the secondary bar gets round(max × progress
     * / 100). With a maximum of 180000 and progress 25, it shows 45000.
     */
    public void updateCacheProgress(int progress) {
        double percents = progress / 100.0;

        if (progressBar != null) {
            progressBar.setSecondaryProgress((int) Math.round(progressBar.getMax() * percents));
        }

        Audio audio;

        // Only exactly 100 counts as complete, and the cache icon is shown only when the app is
        // offline or the track is in the media cache.
        if (progress == 100) {

            if ((audio = PlayerState.getCurrentAudio()) != null) {
                if (FragmentNavigator.isOffline() || App.isAudioCached(activity, audio)) {
                    if (cacheIcon != null) {
                        cacheIcon.setVisibility(View.VISIBLE);
                    }

                    if (PlayerState.getCurrentAudio() != null && PlayerState.getCurrentAudio().getAudioCacheListener() != null) {
                        for (AudioCacheListener listener : PlayerState.getCurrentAudio().getAudioCacheListener()) {
                            listener.onCompleted();
                        }
                        // Listeners are told the cache is complete and the audio is added to the
                        // saved list, but only when the audio has a listener list.
                        App.addAudioToSaved(PlayerState.getCurrentAudio());
                    }
                } else {
                    if (cacheIcon != null) {
                        cacheIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }

        } else {
            // Below 100, listeners get the progress out of 100 only in offline mode; online, the
            // cache icon is just hidden.
            if (FragmentNavigator.isOffline()) {
                if (cacheIcon != null) {
                    cacheIcon.setVisibility(View.INVISIBLE);
                }
                if (PlayerState.getCurrentAudio() != null && PlayerState.getCurrentAudio().getAudioCacheListener() != null) {
                    for (AudioCacheListener listener : PlayerState.getCurrentAudio().getAudioCacheListener()) {
                        listener.onProgress(progress, 100);
                    }

                }
            } else {
                if (cacheIcon != null) {
                    cacheIcon.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The player fragment receives the raw percentage, not the scaled bar value.
        if (getPlayerFragment() != null) {
            getPlayerFragment().setBufferProgress(progress);
        }
    }


    /**
     * Both play-pause views receive the inverse of isPlaying through a(), with the same animate
     * flag.
     */
    public void setPlayPauseState(boolean isPlaying, boolean animate) {
        if (playPauseButton != null) {
            playPauseButton.a(!isPlaying, animate);
        }
        if (getPlayerFragment() != null && getPlayerFragment().playPauseView != null) {
            getPlayerFragment().playPauseView.a(!isPlaying, animate);
        }
    }

    public void updateQueue(List<Audio> queue) {
        if (getPlaylistFragment() != null) {
            getPlaylistFragment().setQueue(queue);
        }
    }

    public void setSheetLocked(boolean value) {
        if (sheetBehavior != null) {
            sheetBehavior.setLocked(value);
        }
    }

    public void updatePlayerState() {

        // Without a current audio the whole sheet is hidden; with one, a hidden sheet is shown
        // before its views are filled.
        if (PlayerState.getCurrentAudio() != null) {
            if (!playerVisible) {
                showPlayer();
            }
            Audio audio = PlayerState.getCurrentAudio();
            long duration = PlayerState.getDuration();
            long position = PlayerState.getPosition();
            PlayerServiceReborn service = App.getPlayerService();
            // The buffered position stays 0 while the player service is unavailable.
            long buffered = 0L;
            if (service != null) {
                buffered = service.getBufferedPosition();
            }
            boolean isAudioCached = App.isAudioCached(activity, audio);
            // Progress is pushed only once a positive duration is known, so the bars keep their
            // previous values while it is zero or negative.
            if (duration > 0) {
                // intValueExact throws ArithmeticException for any value beyond the int range,
                // because the progress views take ints.
                setMaxProgress(new BigDecimal(duration).intValueExact());
                updateProgress(new BigDecimal(position).intValueExact());
                // A cached track fills the secondary bar through updateCacheProgress(100).
                // Otherwise the cache icon is hidden and the secondary bars show the buffered
                // position on the same scale as duration and position.
                if (isAudioCached) {
                    updateCacheProgress(100);
                } else {
                    int buf = new BigDecimal(buffered).intValueExact();
                    if (cacheIcon != null && cacheIcon.getVisibility() != View.INVISIBLE) {
                        cacheIcon.setVisibility(View.INVISIBLE);
                    }
                    if (progressBar != null) {
                        progressBar.setSecondaryProgress(buf);
                    }
                    if (getPlayerFragment() != null) {
                        SeekBar seekBar = getPlayerFragment().trackSeekBar;
                        if (seekBar != null) {
                            seekBar.setSecondaryProgress(buf);
                        }
                    }
                }
            }
            if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null) {
                updateTrackInfo(audio.getArtist(), audio.getTitle(), audio.getAlbum().getThumb().getPhoto68(), audio.getAlbum().getThumb().getPhoto600());
            } else {
                updateTrackInfo(audio.getArtist(), audio.getTitle(), null, null);
            }

            // The sheet is locked only while it is expanded and the pager shows its second page;
            // every other combination unlocks it.
            if (viewPager.getCurrentItem() == 1 && isSheetExpanded()) {
                setSheetLocked(true);
            } else {
                setSheetLocked(false);
            }
        } else {
            hidePlayer();
        }
    }

    /**
     * A list row was tapped and its track is being prepared: the mini player shows the loading
     * bar until the next track update calls showLoadedState.
     */
    public void showLoadingState() {
        // If either view is missing, nothing changes and needsRefresh keeps its previous value.
        if (playPauseButton != null && loadingBar != null) {
            needsRefresh = true;
            playPauseButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }
}
