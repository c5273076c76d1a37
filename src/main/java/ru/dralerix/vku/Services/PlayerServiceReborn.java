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

import androidx.media.session.MediaButtonReceiver;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.util.PriorityTaskManager;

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
import ru.dralerix.vku.Widgets.PlayerWidget;
import ru.dralerix.vku.Widgets.PlayerWidgetSecond;

import unnamed.AddToFavoriteCallback;
import unnamed.EqualizedExoPlayer;
import unnamed.FragmentNavigator;
import unnamed.LifecycleCallbacks;
import unnamed.MediaSessionArtLoader;
import unnamed.PlayerViewController;
import unnamed.PlaylistFragment;
import unnamed.VolumeObserver;
import unnamed.a00;
import unnamed.a90;
import unnamed.am;
import unnamed.b00;
import unnamed.bh0;
import unnamed.cf0;
import unnamed.en;
import unnamed.fg0;
import unnamed.fo;
import unnamed.gf0;
import unnamed.h00;
import unnamed.he0;
import unnamed.hz;
import unnamed.i00;
import unnamed.i90;
import unnamed.j00;
import unnamed.jf0;
import unnamed.kf0;
import unnamed.kz;
import unnamed.l90;
import unnamed.mf0;
import unnamed.mz;
import unnamed.n20;
import unnamed.nf0;
import unnamed.oe0;
import unnamed.og0;
import unnamed.oz;
import unnamed.p7;
import unnamed.pf0;
import unnamed.qt;
import unnamed.qx;
import unnamed.rh0;
import unnamed.s7;
import unnamed.t90;
import unnamed.td;
import unnamed.un;
import unnamed.w80;
import unnamed.wn;
import unnamed.xf0;
import unnamed.zf0;
import unnamed.zz;

public class PlayerServiceReborn extends Service implements AudioManager.OnAudioFocusChangeListener, a00.b {

