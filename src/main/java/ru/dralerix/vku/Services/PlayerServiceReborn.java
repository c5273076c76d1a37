/*
 * Runs the app's music playback as an Android service. An ExoPlayer wrapped with audio effects
 * plays a ConcatenatingMediaSource queue that is kept index for index with the playlist of Audio
 * objects. Commands arrive through the media session callback, through intents handled in
 * onStartCommand, and through direct calls from bound clients via PlayerBinder. Each path ends in
 * startPlayback, pausePlayback, stopPlayback, a skip or a seek, followed by playAudio for the
 * current track. playAudio then republishes the session state and metadata, which drive the
 * notification, the widgets and the player screen. A one-second handler loop feeds progress to the
 * player view while the player is active, and audio focus changes and headphone unplugging pause
 * or resume through the same callback.
 */
package ru.dralerix.vku.Services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.LastSavedPlaylist;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Widgets.PlayerWidget;
import ru.dralerix.vku.Widgets.PlayerWidgetSecond;

import unnamed.AddToFavoriteCallback;
import unnamed.EqualizedExoPlayer;
import unnamed.FragmentNavigator;
import unnamed.AudioPlayingStateListener;
import unnamed.MediaSessionArtLoader;
import unnamed.PlayerViewController;
import unnamed.PlaylistFragment;
import unnamed.VolumeObserver;

public class PlayerServiceReborn extends Service implements AudioManager.OnAudioFocusChangeListener, Player.EventListener {