    public final PlaybackStateCompat.b playbackStateBuilder;
    /**
     * State codes follow PlaybackStateCompat: 1 stopped, 2 paused, 3 playing.
     */
    public int playbackState = 1;
    /**
     * Holds the state from before the last setPlaybackState call. The focus handler uses it to
     * decide whether to resume.
     */
    public int previousPlaybackState = playbackState;
    public EqualizedExoPlayer player;
    public int lastAudioFocusChange;
    public boolean hasAudioFocus;
    /**
     * Set only when the volumezero action paused playback.
     */
    public boolean volumeZero;
    public final Runnable progressRunnable = this::updatePlaybackProgress;
    public MediaSessionCompat mediaSession;
    public Handler handler = new Handler();
    public gf0.a dataSourceFactory;
    public final List<Audio> playlist = new ArrayList<>();
    public a90 mediaSourceQueue = new a90();
    public AudioManager audioManager;
    public AudioFocusRequest audioFocusRequest;
    /**
     * The last track that playAudio accepted as playable.
     */
    public Audio preparedAudio;
    public VolumeObserver volumeObserver;
    public SharedPreferences preferences;
    public MediaSessionCompat.a mediaSessionCallback = new MediaSessionCompat.a() {

        @Override
        public void a(long position) {
            // With no player, the session is told speed 0.
            float currentSpeed = player == null ? 0.0f : player.getPlaybackParameters().a;
            // Publishes state 3 at the new position before seeking, whatever the previous state
            // was.
            mediaSession.a.a(playbackStateBuilder.a(3, position, currentSpeed).a());
            if (player != null) {
                h00 exoPlayer = player.exoPlayer;
                exoPlayer.a(exoPlayer.i(), position);
            }
        }

        @Override
        public void f() {
            pausePlayback();
            Log.d("VKU::PlayerService", "onPause: ");
        }

        @Override
        public void g() {
            startPlayback();
            Log.d("VKU::PlayerService", "onPlay: ");
        }

        @Override
        public void k() {
            Log.d("VKU::PlayerService", "onPrepare: ");
            prepare();
        }

        @Override
        public void u() {
            PlayerServiceReborn.this.skipToNext();
        }

        @Override
        public void v() {
            PlayerServiceReborn.this.skipToPrevious(false);
        }

        @Override
        public void x() {
            Log.d("VKU::PlayerService", "onStop: ");
            stopPlayback();
        }

        @SuppressLint("SwitchIntDef")
        @Override
        public void a(int repeatMode) {
            if (player != null) {
                player.setRepeatMode(repeatMode);
            }
            // Persisted under repeat_mode, which onCreate reads back with 2 as the default.
            PreferenceManager.getDefaultSharedPreferences(PlayerServiceReborn.this).edit().putInt("repeat_mode", repeatMode)
                    .apply();
            if (App.getPlayerViewController(PlayerServiceReborn.this) != null) {
                App.getPlayerViewController(PlayerServiceReborn.this).updateControls();
            }
        }
    };
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
                    && !FragmentNavigator.preferences.getBoolean("ignore_headphones_unplug_key", false)) {
                mediaSessionCallback.f();
            }
        }
    };

    public PlayerServiceReborn() {
        PlaybackStateCompat.b builder = new PlaybackStateCompat.b();
        // Actions supported by the media session
        builder.f = 823L;
        playbackStateBuilder = builder;
    }

    public static void refreshMediaMetadata(PlayerServiceReborn reborn) {
        reborn.updateMediaMetadata();
    }

    public void refreshQueueSources() {
        // Rebuilds the source of every queued item except the one playing, so the current track is
        // not interrupted.
        if (player != null && mediaSourceQueue != null) {
            List<Audio> list = getPlaylist();
            for (Audio audio : list) {
                int i = list.indexOf(audio);
                if (i != player.getCurrentWindowIndex()) {
                    mediaSourceQueue.a(i);
                    mediaSourceQueue.a(i, createMediaSource2(audio));
                }
            }
        }
    }

    public final void requestAudioFocus() {
        if (!hasAudioFocus) {
            // Before API 26 this requests stream 3 (music) with gain 1 (AUDIOFOCUS_GAIN). A result
            // of 1 means granted. A denied request leaves hasAudioFocus false, so the next call
            // tries again.
            int result = Build.VERSION.SDK_INT >= 26 ? (audioManager.requestAudioFocus(audioFocusRequest)) : (audioManager.requestAudioFocus(this, 3, 1));
            if (result == 1) {
                hasAudioFocus = true;
            }
        }
    }

    public final void saveLastPlaylist() {
        // Track ids are written only when the preference is on and the playlist is not empty.
        // Otherwise any earlier last.json is removed.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("save_last_playlist", false)
                && hasPlaylist()) {
            LastSavedPlaylist localPlaylist = new LastSavedPlaylist();
            localPlaylist.setAudios_id(App.getAudioIds(getPlaylist()));
            App.writeJson(App.getStoragePath() + "/last.json", localPlaylist);
        } else {
            new File(App.getStoragePath() + "/last.json").delete();
        }
    }

    public void stopPlayback() {
        Log.d("VKU::PlayerService", "onStop");

        if (getCurrentAudio() != null && getCurrentAudio().getAudioPlayingStateChanged() != null) {
            for (LifecycleCallbacks cb : getCurrentAudio().getAudioPlayingStateChanged()) {
                cb.onStop();
            }
        }

        // The noisy receiver is unregistered only when play was requested. An unregister without a
        // matching register throws IllegalArgumentException, which is caught.
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            try {
                unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= 26) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }
        hasAudioFocus = false;

        // State 1 is stopped in PlaybackStateCompat numbering. Speed 0 keeps the reported position
        // from advancing.
        mediaSession.a.a(playbackStateBuilder.a(1, player.getCurrentPosition(), 0.0F).a());
        setPlaybackState(1);

        mediaSession.a(false);

        if (App.getPlayerViewController(this) != null && ((App) this.getApplicationContext()).playerViewController.attached) {
            this.handler.removeCallbacks(this.progressRunnable);
            ((App) this.getApplicationContext()).playerViewController.detach();
        }
        stopForeground(true);

        // Must run before playlist.clear(). With an empty playlist, saveLastPlaylist deletes
        // last.json instead of writing it.
        saveLastPlaylist();

        // After clearing, getCurrentAudio returns null until a new playlist is set.
        playlist.clear();

        mediaSourceQueue = null;

        updateWidgets();

        stopSelf();
    }

    public final void updateMediaMetadata() {

        Audio audio = getCurrentAudio();
        if (audio != null) {
            // A track with a photo600 thumbnail has its art loaded by MediaSessionArtLoader. Only
            // the placeholder branch publishes metadata and updates the notification here.
            if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null && audio.getAlbum().getThumb().getPhoto600() != null) {
                if (getCurrentAudio() != null) {
                    Audio audio1 = getCurrentAudio();
                    ImageRequestBuilder builder = ImageRequestBuilder.a(Uri.parse(audio1.getAlbum().getThumb().getPhoto600()));
                    builder.a(true);
                    qx request = builder.a();
                    final wn<en<qt>> dataSource = fo.a().a(request, this);

                    final MediaSessionArtLoader mSessionArtLoader = new MediaSessionArtLoader(this, dataSource, audio1);
                    am executor = am.a;
                    ((un) dataSource).a(mSessionArtLoader, executor);
                }

            } else {
                MediaMetadataCompat.b builder = new MediaMetadataCompat.b();

                Bitmap placeholder = BitmapFactory.decodeResource(getResources(), 2131230992);
                if (preferences.getBoolean("enable_lockscreen_art", true)) {
                    if (preferences.getBoolean("enable_lockscreen_art_blur", false)) {
                        // The blurred art is used only once the duration is known. Before that,
                        // the plain placeholder is shown.
                        if (player != null && player.getDuration() > 0L) {
                            builder.a("android.media.metadata.ALBUM_ART",
                                    App.blurBitmap(BitmapFactory.decodeResource(getResources(), 2131230992), this));
                        } else {
                            builder.a("android.media.metadata.ALBUM_ART", placeholder);
                        }
                    } else {
                        builder.a("android.media.metadata.ALBUM_ART", placeholder);
                    }
                } else {
                    builder.a("android.media.metadata.ALBUM_ART", (Bitmap) null);
                }

                builder.a("android.media.metadata.DISPLAY_ICON", placeholder);

                builder.a("android.media.metadata.TITLE", audio.getTitle());
                builder.a("android.media.metadata.ALBUM", (String) null);
                builder.a("android.media.metadata.ARTIST", audio.getArtist());
                // The duration is in seconds and is converted to milliseconds, so 215 becomes
                // 215000.
                builder.a("android.media.metadata.DURATION", audio.getDuration().longValue() * 1000L);
                mediaSession.a.a(builder.a());

                updateNotification(getPlaybackState());
            }
        }
    }

    public void applyPlayerSettings() {
        // Speed, pitch and skip-silence come from FragmentNavigator. onCreate calls this, so they
        // apply from the first track.
        zz playbackParameters = new zz(
                FragmentNavigator.getPlaybackSpeed(),
                FragmentNavigator.getPlaybackPitch(),
                FragmentNavigator.isSkipSilenceEnabled()
        );
        h00 exoPlayer = player.exoPlayer;
        exoPlayer.s();
        exoPlayer.c.a(playbackParameters);
    }

    public final void updatePlaybackProgress() {
        final PlayerViewController progressModel = App.getPlayerViewController(this);
        if (progressModel != null && !progressModel.attached) {
            progressModel.attach();
            progressModel.update();
        }
        long duration = player == null ? 0L : player.getDuration();
        long position = player == null ? 0L : player.getCurrentPosition();
        int bufferedPercentage = 100;
        // A track already in the cache counts as fully buffered (100). No current track, or no
        // player, counts as 0.
        if (getCurrentAudio() != null) {
            if (!App.isAudioCached(this, getCurrentAudio())) {
                if (player != null) {
                    h00 exoPlayer = player.exoPlayer;
                    long bufferedPosition = exoPlayer.o();
                    long totalDuration = exoPlayer.p();
                    // -9223372036854775807 marks an unknown time
                    if (bufferedPosition != -9223372036854775807L && totalDuration != -9223372036854775807L) {
                        // A total of zero leaves the value at 100 rather than dividing by zero.
                        if (totalDuration != 0L) {
                            // Multiplying before dividing keeps integer precision, and the long
                            // product cannot overflow int. For example, 45000 ms buffered of
                            // 180000 ms gives 4500000 / 180000 = 25.
                            bufferedPercentage = rh0.a((int) (bufferedPosition * 100L / totalDuration), 0, 100);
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
            // intValueExact throws ArithmeticException above Integer.MAX_VALUE milliseconds, about
            // 24.8 days, instead of truncating.
            progressModel.setDuration(new BigDecimal(duration).intValueExact());
            progressModel.setPosition(new BigDecimal(position).intValueExact());
            progressModel.setBufferedPercentage(bufferedPercentage);
            // __update_notification is a one-shot flag: metadata is rebuilt once, then the key is
            // removed.
            if (preferences.getBoolean("__update_notification", false)) {
                updateMediaMetadata();
                preferences.edit().remove("__update_notification").apply();
            }
            // Update last playlist
            if (preferences.getBoolean("save_last_playlist", false) && getPlaylist() != null && player != null) {
                // While save_last_playlist is on, every tick stores index and position in
                // last_playlist_preferences.
                getSharedPreferences("last_playlist_preferences", 0).edit().putInt("playlist_position", player.getCurrentWindowIndex())
                        .putLong("audio_position", player.getCurrentPosition())
                        .apply();
            }
        }

        // Removing first keeps at most one tick pending. Ticks repeat every second until the
        // player is null or reports 1 or 4, idle or ended in ExoPlayer's numbering.
        handler.removeCallbacks(progressRunnable);
        int playerState = player == null ? 1 : player.getPlaybackState();
        if (playerState != 1 && playerState != 4) {
            handler.postDelayed(progressRunnable, 1000L);
        }
    }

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

        mediaSession = new MediaSessionCompat(this, "PlayerService");
        mediaSession.a.a(3);

        mediaSession.a(mediaSessionCallback);

        Intent openIntent = new Intent(this, MainActivity.class);
        //Флаги нужны, если приложение закрыто
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mediaSession.a.b(
                PendingIntent.getActivity(this, 0, openIntent, 0));

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null, this, MediaButtonReceiver.class);
        // FLAG_NO_CREATE returns an existing PendingIntent or null; it never creates one.
        mediaSession.a.a(PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_NO_CREATE));
    }

    @Override
    public void c(int reason) {
        // Only reason 0 re-runs playAudio, which fires the track callbacks and refreshes metadata
        // for the item now current.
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

    public final void setPlaybackState(int playbackState) {
        this.previousPlaybackState = this.playbackState;
        this.playbackState = playbackState;
    }

    public Audio getCurrentAudio() {
        if (player != null && getPlaylist().size() != 0) {
            // Relies on the player's window index matching a playlist position. An empty playlist
            // or a null player gives null.
            return getPlaylist().get(player.getCurrentWindowIndex());
        }
        return null;
    }

    public Equalizer getEqualizer() {
        return player != null ? player.equalizer : null;
    }


    public final s7 createNotification() {
        createNotificationChannel();

        MediaControllerCompat controller = mediaSession.b;
        MediaDescriptionCompat descriptionCompat = controller.a.e().s();
        s7 builder = new s7(this, "ru.dralerix.vku.Services.PlayerServiceReborn");

        builder.b(descriptionCompat.x());
        builder.a(descriptionCompat.w());
        builder.p = s7.c(descriptionCompat.s());
        builder.a(descriptionCompat.t());

        // Enable launching the player by clicking the notification
        builder.f = controller.a.b();

        // Stop the service when the notification is swiped away
        PendingIntent pendingIntent = createActionIntent("ru.dralerix.vku.stop");
        Notification notification = builder.N;
        notification.deleteIntent = pendingIntent;
        builder.D = 1;
        builder.m = false;
        notification.when = 0L;
        builder.l = 1;
        builder.a(8, true);
        // Make sure the notification can be dismissed by the user when we are not playing
        builder.a(2, false);

        int repeatMode = player.getRepeatMode();
        switch (repeatMode) {
            case 0:
                p7 repeatOffAction = new p7(2131230953, getString(2131755142), createActionIntent("ru.dralerix.vku.togglerepeat"));
                builder.b.add(repeatOffAction);
                break;
            case 1:
                p7 repeatOneAction = new p7(2131230954, getString(2131755143), createActionIntent("ru.dralerix.vku.togglerepeat"));
                builder.b.add(repeatOneAction);
                break;
            case 2:
                p7 repeatAllAction = new p7(2131230952, getString(2131755141), createActionIntent("ru.dralerix.vku.togglerepeat"));
                builder.b.add(repeatAllAction);
                break;
        }

        p7 prevAction = new p7(2131230964, getString(2131755252), createActionIntent("ru.dralerix.vku.previous"));
        builder.b.add(prevAction);

        // The play/pause action and small icon follow the stored state. 3 shows pause; anything
        // else shows play.
        if (playbackState == 3) {
            p7 pauseAction = new p7(2131230943, getString(2131755249), createActionIntent("ru.dralerix.vku.playpause"));
            builder.b.add(pauseAction);

            builder.N.icon = 2131230949;
        } else {
            p7 playAction = new p7(2131230948, getString(2131755250), createActionIntent("ru.dralerix.vku.playpause"));
            builder.b.add(playAction);

            builder.N.icon = 2131230944;
        }

        p7 nextAction = new p7(2131230962, getString(2131755241), createActionIntent("ru.dralerix.vku.next"));
        builder.b.add(nextAction);

        // The favorite action is offered only for tracks owned by someone other than the current
        // user.
        if (getCurrentAudio() != null && !getCurrentAudio().getOwnerId().equals(App.getUserId())) {
            p7 addToFavorite = new p7(2131230888, getString(2131755042), createActionIntent("ru.dralerix.vku.addtofavorite"));
            builder.b.add(addToFavorite);
        }

        td style = new td();
        // Actions are added as repeat, previous, play/pause, next, then the optional favorite.
        // Indices 1, 2 and 3 name previous, play/pause and next only when exactly one repeat
        // action was added first, which holds for repeat modes 0 to 2.
        style.e = new int[] {1, 2, 3};
        int sdkInt = Build.VERSION.SDK_INT;
        style.g = createActionIntent("ru.dralerix.vku.stop");
        style.f = mediaSession.a();
        builder.a(style);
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
        if (!FragmentNavigator.preferences.getBoolean("ignore_audiofocus", false)) {
            switch (focusChange) {
                // We have gained focus:
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Resume only after a transient loss that interrupted playback. pausePlayback
                    // sets state 2 and records the earlier 3 as previousPlaybackState, so a track
                    // the user had already paused stays paused.
                    if (this.lastAudioFocusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && this.previousPlaybackState == 3) {
                        mediaSessionCallback.g();
                    }
                    if (this.player != null) {
                        player.setVolume(1.0f);
                    }
                    break;

                // We have lost focus:

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // We can keep playing, simply reduce volume
                    if (player != null) {
                        // Ducked playback runs at a tenth of full volume. AUDIOFOCUS_GAIN restores
                        // 1.0.
                        player.setVolume(0.1f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Nothing to pause when already stopped, state 1.
                    if (this.playbackState != 1) {
                        hasAudioFocus = false;
                        mediaSessionCallback.f();
                    }
                    break;
                // Any other focus code is handled like a loss.
                default:
                    if (this.playbackState != 1) {
                        mediaSessionCallback.f();
                        hasAudioFocus = false;
                    }
                    break;
            }
        }
        // Recorded even when focus handling is turned off by preference, so the GAIN branch always
        // sees the change that came just before it.
        this.lastAudioFocusChange = focusChange;
    }

    @Override
    public IBinder onBind(Intent intent) {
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

        initMediaSession();

        jf0 allocator = new jf0(true, 65536);
        kz loadControl = new kz(allocator, 300000, 600000, 2500, 5000, -1, true);

        og0 cache = App.getCache(this);
        dataSourceFactory =
                new zf0(cache,
                        new mf0(rh0.a(this, getString(2131755036))), new pf0(), new xf0(cache, 5242880L), 1, null);

        player = new EqualizedExoPlayer(this, oz.a(this, new mz(this), new he0(), loadControl));
        // Listen to player events
        h00 exoPlayer = player.exoPlayer;
        exoPlayer.s();
        exoPlayer.c.g.addIfAbsent(new hz.a(this));

        // Defaults to 2, repeat all in ExoPlayer's numbering.
        int repeatMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("repeat_mode", 2);
        player.setRepeatMode(repeatMode);
        player.setShuffleModeEnabled(isShuffleEnabled());

        applyPlayerSettings();

        Log.d("VKU::PlayerService", "onCreate: ");
        // Watch system setting changes such as the volume
        volumeObserver = new VolumeObserver(this, new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                true,
                volumeObserver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaSession.a.a();

        // Release the player
        h00 exoPlayer = player.exoPlayer;
        exoPlayer.s();
        exoPlayer.n.a(true);
        exoPlayer.c.r();
        TextureView textureView = exoPlayer.t;
        if (textureView != null) {
            // The listener is cleared only while it is still the player's own. A replaced one is
            // left in place and logged.
            if (textureView.getSurfaceTextureListener() != exoPlayer.e) {
                bh0.d("SimpleExoPlayer", "SurfaceTextureListener already unset or replaced.");
            } else {
                exoPlayer.t.setSurfaceTextureListener(null);
            }
            exoPlayer.t = null;
        }
        SurfaceHolder surfaceHolder = exoPlayer.s;
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(exoPlayer.e);
            exoPlayer.s = null;
        }
        Surface surface = exoPlayer.q;
        if (surface != null) {
            if (exoPlayer.r) {
                surface.release();
            }
            exoPlayer.q = null;
        }
        i90 mediaSource = exoPlayer.A;
        if (mediaSource != null) {
            j00 analyticsCollector = exoPlayer.m;
            ((w80) mediaSource).a(analyticsCollector);
            exoPlayer.A = null;
        }
        if (exoPlayer.E) {
            PriorityTaskManager priorityTaskManager = exoPlayer.D;
            oz.b(priorityTaskManager);
            priorityTaskManager.c(0);
            exoPlayer.E = false;
        }
        cf0 bandwidthMeter = exoPlayer.l;
        j00 analyticsCollector = exoPlayer.m;
        ((kf0) bandwidthMeter).c.a(analyticsCollector);
        Collections.emptyList();

        try {
            // Unregistering an observer that was never registered throws. The catch lets onDestroy
            // finish.
            getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        } catch (RuntimeException e) {
            Log.d("VKU::PlayerService", "onDestroy: volumeWatcher is not registered, all in normal");
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        MediaButtonReceiver.a(mediaSession, intent);
        if (intent != null && intent.getAction() != null) {
            Log.d("VKU::PlayerService", "handleActions: " + intent.getAction());

            switch (intent.getAction()) {
                case "ru.dralerix.vku.togglerepeat":
                    if (mediaSessionCallback != null) {
                        // Repeat codes follow ExoPlayer: 0 off, 1 one, 2 all. The toggle cycles
                        // off to all to one and back to off. Any other code leaves the mode
                        // unchanged, but the metadata is still refreshed.
                        int repeatMode = player.getRepeatMode();
                        if (repeatMode == 0) {
                            mediaSessionCallback.a(2);
                        } else if (repeatMode == 1) {
                            mediaSessionCallback.a(0);
                        } else if (repeatMode == 2) {
                            mediaSessionCallback.a(1);
                        }
                    }
                    updateMediaMetadata();
                    break;

                case "ru.dralerix.vku.next":
                    if (mediaSessionCallback != null) {
                        mediaSessionCallback.u();
                    }
                    break;

                case "ru.dralerix.vku.previous":
                    if (mediaSessionCallback != null) {
                        mediaSessionCallback.v();
                    }
                    break;

                case "ru.dralerix.vku.playpause":
                    // Toggles by playWhenReady, not by the stored playbackState.
                    if (mediaSessionCallback != null && player != null) {
                        if (player.getPlayWhenReady()) {
                            mediaSessionCallback.f();
                            break;
                        }
                        mediaSessionCallback.g();
                    }
                    break;

                case "ru.dralerix.vku.stop":
                    if (mediaSessionCallback != null) {
                        mediaSessionCallback.x();
                    }
                    break;

                case "ru.dralerix.vku.volumezero":
                    // Pauses only when the player is really muted, and records it. volumenonzero
                    // then resumes only playback that this branch paused.
                    if (mediaSessionCallback != null && isMuted()) {
                        volumeZero = true;
                        mediaSessionCallback.f();
                    }
                    break;

                case "ru.dralerix.vku.volumenonzero":
                    if (mediaSessionCallback != null && volumeZero) {
                        volumeZero = false;
                        mediaSessionCallback.g();
                    }
                    break;

                case "ru.dralerix.vku.addtofavorite":
                    if (getCurrentAudio() == null) {
                        break;
                    }
                    Audio audio = getCurrentAudio();
                    App.api.addAudio(audio.getOwnerId().longValue(), audio.getId().longValue(), App.getAccessToken(this), "5.91")
                            .a(new AddToFavoriteCallback(this, audio));
                    break;

                default:
                    break;
            }
        }
        // Service's default result is START_STICKY, so the system may restart the service with a
        // null intent; hence the null checks above.
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isMuted() {
        return player != null ? player.exoPlayer.n() : false;
    }

    public boolean isShuffleEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("shuffle", false);
    }

    public void skipToNext() {
        h00 b = this.player.exoPlayer;
        i00 timeline = b.h();
        // An empty timeline, or no following item, yields -1 and the current item stays. playAudio
        // still runs for it.
        int nextIndex = timeline.c() ? -1 : timeline.a(b.i(), b.m(), b.q());
        if (nextIndex != -1) {
            b.a(nextIndex);
        }
        Log.d("VKU::PlayerService", "onSkipToNext: ");
        playAudio(getCurrentAudio());
    }

    public void pausePlayback() {
        Log.d("VKU::PlayerService", "onPause");

        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            try {
                unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (getCurrentAudio() != null && getCurrentAudio().getAudioPlayingStateChanged() != null) {
            for (LifecycleCallbacks cb : getCurrentAudio().getAudioPlayingStateChanged()) {
                cb.onPause();
            }

        }
        // Stops the one-second progress ticks while paused.
        this.handler.removeCallbacks(this.progressRunnable);

        mediaSession.a.a(playbackStateBuilder.a(2, player.getCurrentPosition(), 0.0F).a());
        setPlaybackState(2);

        updateMediaMetadata();
        updateWidgets();

        playAudio(getCurrentAudio());

        // Обновляем переключатель и ProgressBar окна, если таковые открыты
        if (((App) this.getApplicationContext()).playerViewController != null) {
            ((App) this.getApplicationContext()).playerViewController.setPlaying(false, true);

        }
    }

    public void startPlayback() {

        // An empty playlist cannot play, so the service stops instead.
        if (getPlaylist().size() == 0) {
            stopPlayback();
            return;
        }

        if (mediaSession == null) {
            initMediaSession();
        }

        if (!player.getPlayWhenReady()) {
            // On API 26 and above, startForegroundService requires startForeground to follow soon.
            // updateNotification calls it when the state is 3.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(new Intent(getApplicationContext(), PlayerServiceReborn.class));
            } else {
                startService(new Intent(getApplicationContext(), PlayerServiceReborn.class));
            }

            requestAudioFocus();
            mediaSession.a(true);
            // Registered only when play was not already requested. This matches pausePlayback and
            // stopPlayback, which unregister only while playWhenReady is true.
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

            player.setVolume(1.0F);
            player.setPlayWhenReady(true);
        } else {
            // Already playing, so only make sure focus is still held.
            requestAudioFocus();
        }

        mediaSession.a.a(playbackStateBuilder.a(3, player.getCurrentPosition(), player.getPlaybackParameters().a).a());
        setPlaybackState(3);

        updatePlaybackProgress();
        updateMediaMetadata();
        updateWidgets();

        playAudio(getCurrentAudio());

        // Обновляем переключатель и ProgressBar окна, если таковые открыты
        if (((App) this.getApplicationContext()).playerViewController != null) {
            ((App) this.getApplicationContext()).playerViewController.setPlaying(true, true);

        }
    }

    public boolean hasPlaylist() {
        return playlist.size() > 0;
    }

    public void prepare() {
        if (mediaSourceQueue.c() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(getApplicationContext(), PlayerServiceReborn.class));
        } else {
            startService(new Intent(getApplicationContext(), PlayerServiceReborn.class));
        }
        // Prepare leaves the player paused: state 2 and play not requested.
        setPlaybackState(2);

        mediaSession.a(true);
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        player.setPlayWhenReady(false);

        mediaSession.a.a(playbackStateBuilder.a(2, player.getCurrentPosition(), player.getPlaybackParameters().a).a());
        updateMediaMetadata();
        updateWidgets();
        playAudio(getCurrentAudio());

        // Обновляем переключатель и ProgressBar окна, если таковые открыты
        if (((App) this.getApplicationContext()).playerViewController != null) {
            ((App) this.getApplicationContext()).playerViewController.setPlaying(false, true);

        }
    }

    @Override
    public void a() {
        // Republishes the stored state with fresh position and speed. A null player reports 0 for
        // both.
        long position = player == null ? 0L : player.getCurrentPosition();
        float playbackSpeed = player == null ? 0.0F : player.getPlaybackParameters().a;
        MediaSessionCompat mediaSession = this.mediaSession;
        PlaybackStateCompat.b builder = this.playbackStateBuilder;
        PlaybackStateCompat playbackState = builder.a(getPlaybackState(), position, playbackSpeed).a();
        mediaSession.a.a(playbackState);

        updateMediaMetadata();
    }

    public final void createNotificationChannel() {
        // Channels exist from API 26. Creating one with an existing id is allowed and only updates
        // its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "ru.dralerix.vku.Services.PlayerServiceReborn";
            String channelName = getString(2131755242);
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            chan.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);
        }
    }

    public void removeAudio(int index) {
        // Playlist and queue lose the same index, so window indices keep matching playlist
        // positions.
        playlist.remove(index);
        mediaSourceQueue.a(index, new Handler(), () -> {
            if (App.getPlayerViewController(this) != null) {
                ((App) getApplicationContext()).playerViewController.onPlaylistChanged();
            }
        });
        if (App.getPlayerViewController(PlayerServiceReborn.this) != null) {
            PlayerViewController viewController = ((App) this.getApplicationContext()).playerViewController;
            List<Audio> playlist = getPlaylist();

            if (viewController.getPlaylistFragment() != null) {

                PlaylistFragment oldFragment = viewController.getPlaylistFragment();

                oldFragment.audios.clear();
                oldFragment.audios.addAll(playlist);

                if ((oldFragment.l() != null && App.getPlayerViewController(oldFragment.l()) != null))
                    App.getPlayerViewController(oldFragment.l()).onPlaylistChanged();

                RecyclerView recyclerView = oldFragment.recyclerView;
                if ((recyclerView != null && recyclerView.getAdapter() != null)) {
                    oldFragment.recyclerView.getAdapter().c.d(index, 1);
                }
                oldFragment.onPlaylistUpdated();
            }

        }
    }

    public void skipToPrevious(boolean ignoreStartPos) {
        // Three seconds or more into the track restarts it. Earlier, or with ignoreStartPos set,
        // playback moves to the previous item. With no previous item the index is -1 and the
        // current item stays.
        if (this.player.getCurrentPosition() >= 3000L && !ignoreStartPos) {
            // Restart the current track
            player.seekTo(-9223372036854775807L);
        } else {
            h00 b = this.player.exoPlayer;
            i00 timeline = b.h();
            int prevIndex = timeline.c() ? -1 : timeline.b(b.i(), b.m(), b.q());
            if (prevIndex != -1) {
                b.a(prevIndex);
            }
        }
        Log.d("VKU::PlayerService", "onSkipToPrevious: ");
        playAudio(getCurrentAudio());
    }

    public long getBufferedPosition() {
        return player != null ? player.exoPlayer.l() : 0L;
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // 3 is ready in ExoPlayer's numbering. The session still receives the stored service
        // state, not the player's.
        if (playbackState == 3) {
            long duration = player == null ? 0L : player.getDuration();
            long position = player == null ? 0L : player.getCurrentPosition();
            float playbackSpeed = player == null ? 0.0F : player.getPlaybackParameters().a;
            mediaSession.a.a(playbackStateBuilder.a(getPlaybackState(), position, playbackSpeed).a());
            updateMediaMetadata();

            // Skipped while the duration is 0 or unknown.
            if (duration > 0L && App.getPlayerViewController(this) != null) {
                ((App) this.getApplicationContext()).playerViewController.setDuration(new BigDecimal(duration).intValueExact());
                ((App) this.getApplicationContext()).playerViewController.setPosition(new BigDecimal(position).intValueExact());
            }
        }
    }

    public void setPreparedAudio(Audio preparedAudio) {
        this.preparedAudio = preparedAudio;
    }

    @SuppressLint("HardwareIds")
    public final void playAudio(Audio newAudio) {
        // The status is broadcast only when online and status_broadcast is on.
        if (App.online && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("status_broadcast", false)) {
            App.broadcastAudioStatus(this, newAudio);
        }

        if (getPreparedAudio() != null) {

            if (!FragmentNavigator.isCacheEnabled()) {
                // createMediaSource2 uses temporary cache keys only while caching is off. Only
                // then are they passed to fg0.a, for every playlist entry.
                for (Audio audio : getPlaylist()) {
                    fg0.a(App.getCache(this), audio.getTempCacheKey());
                }
            }

            if (getPreparedAudio().getAudioPlayingStateChanged() != null) {
                for (LifecycleCallbacks cb : getPreparedAudio().getAudioPlayingStateChanged()) {
                    cb.onStop();
                }
            }
            // Skip a track that cannot be played in the direction of travel
            if (getPlaylist().indexOf(getPreparedAudio()) < getPlaylist().indexOf(newAudio)) {
                if (newAudio == null || newAudio.getUrl() == null || newAudio.getUrl().isEmpty() || !(App.online || App.isAudioCached(this, newAudio))) {
                    MediaControllerCompat controller = MainActivity.mediaController;
                    if (controller != null && controller.a() != null) {

                        MainActivity.mediaController.a().c();
                    }
                }
            } else {
                if (newAudio == null || newAudio.getUrl() == null || newAudio.getUrl().isEmpty() || !(App.online || App.isAudioCached(this, newAudio))) {
                    MediaControllerCompat controller = MainActivity.mediaController;
                    if (controller != null && controller.a() != null) {
                        MainActivity.mediaController.a().d();
                    }
                }
            }
        }

        // preparedAudio moves only to a playable track. After an unplayable one it still holds the
        // last track that could play, and the direction check above compares against it.
        if (newAudio != null && newAudio.getUrl() != null && !newAudio.getUrl().isEmpty() && (App.online || App.isAudioCached(this, newAudio))) {
            setPreparedAudio(newAudio);
        }

        if (newAudio != null && newAudio.getUrl() != null && !newAudio.getUrl().isEmpty() && (App.online || App.isAudioCached(this, newAudio))) {
            if (newAudio.getAudioPlayingStateChanged() != null) {
                for (LifecycleCallbacks cb : newAudio.getAudioPlayingStateChanged()) {
                    cb.onStart();
                }
            }
            mediaSession.a.a(playbackStateBuilder.a(getPlaybackState(), player.getCurrentPosition(), player.getPlaybackParameters().a).a());

            updateMediaMetadata();
            saveLastPlaylist();
            updateWidgets();

            if (((App) this.getApplicationContext()).playerViewController != null) {
                ((App) this.getApplicationContext()).playerViewController.updateControls();
                ((App) this.getApplicationContext()).playerViewController.update();
            }

            // Effects are reapplied on every change to a playable track.
            applyEqualizerSettings(getApplicationContext());
        }
    }

    public void setShuffle(boolean enabled) {
        player.setShuffleModeEnabled(enabled);
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("shuffle", enabled)
                .apply();
        if (App.getPlayerViewController(this) != null) {
            ((App) this.getApplicationContext()).playerViewController.updateControls();
        }
    }

    @Override
    public void a(t90 trackGroups, oe0 trackSelections) {
        Log.d("VKU::PlayerService", "onTracksChanged: ");
    }

    @Override
    public void a(i00 timeline, Object manifest, int reason) {
        Log.d("VKU::PlayerService", "onTimelineChanged: ");
    }

    public final void updateNotification(int playbackState) {
        // All branches share notification id 404. Playing keeps the service in the foreground.
        // Paused posts the notification, then leaves the foreground while keeping it shown. Any
        // other state removes it.
        switch (playbackState) {
            case 3:
                startForeground(404, createNotification().a());
                break;
            case 2:
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                        .notify(404, createNotification().a());
                stopForeground(false);
                break;
            default:
                stopForeground(true);
                break;
        }
    }

    public final i90 createMediaSource2(Audio newAudio) {
        boolean isAudioDownloaded = App.isAudioCached(this, newAudio);
        boolean isCacheEnabled = FragmentNavigator.isCacheEnabled();

        // An HLS stream that is not downloaded gets its own source. A downloaded .m3u8 falls
        // through to the branches below.
        if (newAudio.getUrl().contains(".m3u8") && !isAudioDownloaded) {
            Log.d("VKU::PlayerService", "getMediaSourceFromAudio: ah shit, hls we go again");
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(newAudio.getUrl()));

        } else if (!(isAudioDownloaded || isCacheEnabled)) {
            // Reached when the track is neither downloaded nor caching enabled. The data is stored
            // under the temporary cache key.
            Log.d("VKU::PlayerService", "getMediaSourceFromAudio: using temporary cache key ");

            gf0.a factory = dataSourceFactory;
            n20 extractorsFactory = new n20();
            nf0 loadErrorHandlingPolicy = new nf0();
            String tempCacheKey = newAudio.getTempCacheKey();
            oz.c(true);
            return new l90(Uri.parse(newAudio.getUrl()), factory,
                    extractorsFactory, loadErrorHandlingPolicy,
                    tempCacheKey, 1048576, null);
        } else {

            // Reached when the track is downloaded, caching is enabled, or both. The permanent
            // cache key is used.
            Log.d("VKU::PlayerService", "getMediaSourceFromAudio: expecting at least one true, inCache: " + isAudioDownloaded + ", enable cache: " + isCacheEnabled);

            gf0.a factory = dataSourceFactory;
            n20 extractorsFactory = new n20();
            nf0 loadErrorHandlingPolicy = new nf0();
            String cacheKey = newAudio.getCacheKey();
            oz.c(true);
            return new l90(Uri.parse(newAudio.getUrl()), factory,
                    extractorsFactory, loadErrorHandlingPolicy,
                    cacheKey, 1048576, null);
        }
    }

    public final PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(this, PlayerServiceReborn.class);
        intent.setAction(action);
        // Every action uses request code 0. The distinct action strings keep the PendingIntents
        // apart, because Android compares intents by action and component but not by extras.
        return PendingIntent.getService(this, 0, intent, 0);
    }

    public void seekTo(long position) {
        if (player != null) {
            h00 b = player.exoPlayer;
            b.a(b.i(), position);
        }
    }

    public void addAudio(Audio newAudio, int positionInPlaylist) {
        newAudio = newAudio.clone();
        // The playlist is changed before the queue, so both hold the new item at
        // positionInPlaylist. The stored object is the clone, not the caller's instance.
        playlist.add(positionInPlaylist, newAudio);
        mediaSourceQueue.a(positionInPlaylist, createMediaSource2(newAudio), new Handler(), () -> {
            if (App.getPlayerViewController(PlayerServiceReborn.this) != null) {
                ((App) this.getApplicationContext()).playerViewController.onPlaylistChanged();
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

                if ((oldFragment.l() != null && App.getPlayerViewController(oldFragment.l()) != null))
                    App.getPlayerViewController(oldFragment.l()).onPlaylistChanged();

                RecyclerView recyclerView = oldFragment.recyclerView;
                if ((recyclerView != null && recyclerView.getAdapter() != null)) {
                    oldFragment.recyclerView.getAdapter().c(positionInPlaylist);
                }
                oldFragment.onPlaylistUpdated();
            }

        }
    }

    public void setPlaylist(List<Audio> newPlaylist, int positionInPlaylist) {

        mediaSourceQueue = null;
        mediaSourceQueue = new a90();
        // Compared as sets. A reorder of the same tracks, or a change only in how often a track
        // repeats, does not push a new list to the view controller.
        boolean needUpdateList = !(new HashSet<>(getPlaylist()).equals(new HashSet<>(newPlaylist)));

        playlist.clear();
        playlist.addAll(newPlaylist);

        for (Audio audio : newPlaylist) {
            mediaSourceQueue.a(createMediaSource2(audio));
        }

        // Storing the current state again makes previousPlaybackState equal to playbackState. A
        // later audio focus gain then cannot resume playback based on the state from before this
        // playlist was loaded.
        setPlaybackState(getPlaybackState());

        if (player != null) {
            player.prepare(mediaSourceQueue);
            // Starts at the given index with the unknown-time marker as position, so the player
            // uses that item's default start.
            player.exoPlayer.a(positionInPlaylist, -9223372036854775807L);
        }

        playAudio(getCurrentAudio());

        if (App.getPlayerViewController(this) != null && needUpdateList) {
            ((App) this.getApplicationContext()).playerViewController.setPlaylist(getPlaylist());
        }
    }

    public void addAudios(List<Audio> newAudios, int positionInPlaylist) {
        List<Audio> tempList = new ArrayList<>();

        for (Audio a : newAudios) {
            tempList.add(a.clone());
        }
        // Clones go in at positionInPlaylist. The queue receives their sources in the same order,
        // keeping playlist positions and window indices aligned.
        playlist.addAll(positionInPlaylist, tempList);

        List<i90> temp = new ArrayList<>();

        for (Audio a : tempList) {
            temp.add(createMediaSource2(a));

        }

        mediaSourceQueue.a(positionInPlaylist, temp,
                new Handler(),
                () -> {
                    if (App.getPlayerViewController(this) != null) {
                        ((App) this.getApplicationContext()).playerViewController.onPlaylistChanged();
                    }
                });
        saveLastPlaylist();
        if (App.getPlayerViewController(this) != null && hasPlaylist()) {
            PlayerViewController viewController = ((App) this.getApplicationContext()).playerViewController;
            List<Audio> playlist = this.getPlaylist();
            // Index of the last inserted row. For example, three tracks inserted at 5 give end 7.
            int end = tempList.size() + positionInPlaylist - 1;

            if (viewController.getPlaylistFragment() != null) {

                PlaylistFragment oldFragment = viewController.getPlaylistFragment();

                oldFragment.audios.clear();
                oldFragment.audios.addAll(playlist);
                if ((oldFragment.l() != null && App.getPlayerViewController(oldFragment.l()) != null))
                    App.getPlayerViewController(oldFragment.l()).onPlaylistChanged();

                RecyclerView recyclerView = oldFragment.recyclerView;
                if ((recyclerView != null && recyclerView.getAdapter() != null)) {
                    oldFragment.recyclerView.getAdapter().c.b(positionInPlaylist, end);
                }
                oldFragment.onPlaylistUpdated();
            }
        }
    }

    public void setPlaylistAndNotify(List<Audio> newPlaylist, int positionInPlaylist, boolean play) {

        mediaSourceQueue = null;
        mediaSourceQueue = new a90();
        // Same set comparison as in setPlaylist.
        boolean needUpdateList = !(new HashSet<>(getPlaylist()).equals(new HashSet<>(newPlaylist)));

        playlist.clear();
        playlist.addAll(newPlaylist);

        for (Audio audio : newPlaylist) {
            mediaSourceQueue.a(createMediaSource2(audio));
        }

        if (player != null) {
            player.prepare(mediaSourceQueue);
            player.exoPlayer.a(positionInPlaylist, -9223372036854775807L);
        }

        MediaControllerCompat controller = MainActivity.mediaController;
        // Without a MainActivity controller, play is ignored and the state is set to paused.
        if (controller != null && play) {
            controller.a().b();
        } else {
            setPlaybackState(2);
        }

        if (App.getPlayerViewController(this) != null && needUpdateList) {
            ((App) this.getApplicationContext()).playerViewController.setPlaylist(getPlaylist());
        }
    }

    public void moveAudio(int oldPosition, int newPosition) {
        Audio audio = playlist.get(oldPosition);

        // newPosition indexes the list after removal. For example, moving 0 to 2 in [A, B, C]
        // gives [B, C, A]. The queue is moved by the same pair.
        playlist.remove(oldPosition);
        playlist.add(newPosition, audio);
        mediaSourceQueue.a(oldPosition, newPosition,
                new Handler(),
                () -> {
                    if (App.getPlayerViewController(this) != null) {
                        ((App) this.getApplicationContext()).playerViewController.onPlaylistChanged();
                    }
                });
    }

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
            // Counts as changed unless all three effects were off and stay off. Any effect that
            // was on is therefore reapplied, even when the flags are identical.
            if (equalizedPlayer.equalizerEnabled != enableEqualizer || equalizedPlayer.equalizerEnabled
                    || equalizedPlayer.bassBoostEnabled != bassBoostEnabled || equalizedPlayer.bassBoostEnabled
                    || equalizedPlayer.reverbEnabled != reverberationEnabled || equalizedPlayer.reverbEnabled) {
                settingsChanged = true;
            }
            // Taken before the flags are overwritten. It decides between updating the existing
            // effects, creating them, or releasing them.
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
                // With session id 0 nothing is attached, but the flags and settings above remain
                // stored on the player.
                if (equalizedPlayer.audioSessionId == 0) {
                    Log.w("VKU::EqualizedExoPlayer", "updateEqualizerPrefs: no session id");
                } else if (enableEqualizer) {
                    if (!wasDisabled) {
                        // Effects already exist: only update their properties
                        Equalizer equalizer = equalizedPlayer.equalizer;
                        // Effects are updated in place only when all three objects exist.
                        // Otherwise control falls through and they are created again for the
                        // session.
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
                    equalizedPlayer.initAudioEffects(equalizedPlayer.audioSessionId);
                    equalizedPlayer.openAudioEffectSession(equalizedPlayer.audioSessionId);
                } else if (!wasDisabled) {
                    equalizedPlayer.releaseAudioEffects();
                    equalizedPlayer.closeAudioEffectSession(equalizedPlayer.audioSessionId);
                }
            }
        }

    }

    @Override
    public void a(ExoPlaybackException e) {
        b00.a(this, e);
    }

    @Override
    public void a(zz playbackParameters) {
        b00.a(this, playbackParameters);
    }

    @Override
    public void a(boolean isLoading) {
        b00.b(this, isLoading);
    }

    @Override
    public void b(int repeatMode) {
        b00.a(this, repeatMode);
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
        b00.c(this, shuffleModeEnabled);
    }

    @Override
    public void c(boolean shuffleModeEnabled) {
        b00.a(this, shuffleModeEnabled);
    }

    @Override
    public void d(int state) {
        b00.c(this, state);
    }

    public class PlayerBinder extends Binder {

    }
}