    /**
     * Reused for every state published to the session. Its actions are set once in the
     * constructor, so each setState call changes only the state, position and speed.
     */
    public final PlaybackStateCompat.Builder playbackStateBuilder;
    /**
     * The service's own state code, kept apart from the player's. The shown code sets 1 together
     * with STATE_STOPPED, 2 with STATE_PAUSED and 3 with STATE_PLAYING; the notification, focus
     * handling and refreshStatus all read it.
     */
    public int playbackState = 1;
    /**
     * Holds the value playbackState had before the last setPlaybackState call. onAudioFocusChange
     * reads it to decide whether to resume after a transient loss.
     */
    public int previousPlaybackState = playbackState;
    public EqualizedExoPlayer player;
    public int lastAudioFocusChange;
    /**
     * Becomes true only after a request returned 1. stopPlayback and focus loss clear it, so
     * requestAudioFocus asks the system again next time.
     */
    public boolean hasAudioFocus;
    /**
     * Set when a mute intent paused playback, so the matching unmute intent resumes only playback
     * that muting itself stopped.
     */
    public boolean volumeZero;
    /**
     * The progress tick posted on handler; updatePlaybackProgress reposts it while the player
     * stays active.
     */
    public final Runnable progressRunnable = this::updatePlaybackProgress;
    public MediaSessionCompat mediaSession;
    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the service.
     */
    public Handler handler = new Handler();
    public DataSource.Factory dataSourceFactory;
    /**
     * Must keep the same order as mediaSourceQueue, because getCurrentAudio indexes it with the
     * player's window index. Every method that changes the queue changes both.
     */
    public final List<Audio> playlist = new ArrayList<>();
    /**
     * Null after stopPlayback until setPlaylist or setPlaylistAndNotify builds a new one.
     * addAudio, addAudios, removeAudio, moveAudio and prepare all dereference it.
     */
    public ConcatenatingMediaSource mediaSourceQueue = new ConcatenatingMediaSource();
    public AudioManager audioManager;
    public AudioFocusRequest audioFocusRequest;
    /**
     * The last track that playAudio accepted as playable. The next playAudio call compares list
     * positions with it to choose the skip direction.
     */
    public Audio preparedAudio;
    public VolumeObserver volumeObserver;
    public SharedPreferences preferences;
    /**
     * The latest cover fetch for the session's metadata. A newer fetch closes it, and so does the
     * end of the service, so that a cover that arrives later posts no notification.
     */
    public com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> artRequest;
    /**
     * Session callbacks delegate to the service methods, so media buttons, notification intents
     * and outside controllers all share one code path.
     */
    public MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onSeekTo(long position) {
            // Publishes STATE_PLAYING at the new position before seeking, so controllers show the
            // target at once. A null player gives speed 0.
            float currentSpeed = player == null ? 0.0f : player.getPlaybackParameters().speed;
            mediaSession.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, position, currentSpeed).build());
            if (player != null) {
                SimpleExoPlayer exoPlayer = player.exoPlayer;
                // Seeks within the current window only; the track does not change.
                exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), position);
            }
        }

        @Override
        public void onPause() {
            pausePlayback();
            Log.d("VKU::PlayerService", "onPause: ");
        }

        @Override
        public void onPlay() {
            startPlayback();
            Log.d("VKU::PlayerService", "onPlay: ");
        }

        @Override
        public void onPrepare() {
            Log.d("VKU::PlayerService", "onPrepare: ");
            prepare();
        }

        @Override
        public void onSkipToNext() {
            PlayerServiceReborn.this.skipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            // Passes false so the three-second restart rule in skipToPrevious applies to session
            // requests.
            PlayerServiceReborn.this.skipToPrevious(false);
        }

        @Override
        public void onStop() {
            Log.d("VKU::PlayerService", "onStop: ");
            stopPlayback();
        }

        @SuppressLint("SwitchIntDef")
        @Override
        public void onSetRepeatMode(int repeatMode) {
            // The mode is applied to the player, saved under repeat_mode for onCreate to restore,
            // and then the player screen is refreshed to show it.
            if (player != null) {
                player.setRepeatMode(repeatMode);
            }
            PreferenceManager.getDefaultSharedPreferences(PlayerServiceReborn.this).edit().putInt("repeat_mode", repeatMode)
                    .apply();
            if (App.getPlayerViewController(PlayerServiceReborn.this) != null) {
                App.getPlayerViewController(PlayerServiceReborn.this).refreshPlayerFragment();
            }
        }
    };
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses through the session callback when output becomes noisy, such as when
            // headphones are unplugged, unless the ignore_headphones_unplug_key preference is set.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
                    && !FragmentNavigator.prefs.getBoolean("ignore_headphones_unplug_key", false)) {
                mediaSessionCallback.onPause();
            }
        }
    };

    /**
     * The shared state builder is built here because the field is final. No work that needs a
     * context happens before onCreate.
     */
    public PlayerServiceReborn() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        // Actions supported by the media session
        builder.setActions(823L);
        playbackStateBuilder = builder;
    }

    /**
     * A static entry point for callers that hold a service reference; it has the same effect as
     * calling updateMediaMetadata on it.
     */
    public static void refreshMediaMetadata(PlayerServiceReborn reborn) {
        reborn.updateMediaMetadata();
    }

    /**
     * Rebuilds the media source of every queued track except the one playing, so a change in cache
     * state or cache setting reaches createMediaSource for the other tracks without interrupting
     * playback. Removing and then adding at the same index keeps queue positions equal to playlist
     * positions. Example: with three tracks and window 1 playing, sources 0 and 2 are replaced and
     * source 1 is kept.
     */
    public void refreshQueueSources() {
        if (player != null && mediaSourceQueue != null) {
            List<Audio> list = getPlaylist();
            for (int i = 0; i < list.size(); i++) {
                Audio audio = list.get(i);
                if (i != player.getCurrentWindowIndex()) {
                    mediaSourceQueue.removeMediaSource(i);
                    mediaSourceQueue.addMediaSource(i, createMediaSource(audio));
                }
            }
        }
    }

    public final void requestAudioFocus() {
        if (!hasAudioFocus) {
            // API 26 and later use the request built in onCreate, and older versions use the
            // listener form. A result of 1 counts as granted; any other result leaves
            // hasAudioFocus false, so the next call tries again.
            int result = Build.VERSION.SDK_INT >= 26 ? (audioManager.requestAudioFocus(audioFocusRequest)) : (audioManager.requestAudioFocus(this, 3, 1));
            if (result == 1) {
                hasAudioFocus = true;
            }
        }
    }

    public final void saveLastPlaylist() {
        // Writes the playlist's ids to last.json when save_last_playlist is on and the playlist is
        // not empty. Otherwise the file is deleted, so an old list is not left behind after the
        // setting is turned off or the queue empties.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("save_last_playlist", false)
                && hasPlaylist()) {
            LastSavedPlaylist localPlaylist = new LastSavedPlaylist();
            localPlaylist.setAudios_id(App.toIdList(getPlaylist()));
            App.writeJsonFile(App.getDataDirectory() + "/last.json", localPlaylist);
        } else {
            new File(App.getDataDirectory() + "/last.json").delete();
        }
    }

    /**
     * Tears everything down: listeners, player, focus, session, notification, saved playlist,
     * queue and widgets, and then the service stops itself. Afterwards the queue is null until a
     * new playlist is set.
     */
    public void stopPlayback() {
        Log.d("VKU::PlayerService", "onStop");

        // The current track's listeners are told first, while getCurrentAudio can still resolve
        // it, because the playlist is cleared further down.
        if (getCurrentAudio() != null && getCurrentAudio().getAudioPlayingStateChanged() != null) {
            for (AudioPlayingStateListener cb : getCurrentAudio().getAudioPlayingStateChanged()) {
                cb.onStop();
            }
        }

        // The noisy receiver is unregistered only when playback was running. An
        // IllegalArgumentException for a receiver that is not registered is printed and ignored.
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            try {
                unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Focus is released on both API paths and the flag is cleared, so the next startPlayback
        // requests it afresh.
        if (Build.VERSION.SDK_INT >= 26) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }
        hasAudioFocus = false;

        mediaSession.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, player.getCurrentPosition(), 0.0F).build());
        // Sets 1 after STATE_STOPPED is published, which also moves the old value into
        // previousPlaybackState. A later focus gain then finds no playing state to resume.
        setPlaybackState(1);

        mediaSession.setActive(false);

        // The progress loop is cancelled here only when the player view is visible, and the view
        // is then hidden.
        if (App.getPlayerViewController(this) != null && ((App) this.getApplicationContext()).playerViewController.playerVisible) {
            this.handler.removeCallbacks(this.progressRunnable);
            ((App) this.getApplicationContext()).playerViewController.hidePlayer();
        }
        // Passing true also removes the notification.
        stopForeground(true);

        // Must run before playlist.clear(). Otherwise hasPlaylist() would be false and last.json
        // would be deleted instead of written.
        saveLastPlaylist();

        playlist.clear();

        mediaSourceQueue = null;

        updateWidgets();

        // Ends the started service; it keeps running for as long as clients remain bound.
        stopSelf();
    }

    /**
     * Publishes metadata for the current track and does nothing when there is none. With a
     * 600-pixel album thumb it starts an asynchronous Fresco fetch and hands the result to
     * MediaSessionArtLoader; in that branch this method itself neither sets metadata nor updates
     * the notification. Without a thumb it builds the metadata at once from a placeholder image
     * and refreshes the notification.
     */
    public final void updateMediaMetadata() {

        Audio audio = getCurrentAudio();
        if (audio != null) {
            if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null && audio.getAlbum().getThumb().getPhoto600() != null) {
                if (getCurrentAudio() != null) {
                    Audio audio1 = getCurrentAudio();
                    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(audio1.getAlbum().getThumb().getPhoto600()));
                    builder.setProgressiveRenderingEnabled(true);
                    ImageRequest request = builder.build();
                    final com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);

                    final MediaSessionArtLoader mSessionArtLoader = new MediaSessionArtLoader(this, dataSource, audio1);
                    CallerThreadExecutor executor = CallerThreadExecutor.getInstance();
                    // CallerThreadExecutor runs the loader's callbacks on whichever thread
                    // delivers the result.
                    dataSource.subscribe(mSessionArtLoader, executor);
                    // The earlier fetch is closed after the new one is subscribed, so only the
                    // latest track's cover stays pending.
                    if (artRequest != null) {
                        artRequest.close();
                    }
                    artRequest = dataSource;
                }

            } else {
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

                Bitmap placeholder = BitmapFactory.decodeResource(getResources(), 2131230992);
                // Album art depends on two preferences. With enable_lockscreen_art off the art is
                // null. With blur on and a positive player duration it is a blurred placeholder.
                // Every other case gives the plain placeholder.
                if (preferences.getBoolean("enable_lockscreen_art", true)) {
                    if (preferences.getBoolean("enable_lockscreen_art_blur", false)) {
                        if (player != null && player.getDuration() > 0L) {
                            builder.putBitmap("android.media.metadata.ALBUM_ART",
                                    App.blurBitmap(BitmapFactory.decodeResource(getResources(), 2131230992), this));
                        } else {
                            builder.putBitmap("android.media.metadata.ALBUM_ART", placeholder);
                        }
                    } else {
                        builder.putBitmap("android.media.metadata.ALBUM_ART", placeholder);
                    }
                } else {
                    builder.putBitmap("android.media.metadata.ALBUM_ART", (Bitmap) null);
                }

                // The display icon is the placeholder whatever the lockscreen preferences say.
                builder.putBitmap("android.media.metadata.DISPLAY_ICON", placeholder);

                builder.putString("android.media.metadata.TITLE", audio.getTitle());
                builder.putString("android.media.metadata.ALBUM", (String) null);
                builder.putString("android.media.metadata.ARTIST", audio.getArtist());
                // Audio holds the duration in seconds and the session takes milliseconds, so 215
                // becomes 215000.
                builder.putLong("android.media.metadata.DURATION", audio.getDuration().longValue() * 1000L);
                mediaSession.setMetadata(builder.build());

                // Reads the service state at this moment, so callers that change the state must do
                // so before calling this method.
                updateNotification(getPlaybackState());
            }
        }
    }

    /**
     * Speed, pitch and skip silence come from FragmentNavigator. onCreate calls this once after
     * building the player, and later preference changes need another call.
     */
    public void applyPlayerSettings() {
        PlaybackParameters playbackParameters = new PlaybackParameters(
                FragmentNavigator.getPlaybackSpeed(),
                FragmentNavigator.getPlaybackPitch()
        );
        SimpleExoPlayer exoPlayer = player.exoPlayer;
        exoPlayer.setSkipSilenceEnabled(FragmentNavigator.isSkipSilenceEnabled());
        exoPlayer.setPlaybackParameters(playbackParameters);
    }

    /**
     * Drives the progress UI once per second. It shows the player view when hidden, pushes
     * duration, position and buffered percentage, serves a one-shot metadata refresh request,
     * stores the position for the last playlist, and then reposts itself.
     */
    public final void updatePlaybackProgress() {
        final PlayerViewController progressModel = App.getPlayerViewController(this);
        if (progressModel != null && !progressModel.playerVisible) {
            progressModel.showPlayer();
            progressModel.updatePlayerState();
        }
        long duration = player == null ? 0L : player.getDuration();
        long position = player == null ? 0L : player.getCurrentPosition();
        // The percentage starts at 100, which stays for a track already in the cache. A missing
        // track, a null player or an unknown time gives 0.
        int bufferedPercentage = 100;
        if (getCurrentAudio() != null) {
            if (!App.isAudioCached(this, getCurrentAudio())) {
                if (player != null) {
                    SimpleExoPlayer exoPlayer = player.exoPlayer;
                    long bufferedPosition = exoPlayer.getBufferedPosition();
                    long totalDuration = exoPlayer.getDuration();
                    // -9223372036854775807 marks an unknown time
                    if (bufferedPosition != -9223372036854775807L && totalDuration != -9223372036854775807L) {
                        if (totalDuration != 0L) {
                            // Example: 90000 ms buffered of 180000 ms gives 50, and the result is
                            // clamped to 0..100. A known duration of zero leaves the value at 100.
                            bufferedPercentage = Util.constrainValue((int) (bufferedPosition * 100L / totalDuration), 0, 100);
                        }
                    } else {
                        bufferedPercentage = 0;
                    }
                } else {
                    bufferedPercentage = 0;
                }
            }
        } else {
            bufferedPercentage = 0;
        }

        if (duration > 0L && progressModel != null) {
            // intValueExact throws ArithmeticException for more than Integer.MAX_VALUE
            // milliseconds, about 24.8 days, instead of truncating.
            progressModel.setMaxProgress(new BigDecimal(duration).intValueExact());
            progressModel.updateProgress(new BigDecimal(position).intValueExact());
            progressModel.updateCacheProgress(bufferedPercentage);
            // __update_notification is a one-shot request. The flag is removed right after the
            // metadata refresh, so it acts on a single tick.
            if (preferences.getBoolean("__update_notification", false)) {
                updateMediaMetadata();
                preferences.edit().remove("__update_notification").apply();
            }
            // Update last playlist
            if (preferences.getBoolean("save_last_playlist", false) && getPlaylist() != null && player != null) {
                // Stores the window index and position in a separate preference file on every tick
                // while save_last_playlist is on, so the last playlist can be restored.
                getSharedPreferences("last_playlist_preferences", 0).edit().putInt("playlist_position", player.getCurrentWindowIndex())
                        .putLong("audio_position", player.getCurrentPosition())
                        .apply();
            }
        }

        // Removing before posting keeps a single tick pending, even when startPlayback and the
        // runnable both call this method.
        handler.removeCallbacks(progressRunnable);
        // A null player counts as state 1, so the loop stops. States 1 and 4 end the loop, and any
        // other state keeps it running every 1000 ms.
        int playerState = player == null ? 1 : player.getPlaybackState();
        if (playerState != 1 && playerState != 4) {
            handler.postDelayed(progressRunnable, 1000L);
        }
    }

    /**
     * Sends an update broadcast to each of the two widget providers, carrying the ids of all their
     * placed widgets. The two blocks differ only in the provider class.
     */
    public final void updateWidgets() {
        {
            Intent intent = new Intent(this, PlayerWidget.class);

            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            AppWidgetManager widMan = AppWidgetManager.getInstance(getApplication());
            //Получаем длл текущего контекста идентификатор по классу
            int ids[] = widMan.getAppWidgetIds(new ComponentName(getApplication(), PlayerWidget.class));

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(intent);
        }
        {
            Intent intent = new Intent(this, PlayerWidgetSecond.class);

            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            AppWidgetManager widMan = AppWidgetManager.getInstance(getApplication());
            //Получаем длл текущего контекста идентификатор по классу
            int ids[] = widMan.getAppWidgetIds(new ComponentName(getApplication(), PlayerWidgetSecond.class));

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(intent);
        }
    }

    public final void initMediaSession() {

        // The session is created inactive; startPlayback and prepare activate it.
        mediaSession = new MediaSessionCompat(this, "PlayerService");
        mediaSession.setFlags(3);

        mediaSession.setCallback(mediaSessionCallback);

        Intent openIntent = new Intent(this, MainActivity.class);
        //Флаги нужны, если приложение закрыто
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // createNotification uses this session activity as the notification's content intent.
        mediaSession.setSessionActivity(
                PendingIntent.getActivity(this, 0, openIntent, 0));

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null, this, MediaButtonReceiver.class);
        // Media button intents go to MediaButtonReceiver, and MediaButtonReceiver.handleIntent in
        // onStartCommand passes them on to this session.
        mediaSession.setMediaButtonReceiver(PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_NO_CREATE));
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Only reason 0 goes on; every other reason returns. For reason 0 the new current track is
        // re-announced through playAudio, which updates listeners, metadata and widgets for the
        // new window.
        if (reason != 0) {
            return;
        }
        playAudio(getCurrentAudio());
    }

    public BassBoost getBassBoost() {
        return player != null ? player.bassBoost : null;
    }

    public long getDuration() {
        return player != null ? player.getContentDuration() : 0L;
    }

    public int getCurrentIndex() {
        return player != null ? player.getCurrentWindowIndex() : -1;
    }

    public long getPosition() {
        return player != null ? player.getCurrentPosition() : 0L;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Always saves the outgoing value first. Passing the current value, as setPlaylist does, makes
     * both fields equal.
     */
    public final void setPlaybackState(int playbackState) {
        this.previousPlaybackState = this.playbackState;
        this.playbackState = playbackState;
    }

    public Audio getCurrentAudio() {
        if (player != null && getPlaylist().size() > player.getCurrentWindowIndex()) {
            // Relies on the player's window index matching a playlist position. An empty playlist
            // or a null player gives null, as does an index left past the end by a removal.
            return getPlaylist().get(player.getCurrentWindowIndex());
        }
        return null;
    }

    public Equalizer getEqualizer() {
        return player != null ? player.equalizer : null;
    }


    /**
     * Builds the media notification from the session's metadata. controller.getMetadata() is
     * dereferenced without a check, so metadata must already be set. Buttons are added in a fixed
     * order that setShowActionsInCompactView relies on.
     */
    public final NotificationCompat.Builder createNotification() {
        createNotificationChannel();

        MediaControllerCompat controller = mediaSession.getController();
        MediaDescriptionCompat descriptionCompat = controller.getMetadata().getDescription();
        // The channel id matches the one created in createNotificationChannel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ru.dralerix.vku.Services.PlayerServiceReborn");

        builder.setContentTitle(descriptionCompat.getTitle());
        builder.setContentText(descriptionCompat.getSubtitle());
        builder.setSubText(descriptionCompat.getDescription());
        builder.setLargeIcon(descriptionCompat.getIconBitmap());

        // Enable launching the player by clicking the notification
        builder.setContentIntent(controller.getSessionActivity());

        // Stop the service when the notification is swiped away
        PendingIntent pendingIntent = createActionIntent("ru.dralerix.vku.stop");
        builder.setDeleteIntent(pendingIntent);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setShowWhen(false);
        builder.setWhen(0L);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setOnlyAlertOnce(true);
        // Make sure the notification can be dismissed by the user when we are not playing
        builder.setOngoing(false);

        // The repeat icon follows the player's mode: 0 off, 1 one, 2 all. All three send the same
        // togglerepeat action.
        int repeatMode = player.getRepeatMode();
        switch (repeatMode) {
            case 0:
                NotificationCompat.Action repeatOffAction = new NotificationCompat.Action(R.drawable.ic_repeat_off, getString(R.string.action_repeat_off), createActionIntent("ru.dralerix.vku.togglerepeat"));
                builder.addAction(repeatOffAction);
                break;
            case 1:
                NotificationCompat.Action repeatOneAction = new NotificationCompat.Action(R.drawable.ic_repeat_one, getString(R.string.action_repeat_one), createActionIntent("ru.dralerix.vku.togglerepeat"));
                builder.addAction(repeatOneAction);
                break;
            case 2:
                NotificationCompat.Action repeatAllAction = new NotificationCompat.Action(R.drawable.ic_repeat_all, getString(R.string.action_repeat_all), createActionIntent("ru.dralerix.vku.togglerepeat"));
                builder.addAction(repeatAllAction);
                break;
        }

        NotificationCompat.Action prevAction = new NotificationCompat.Action(R.drawable.ic_skip_previous, getString(R.string.action_previous), createActionIntent("ru.dralerix.vku.previous"));
        builder.addAction(prevAction);

        // The middle button pauses while the service state is 3 and plays otherwise. Both send
        // playpause, which onStartCommand resolves from getPlayWhenReady.
        if (playbackState == 3) {
            NotificationCompat.Action pauseAction = new NotificationCompat.Action(R.drawable.ic_pause, getString(R.string.action_pause), createActionIntent("ru.dralerix.vku.playpause"));
            builder.addAction(pauseAction);

            builder.setSmallIcon(R.drawable.ic_play_small);
        } else {
            NotificationCompat.Action playAction = new NotificationCompat.Action(R.drawable.ic_play, getString(R.string.action_play), createActionIntent("ru.dralerix.vku.playpause"));
            builder.addAction(playAction);

            builder.setSmallIcon(R.drawable.ic_pause_small);
        }

        NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.ic_skip_next, getString(R.string.action_next), createActionIntent("ru.dralerix.vku.next"));
        builder.addAction(nextAction);

        // The add-to-my-music button appears only when the current track's owner id differs from
        // the current user's. It is always added last, outside the compact view.
        if (getCurrentAudio() != null && !getCurrentAudio().getOwnerId().equals(App.getCurrentUserId())) {
            NotificationCompat.Action addToFavorite = new NotificationCompat.Action(R.drawable.ic_playlist_add, getString(R.string.action_add_to_my_music), createActionIntent("ru.dralerix.vku.addtofavorite"));
            builder.addAction(addToFavorite);
        }

        MediaStyle style = new MediaStyle();
        // Indexes 1, 2 and 3 are previous, play or pause, and next, because the repeat button
        // takes index 0. Example: repeat mode 2 while playing gives repeat, previous, pause, next,
        // add; the compact view shows previous, pause and next.
        style.setShowActionsInCompactView(1, 2, 3);
        style.setCancelButtonIntent(createActionIntent("ru.dralerix.vku.stop"));
        style.setMediaSession(mediaSession.getSessionToken());
        builder.setStyle(style);
        return builder;
    }

    public List<Audio> getPlaylist() {
        return playlist;
    }

    public Audio getPreparedAudio() {
        return preparedAudio;
    }

    public PresetReverb getReverb() {
        return player != null ? player.presetReverb : null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // With ignore_audiofocus set nothing reacts, but lastAudioFocusChange is still recorded
        // below.
        if (!FragmentNavigator.prefs.getBoolean("ignore_audiofocus", false)) {
            switch (focusChange) {
                // We have gained focus:
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Resumes only if the last change was a transient loss and playback was
                    // running before the pause that loss caused. Example: while playing (3), a
                    // transient loss pauses and sets 2, so previous becomes 3, and the gain
                    // resumes. If the user had already paused, the pause from the loss moves 2
                    // into previousPlaybackState, and the gain does nothing.
                    if (this.lastAudioFocusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && this.previousPlaybackState == 3) {
                        mediaSessionCallback.onPlay();
                    }
                    if (this.player != null) {
                        // Volume is restored on every gain to undo any ducking.
                        player.setVolume(1.0f);
                    }
                    break;

                // We have lost focus:

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // We can keep playing, simply reduce volume
                    if (player != null) {
                        // The focus request sets setWillPauseWhenDucked, so on API 26 and later
                        // the system sends duck events here instead of lowering the volume itself.
                        player.setVolume(0.1f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Ignored while stopped (1). hasAudioFocus is cleared so that the next play
                    // asks for focus again.
                    if (this.playbackState != 1) {
                        hasAudioFocus = false;
                        mediaSessionCallback.onPause();
                    }
                    break;
                // Any other focus code is handled like a loss.
                default:
                    if (this.playbackState != 1) {
                        mediaSessionCallback.onPause();
                        hasAudioFocus = false;
                    }
                    break;
            }
        }
        // Stored for the gain check in the next callback.
        this.lastAudioFocusChange = focusChange;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and its getService returns this service.
        return new PlayerBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        createNotificationChannel();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(this)
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .setAudioAttributes(attrs)
                    .build();
        }

        // The session is built before the player, whose listener callbacks publish state to it.
        initMediaSession();

        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // Buffers at least 300000 ms (5 minutes) and at most 600000 ms (10 minutes) ahead.
        // Playback starts once 2500 ms are buffered, or 5000 ms after a rebuffer. Time thresholds
        // take priority over byte limits.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(300000, 600000, 2500, 5000).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).build();

        Cache cache = App.getMediaCache(this);
        // Every source reads through the shared media cache. Cached bytes come from the cache, and
        // missing ones come over HTTP with the app's user agent and are written back through the
        // sink. FLAG_BLOCK_ON_CACHE makes a read wait when the cache span it needs is locked.
        dataSourceFactory =
                new CacheDataSourceFactory(cache,
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.player_user_agent))), new FileDataSourceFactory(), new CacheDataSinkFactory(cache, CacheDataSink.DEFAULT_FRAGMENT_SIZE), CacheDataSource.FLAG_BLOCK_ON_CACHE, null);

        player = new EqualizedExoPlayer(this, new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(new DefaultTrackSelector()).setLoadControl(loadControl).build());
        // Listen to player events
        SimpleExoPlayer exoPlayer = player.exoPlayer;
        exoPlayer.addListener(this);

        // Repeat mode defaults to 2, which is repeat all in the notification's mapping. Shuffle
        // comes from the shuffle preference.
        int repeatMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("repeat_mode", 2);
        player.setRepeatMode(repeatMode);
        player.setShuffleModeEnabled(isShuffleEnabled());

        applyPlayerSettings();

        Log.d("VKU::PlayerService", "onCreate: ");
        // Watch system setting changes such as the volume
        volumeObserver = new VolumeObserver(this, new Handler());
        // Observes every Settings.System change, descendants included, so the observer is told of
        // volume setting changes. onDestroy unregisters it.
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                true,
                volumeObserver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending cover fetch is closed first, so it cannot reach a released session.
        if (artRequest != null) {
            artRequest.close();
        }
        mediaSession.release();

        // Release the player
        player.exoPlayer.release();

        try {
            // Unregistering an observer that was never registered throws; that case is logged and
            // ignored.
            getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        } catch (RuntimeException e) {
            Log.d("VKU::PlayerService", "onDestroy: volumeWatcher is not registered, all in normal");
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Media button intents go to the session first. The custom actions below come from
        // createActionIntent and from any other sender of these action strings.
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        if (intent != null && intent.getAction() != null) {
            Log.d("VKU::PlayerService", "handleActions: " + intent.getAction());

            switch (intent.getAction()) {
                // Cycles repeat from off (0) to all (2) to one (1) and back to off, then rebuilds
                // the metadata so the notification shows the new button.
                case "ru.dralerix.vku.togglerepeat":
                    if (mediaSessionCallback != null) {
                        int repeatMode = player.getRepeatMode();
                        if (repeatMode == 0) {
                            mediaSessionCallback.onSetRepeatMode(2);
                        } else if (repeatMode == 1) {
                            mediaSessionCallback.onSetRepeatMode(0);
                        } else if (repeatMode == 2) {
                            mediaSessionCallback.onSetRepeatMode(1);
                        }
                    }
                    updateMediaMetadata();
                    break;

                case "ru.dralerix.vku.next":
                    if (mediaSessionCallback != null) {
                        mediaSessionCallback.onSkipToNext();
                    }
                    break;

                case "ru.dralerix.vku.previous":
                    if (mediaSessionCallback != null) {
                        mediaSessionCallback.onSkipToPrevious();
                    }
                    break;

                case "ru.dralerix.vku.playpause":
                    if (mediaSessionCallback != null && player != null) {
                        // The break inside the branch keeps a pause from falling through to play.
                        if (player.getPlayWhenReady()) {
                            mediaSessionCallback.onPause();
                            break;
                        }
                        mediaSessionCallback.onPlay();
                    }
                    break;

                case "ru.dralerix.vku.stop":
                    if (mediaSessionCallback != null) {
                        mediaSessionCallback.onStop();
                    }
                    break;

                case "ru.dralerix.vku.volumezero":
                    // Pauses only when the device reports muted, and records that in volumeZero.
                    if (mediaSessionCallback != null && isMuted()) {
                        volumeZero = true;
                        mediaSessionCallback.onPause();
                    }
                    break;

                case "ru.dralerix.vku.volumenonzero":
                    // Resumes only playback that the mute case paused.
                    if (mediaSessionCallback != null && volumeZero) {
                        volumeZero = false;
                        mediaSessionCallback.onPlay();
                    }
                    break;

                case "ru.dralerix.vku.addtofavorite":
                    if (getCurrentAudio() == null) {
                        break;
                    }
                    Audio audio = getCurrentAudio();
                    // Adds the track to the user's audio through the API, version 5.91;
                    // AddToFavoriteCallback handles the result.
                    App.vkApi.addAudio(audio.getOwnerId().longValue(), audio.getId().longValue(), App.getAccessToken(this), "5.91")
                            .enqueue(new AddToFavoriteCallback(this, audio));
                    break;

                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isMuted() {
        return player != null ? player.exoPlayer.isDeviceMuted() : false;
    }

    public boolean isShuffleEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("shuffle", false);
    }

    /**
     * Moves to the timeline's next window, honouring repeat and shuffle; with repeat all, the last
     * track wraps to the first. -1 means there is no next window. Then no seek happens, but
     * playAudio still re-announces the current track.
     */
    public void skipToNext() {
        SimpleExoPlayer exoPlayer = this.player.exoPlayer;
        Timeline timeline = exoPlayer.getCurrentTimeline();
        int nextIndex = timeline.isEmpty() ? -1 : timeline.getNextWindowIndex(exoPlayer.getCurrentWindowIndex(), exoPlayer.getRepeatMode(), exoPlayer.getShuffleModeEnabled());
        if (nextIndex != -1) {
            exoPlayer.seekToDefaultPosition(nextIndex);
        }
        Log.d("VKU::PlayerService", "onSkipToNext: ");
        playAudio(getCurrentAudio());
    }

    public void pausePlayback() {
        Log.d("VKU::PlayerService", "onPause");

        // The player is stopped and the noisy receiver unregistered only if it was playing, so a
        // second pause leaves both alone.
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            try {
                unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (getCurrentAudio() != null && getCurrentAudio().getAudioPlayingStateChanged() != null) {
            for (AudioPlayingStateListener cb : getCurrentAudio().getAudioPlayingStateChanged()) {
                cb.onPause();
            }

        }
        // Cancels the progress loop; startPlayback starts it again.
        this.handler.removeCallbacks(this.progressRunnable);

        mediaSession.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition(), 0.0F).build());
        // State 2 is set before updateMediaMetadata, so the notification takes the paused path in
        // updateNotification. The service leaves the foreground and the notification stays.
        setPlaybackState(2);

        updateMediaMetadata();
        updateWidgets();

        // playAudio gets the track that is already prepared, so the equal indexes take the else
        // branch. An unplayable track would trigger skipToPrevious, and a playable one is
        // re-announced to listeners and the UI.
        playAudio(getCurrentAudio());

        // Обновляем переключатель и ProgressBar окна, если таковые открыты
        if (((App) this.getApplicationContext()).playerViewController != null) {
            ((App) this.getApplicationContext()).playerViewController.setPlayPauseState(false, true);

        }
    }

    public void startPlayback() {

        // An empty playlist stops the service instead of starting playback.
        if (getPlaylist().size() == 0) {
            stopPlayback();
            return;
        }

        if (mediaSession == null) {
            initMediaSession();
        }

        // Start-up work happens only when the player was not already set to play. Otherwise focus
        // is only requested again.
        if (!player.getPlayWhenReady()) {
            if (Build.VERSION.SDK_INT >= 26) {
                // Starting itself keeps the service alive after clients unbind. On API 26 and
                // later this is a foreground start, and startForeground is called from
                // updateNotification once state 3 is set.
                startForegroundService(new Intent(getApplicationContext(), PlayerServiceReborn.class));
            } else {
                startService(new Intent(getApplicationContext(), PlayerServiceReborn.class));
            }

            requestAudioFocus();
            mediaSession.setActive(true);
            // Registered here and unregistered in pausePlayback or stopPlayback.
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

            player.setVolume(1.0F);
            player.setPlayWhenReady(true);
        } else {
            requestAudioFocus();
        }

        mediaSession.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition(), player.getPlaybackParameters().speed).build());
        // Setting 3 before updateMediaMetadata makes that call's updateNotification go to
        // startForeground.
        setPlaybackState(3);

        // Starts the one-second progress loop.
        updatePlaybackProgress();
        updateMediaMetadata();
        updateWidgets();

        playAudio(getCurrentAudio());

        // Обновляем переключатель и ProgressBar окна, если таковые открыты
        if (((App) this.getApplicationContext()).playerViewController != null) {
            ((App) this.getApplicationContext()).playerViewController.setPlayPauseState(true, true);

        }
    }

    public boolean hasPlaylist() {
        return playlist.size() > 0;
    }

    public void prepare() {
        // Readies the player without playing it: the service starts, the session becomes active,
        // and state 2 makes the notification show a play button. An empty queue returns at once.
        if (mediaSourceQueue.getSize() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(getApplicationContext(), PlayerServiceReborn.class));
        } else {
            startService(new Intent(getApplicationContext(), PlayerServiceReborn.class));
        }
        setPlaybackState(2);

        mediaSession.setActive(true);
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // playWhenReady stays false, so the player buffers but does not play.
        player.setPlayWhenReady(false);

        mediaSession.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition(), player.getPlaybackParameters().speed).build());
        updateMediaMetadata();
        updateWidgets();
        playAudio(getCurrentAudio());

        // Обновляем переключатель и ProgressBar окна, если таковые открыты
        if (((App) this.getApplicationContext()).playerViewController != null) {
            ((App) this.getApplicationContext()).playerViewController.setPlayPauseState(false, true);

        }
    }

    @Override
    public void onSeekProcessed() {
        // After a seek completes, republishes the stored service state with the new position, so
        // controllers continue their progress from there.
        long position = player == null ? 0L : player.getCurrentPosition();
        float playbackSpeed = player == null ? 0.0F : player.getPlaybackParameters().speed;
        MediaSessionCompat mediaSession = this.mediaSession;
        PlaybackStateCompat.Builder builder = this.playbackStateBuilder;
        PlaybackStateCompat playbackState = builder.setState(getPlaybackState(), position, playbackSpeed).build();
        mediaSession.setPlaybackState(playbackState);

        updateMediaMetadata();
    }

    /**
     * Builds a low-importance channel with no badge. Creating a channel whose id already exists
     * does not reset the user's settings for it, so calling this from both onCreate and
     * createNotification is harmless.
     */
    public final void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "ru.dralerix.vku.Services.PlayerServiceReborn";
            String channelName = getString(R.string.playback_channel_name);
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            chan.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);
        }
    }

    /**
     * Removes from the list first and then from the queue. The queue change completes
     * asynchronously and refreshes the pager through a handler on this thread. The open playlist
     * screen is brought in line with the list at once.
     */
    public void removeAudio(int index) {
        playlist.remove(index);
        mediaSourceQueue.removeMediaSource(index, new Handler(), () -> {
            if (App.getPlayerViewController(this) != null) {
                ((App) getApplicationContext()).playerViewController.refreshPagerAdapter();
            }
        });
        if (App.getPlayerViewController(PlayerServiceReborn.this) != null) {
            PlayerViewController viewController = ((App) this.getApplicationContext()).playerViewController;
            List<Audio> playlist = getPlaylist();

            if (viewController.getPlaylistFragment() != null) {

                PlaylistFragment oldFragment = viewController.getPlaylistFragment();

                // The fragment keeps its own copy of the list and replaces it whole; the adapter
                // is then told only about the one removed row.
                oldFragment.audios.clear();
                oldFragment.audios.addAll(playlist);

                if ((oldFragment.getContext() != null && App.getPlayerViewController(oldFragment.getContext()) != null))
                    App.getPlayerViewController(oldFragment.getContext()).refreshPagerAdapter();

                RecyclerView recyclerView = oldFragment.recyclerView;
                if ((recyclerView != null && recyclerView.getAdapter() != null)) {
                    oldFragment.recyclerView.getAdapter().notifyItemRangeRemoved(index, 1);
                }
                oldFragment.onPlaylistUpdated();
            }

        }
    }

    /**
     * Goes to the previous window when the position is under 3000 ms or ignoreStartPos is true,
     * and otherwise restarts the current track. Example: at 2500 ms it moves to the previous
     * track, and at 4000 ms it restarts. -1 means there is no previous window, and then no seek
     * happens.
     */
    public void skipToPrevious(boolean ignoreStartPos) {
        if (this.player.getCurrentPosition() >= 3000L && !ignoreStartPos) {
            // Restart the current track
            player.seekTo(-9223372036854775807L);
        } else {
            SimpleExoPlayer exoPlayer = this.player.exoPlayer;
            Timeline timeline = exoPlayer.getCurrentTimeline();
            int prevIndex = timeline.isEmpty() ? -1 : timeline.getPreviousWindowIndex(exoPlayer.getCurrentWindowIndex(), exoPlayer.getRepeatMode(), exoPlayer.getShuffleModeEnabled());
            if (prevIndex != -1) {
                exoPlayer.seekToDefaultPosition(prevIndex);
            }
        }
        Log.d("VKU::PlayerService", "onSkipToPrevious: ");
        playAudio(getCurrentAudio());
    }

    public long getBufferedPosition() {
        return player != null ? player.exoPlayer.getContentBufferedPosition() : 0L;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the player's state 3 is handled. It republishes state and metadata, and sets the
        // progress bar range once the duration is known.
        if (playbackState == 3) {
            long duration = player == null ? 0L : player.getDuration();
            long position = player == null ? 0L : player.getCurrentPosition();
            float playbackSpeed = player == null ? 0.0F : player.getPlaybackParameters().speed;
            mediaSession.setPlaybackState(playbackStateBuilder.setState(getPlaybackState(), position, playbackSpeed).build());
            updateMediaMetadata();

            if (duration > 0L && App.getPlayerViewController(this) != null) {
                ((App) this.getApplicationContext()).playerViewController.setMaxProgress(new BigDecimal(duration).intValueExact());
                ((App) this.getApplicationContext()).playerViewController.updateProgress(new BigDecimal(position).intValueExact());
            }
        }
    }

    public void setPreparedAudio(Audio preparedAudio) {
        this.preparedAudio = preparedAudio;
    }

    /**
     * Runs after track and state changes. It may broadcast the status, clears temporary cache data
     * when caching is off, stops the old prepared track's listeners, and skips past an unplayable
     * track in the direction of travel. For a playable track it records it and refreshes the
     * session state, metadata, saved playlist, widgets, player screen and audio effects. Playable
     * means non-null, a non-empty URL, and either online or already cached.
     */
    @SuppressLint("HardwareIds")
    public final void playAudio(Audio newAudio) {
        // The status is broadcast only when App.online is true and status_broadcast is on;
        // newAudio may be null here.
        if (App.online && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("status_broadcast", false)) {
            App.broadcastAudioStatus(this, newAudio);
        }

        if (getPreparedAudio() != null) {

            if (!FragmentNavigator.isCacheEnabled()) {
                // createMediaSource uses temporary cache keys only while caching is off. Only
                // then are they passed to fg0.a, for every playlist entry.
                for (Audio audio : getPlaylist()) {
                    App.getMediaCache(this).removeResource(audio.getTempCacheKey());
                }
            }

            if (getPreparedAudio().getAudioPlayingStateChanged() != null) {
                for (AudioPlayingStateListener cb : getPreparedAudio().getAudioPlayingStateChanged()) {
                    cb.onStop();
                }
            }
            // Skip a track that cannot be played in the direction of travel
            if (getPlaylist().indexOf(getPreparedAudio()) < getPlaylist().indexOf(newAudio)) {
                if (newAudio == null || newAudio.getUrl() == null || newAudio.getUrl().isEmpty() || !(App.online || App.isAudioCached(this, newAudio))) {
                    MediaControllerCompat controller = MainActivity.mediaController;
                    if (controller != null && controller.getTransportControls() != null) {

                        MainActivity.mediaController.getTransportControls().skipToNext();
                    }
                }
            } else {
                if (newAudio == null || newAudio.getUrl() == null || newAudio.getUrl().isEmpty() || !(App.online || App.isAudioCached(this, newAudio))) {
                    MediaControllerCompat controller = MainActivity.mediaController;
                    if (controller != null && controller.getTransportControls() != null) {
                        MainActivity.mediaController.getTransportControls().skipToPrevious();
                    }
                }
            }
        }

        // An unplayable track leaves preparedAudio on the last playable one.
        if (newAudio != null && newAudio.getUrl() != null && !newAudio.getUrl().isEmpty() && (App.online || App.isAudioCached(this, newAudio))) {
            setPreparedAudio(newAudio);
        }

        if (newAudio != null && newAudio.getUrl() != null && !newAudio.getUrl().isEmpty() && (App.online || App.isAudioCached(this, newAudio))) {
            if (newAudio.getAudioPlayingStateChanged() != null) {
                for (AudioPlayingStateListener cb : newAudio.getAudioPlayingStateChanged()) {
                    cb.onStart();
                }
            }
            mediaSession.setPlaybackState(playbackStateBuilder.setState(getPlaybackState(), player.getCurrentPosition(), player.getPlaybackParameters().speed).build());

            updateMediaMetadata();
            saveLastPlaylist();
            updateWidgets();

            if (((App) this.getApplicationContext()).playerViewController != null) {
                ((App) this.getApplicationContext()).playerViewController.refreshPlayerFragment();
                ((App) this.getApplicationContext()).playerViewController.updatePlayerState();
            }

            // Effects are reapplied after each playable track, reading the preferences again.
            applyEqualizerSettings(getApplicationContext());
        }
    }

    /**
     * Applied to the player, saved under shuffle for onCreate, and then the player screen is
     * refreshed.
     */
    public void setShuffle(boolean enabled) {
        player.setShuffleModeEnabled(enabled);
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("shuffle", enabled)
                .apply();
        if (App.getPlayerViewController(this) != null) {
            ((App) this.getApplicationContext()).playerViewController.refreshPlayerFragment();
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d("VKU::PlayerService", "onTracksChanged: ");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.d("VKU::PlayerService", "onTimelineChanged: ");
    }

    /**
     * Uses notification id 404 throughout. State 3 makes the service foreground. State 2 posts the
     * notification and leaves the foreground while keeping it visible. Any other state leaves the
     * foreground and removes the notification.
     */
    public final void updateNotification(int playbackState) {
        switch (playbackState) {
            case 3:
                startForeground(404, createNotification().build());
                break;
            case 2:
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                        .notify(404, createNotification().build());
                stopForeground(false);
                break;
            default:
                stopForeground(true);
                break;
        }
    }

    /**
     * Chooses among three source types. A URL containing .m3u8 that is not cached plays through an
     * HLS source. A track that is not cached while caching is off uses its temporary cache key,
     * which playAudio later removes. Otherwise the permanent cache key is used. Example: cached
     * with caching off gives the permanent key; neither gives the temporary key. All paths share
     * dataSourceFactory, so every one goes through the cache.
     */
    public final MediaSource createMediaSource(Audio newAudio) {
        boolean isAudioDownloaded = App.isAudioCached(this, newAudio);
        boolean isCacheEnabled = FragmentNavigator.isCacheEnabled();

        if (newAudio.getUrl().contains(".m3u8") && !isAudioDownloaded) {
            Log.d("VKU::PlayerService", "getMediaSourceFromAudio: ah shit, hls we go again");
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(newAudio.getUrl()));

        } else if (!(isAudioDownloaded || isCacheEnabled)) {
            Log.d("VKU::PlayerService", "getMediaSourceFromAudio: using temporary cache key ");

            DataSource.Factory factory = dataSourceFactory;
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
            String tempCacheKey = newAudio.getTempCacheKey();
            // Checks every 1048576 bytes (1 MiB) whether to keep loading.
            return new ProgressiveMediaSource.Factory(factory,
                    extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .setCustomCacheKey(tempCacheKey).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(Uri.parse(newAudio.getUrl()));
        } else {

            Log.d("VKU::PlayerService", "getMediaSourceFromAudio: expecting at least one true, inCache: " + isAudioDownloaded + ", enable cache: " + isCacheEnabled);

            DataSource.Factory factory = dataSourceFactory;
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
            String cacheKey = newAudio.getCacheKey();
            return new ProgressiveMediaSource.Factory(factory,
                    extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .setCustomCacheKey(cacheKey).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(Uri.parse(newAudio.getUrl()));
        }
    }

    /**
     * Every action uses request code 0. The PendingIntents stay distinct because their intents
     * differ in action.
     */
    public final PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(this, PlayerServiceReborn.class);
        intent.setAction(action);
        return PendingIntent.getService(this, 0, intent, 0);
    }

    /**
     * Seeks within the current window; a null player does nothing.
     */
    public void seekTo(long position) {
        if (player != null) {
            SimpleExoPlayer exoPlayer = player.exoPlayer;
            exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), position);
        }
    }

    /**
     * Inserts at the same index into the list and the queue, and the list holds the object
     * returned by clone(), not the argument. The last playlist file is rewritten, and the open
     * playlist screen is told about one inserted row.
     */
    public void addAudio(Audio newAudio, int positionInPlaylist) {
        newAudio = newAudio.clone();
        playlist.add(positionInPlaylist, newAudio);
        mediaSourceQueue.addMediaSource(positionInPlaylist, createMediaSource(newAudio), new Handler(), () -> {
            if (App.getPlayerViewController(PlayerServiceReborn.this) != null) {
                ((App) this.getApplicationContext()).playerViewController.refreshPagerAdapter();
            }
        });
        saveLastPlaylist();
        if ((((App) this.getApplicationContext()).playerViewController != null)) {
            PlayerViewController viewController = ((App) this.getApplicationContext()).playerViewController;
            List<Audio> playlist = getPlaylist();

            if (viewController.getPlaylistFragment() != null) {

                PlaylistFragment oldFragment = viewController.getPlaylistFragment();

                oldFragment.audios.clear();
                oldFragment.audios.addAll(playlist);

                if ((oldFragment.getContext() != null && App.getPlayerViewController(oldFragment.getContext()) != null))
                    App.getPlayerViewController(oldFragment.getContext()).refreshPagerAdapter();

                RecyclerView recyclerView = oldFragment.recyclerView;
                if ((recyclerView != null && recyclerView.getAdapter() != null)) {
                    oldFragment.recyclerView.getAdapter().notifyItemInserted(positionInPlaylist);
                }
                oldFragment.onPlaylistUpdated();
            }

        }
    }

    public void setPlaylist(List<Audio> newPlaylist, int positionInPlaylist) {

        mediaSourceQueue = null;
        mediaSourceQueue = new ConcatenatingMediaSource();
        // The lists are compared as sets, so a reordering alone, or a change only in duplicates,
        // counts as no change. Example: going from [A, B] to [B, A] gives false, and the queue
        // view is not updated.
        boolean needUpdateList = !(new HashSet<>(getPlaylist()).equals(new HashSet<>(newPlaylist)));

        playlist.clear();
        playlist.addAll(newPlaylist);

        for (Audio audio : newPlaylist) {
            mediaSourceQueue.addMediaSource(createMediaSource(audio));
        }

        // Passing the current value makes previousPlaybackState equal to playbackState.
        setPlaybackState(getPlaybackState());

        if (player != null) {
            player.prepare(mediaSourceQueue);
            // C.TIME_UNSET starts the chosen window at its default position.
            player.exoPlayer.seekTo(positionInPlaylist, C.TIME_UNSET);
        }

        playAudio(getCurrentAudio());

        if (App.getPlayerViewController(this) != null && needUpdateList) {
            ((App) this.getApplicationContext()).playerViewController.updateQueue(getPlaylist());
        }
    }

    /**
     * Inserts clones of all given tracks as one block at positionInPlaylist, in both the list and
     * the queue. Example: adding two tracks at 3 into a list of five makes rows 3 and 4 new,
     * notified as one range.
     */
    public void addAudios(List<Audio> newAudios, int positionInPlaylist) {
        List<Audio> tempList = new ArrayList<>();

        for (Audio a : newAudios) {
            tempList.add(a.clone());
        }
        playlist.addAll(positionInPlaylist, tempList);

        List<MediaSource> temp = new ArrayList<>();

        for (Audio a : tempList) {
            temp.add(createMediaSource(a));

        }

        mediaSourceQueue.addMediaSources(positionInPlaylist, temp,
                new Handler(),
                () -> {
                    if (App.getPlayerViewController(this) != null) {
                        ((App) this.getApplicationContext()).playerViewController.refreshPagerAdapter();
                    }
                });
        saveLastPlaylist();
        if (App.getPlayerViewController(this) != null && hasPlaylist()) {
            PlayerViewController viewController = ((App) this.getApplicationContext()).playerViewController;
            List<Audio> playlist = this.getPlaylist();
            int end = tempList.size() + positionInPlaylist - 1;

            if (viewController.getPlaylistFragment() != null) {

                PlaylistFragment oldFragment = viewController.getPlaylistFragment();

                oldFragment.audios.clear();
                oldFragment.audios.addAll(playlist);
                if ((oldFragment.getContext() != null && App.getPlayerViewController(oldFragment.getContext()) != null))
                    App.getPlayerViewController(oldFragment.getContext()).refreshPagerAdapter();

                RecyclerView recyclerView = oldFragment.recyclerView;
                if ((recyclerView != null && recyclerView.getAdapter() != null)) {
                    oldFragment.recyclerView.getAdapter().notifyItemRangeInserted(positionInPlaylist, tempList.size());
                }
                oldFragment.onPlaylistUpdated();
            }
        }
    }

    /**
     * Works like setPlaylist, but when play is true and a controller exists, it starts playback
     * through MainActivity's controller; otherwise it only sets state 2. It does not call
     * playAudio itself; a start through the controller reaches startPlayback, which does.
     */
    public void setPlaylistAndNotify(List<Audio> newPlaylist, int positionInPlaylist, boolean play) {

        mediaSourceQueue = null;
        mediaSourceQueue = new ConcatenatingMediaSource();
        boolean needUpdateList = !(new HashSet<>(getPlaylist()).equals(new HashSet<>(newPlaylist)));

        playlist.clear();
        playlist.addAll(newPlaylist);

        for (Audio audio : newPlaylist) {
            mediaSourceQueue.addMediaSource(createMediaSource(audio));
        }

        if (player != null) {
            player.prepare(mediaSourceQueue);
            player.exoPlayer.seekTo(positionInPlaylist, C.TIME_UNSET);
        }

        MediaControllerCompat controller = MainActivity.mediaController;
        if (controller != null && play) {
            controller.getTransportControls().play();
        } else {
            setPlaybackState(2);
        }

        if (App.getPlayerViewController(this) != null && needUpdateList) {
            ((App) this.getApplicationContext()).playerViewController.updateQueue(getPlaylist());
        }
    }

    /**
     * newPosition counts positions after the removal, as in
     * ConcatenatingMediaSource.moveMediaSource. Example: moving 0 to 2 in [A, B, C, D] gives [B,
     * C, A, D]. Only the pager is refreshed, once the queue move completes.
     */
    public void moveAudio(int oldPosition, int newPosition) {
        Audio audio = playlist.get(oldPosition);

        playlist.remove(oldPosition);
        playlist.add(newPosition, audio);
        mediaSourceQueue.moveMediaSource(oldPosition, newPosition,
                new Handler(),
                () -> {
                    if (App.getPlayerViewController(this) != null) {
                        ((App) this.getApplicationContext()).playerViewController.refreshPagerAdapter();
                    }
                });
    }

    /**
     * Reads the effect preferences and applies them to the player. Presets are stored as strings
     * for the Settings(String) constructors, and a missing or empty string turns that effect off.
     */
    public void applyEqualizerSettings(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean settingsChanged = false;
        boolean enableEqualizer = preferences.getBoolean("enable_equalizer", false);

        String equalizerPrefValue = PreferenceManager.getDefaultSharedPreferences(context).
                getString("equalizer_preset", null);
        String bassboostPreset = PreferenceManager.getDefaultSharedPreferences(context).
                getString("bass_preset", null);
        String reverberationPreset = PreferenceManager.getDefaultSharedPreferences(context).
                getString("reverberation_preset", null);
        Equalizer.Settings equalizerSettings = equalizerPrefValue != null && !equalizerPrefValue.isEmpty()
                ? new Equalizer.Settings(equalizerPrefValue) : null;
        BassBoost.Settings bassBoostSettings = null;
        PresetReverb.Settings reverberationSettings = null;
        boolean bassBoostEnabled = false, reverberationEnabled = false;
        if (bassboostPreset != null && !bassboostPreset.isEmpty()) {
            bassBoostSettings = new BassBoost.Settings(bassboostPreset);
            bassBoostEnabled = true;
        }
        if (reverberationPreset != null && !reverberationPreset.isEmpty()) {
            reverberationSettings = new PresetReverb.Settings(reverberationPreset);
            reverberationEnabled = true;

        }
        EqualizedExoPlayer equalizedPlayer = this.player;
        if (equalizedPlayer != null) {
            // settingsChanged is false only when all three effects were off and stay off, because
            // any effect that is on forces a reapply. Example: all false before and after gives
            // false; the equalizer on before and after gives true.
            if (equalizedPlayer.equalizerEnabled != enableEqualizer || equalizedPlayer.equalizerEnabled
                    || equalizedPlayer.bassBoostEnabled != bassBoostEnabled || equalizedPlayer.bassBoostEnabled
                    || equalizedPlayer.reverbEnabled != reverberationEnabled || equalizedPlayer.reverbEnabled) {
                settingsChanged = true;
            }
            // Captured before the flags are overwritten, so it tells whether effects were on
            // before this call.
            boolean wasDisabled = !equalizedPlayer.equalizerEnabled;
            equalizedPlayer.equalizerEnabled = enableEqualizer;
            equalizedPlayer.bassBoostEnabled = bassBoostEnabled;
            equalizedPlayer.reverbEnabled = reverberationEnabled;
            equalizedPlayer.equalizerSettings = equalizerSettings;
            equalizedPlayer.bassBoostSettings = bassBoostSettings;
            equalizedPlayer.reverbSettings = reverberationSettings;
            Log.d("VKU::EqualizedExoPlayer", "setEqualizerSettings: equalizer enabled: " + enableEqualizer);
            Log.d("VKU::EqualizedExoPlayer", "setEqualizerSettings: bass boost enabled: " + bassBoostEnabled);
            Log.d("VKU::EqualizedExoPlayer", "setEqualizerSettings: reverberation enabled: " + reverberationEnabled);
            if (settingsChanged) {
                // Without an audio session id nothing is created or released. The new flags are
                // stored and take effect on a later call.
                if (equalizedPlayer.audioSessionId == 0) {
                    Log.w("VKU::EqualizedExoPlayer", "updateEqualizerPrefs: no session id");
                } else if (enableEqualizer) {
                    // Only the equalizer flag decides whether effects are created or released;
                    // bass boost and reverb follow it.
                    if (!wasDisabled) {
                        // Effects already exist: only update their properties
                        Equalizer equalizer = equalizedPlayer.equalizer;
                        if (equalizer != null && equalizedPlayer.bassBoost != null && equalizedPlayer.presetReverb != null) {
                            Equalizer.Settings currentEqualizerSettings = equalizedPlayer.equalizerSettings;
                            if (currentEqualizerSettings != null) {
                                equalizer.setProperties(currentEqualizerSettings);
                            }
                            BassBoost.Settings currentBassBoostSettings = equalizedPlayer.bassBoostSettings;
                            if (currentBassBoostSettings != null) {
                                equalizedPlayer.bassBoost.setProperties(currentBassBoostSettings);
                            }
                            PresetReverb.Settings currentReverbSettings = equalizedPlayer.reverbSettings;
                            if (currentReverbSettings != null) {
                                equalizedPlayer.presetReverb.setProperties(currentReverbSettings);
                            }
                            return;
                        }
                    }
                    // Effects are created and their session opened when turning on, or when any of
                    // the three effect objects is missing.
                    equalizedPlayer.initAudioEffects(equalizedPlayer.audioSessionId);
                    equalizedPlayer.openAudioEffectSession(equalizedPlayer.audioSessionId);
                } else if (!wasDisabled) {
                    equalizedPlayer.releaseAudioEffects();
                    equalizedPlayer.closeAudioEffectSession(equalizedPlayer.audioSessionId);
                }
            }
        }

    }

    /**
     * Given to bound clients so they can call the service's methods directly.
     */
    public class PlayerBinder extends Binder {

        public PlayerServiceReborn getService() {
            return PlayerServiceReborn.this;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * Re-sends the user's status for the current track (MenuFragment's status switch): the track
     * while status_broadcast is on and it plays, none otherwise.
     */
    public void refreshStatus() {
        // Returns before reading any preference when the user is not authorized, so nothing is
        // broadcast.
        if (!App.isAuthorized) return;
        boolean broadcast = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("status_broadcast", false);
        App.broadcastAudioStatus(this, broadcast && getPlaybackState() == 3 ? getCurrentAudio() : null);
    }

    /**
     * The queue is always a fixed list here; there is no radio (endless) mode.
     */
    public boolean isRadioMode() {
        return false;
    }
}
