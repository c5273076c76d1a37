package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.util.Log;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * The service's ExoPlayer with an equalizer, a bass boost and a preset reverb attached to its
 * audio session. PlayerServiceReborn.applyEqualizerSettings stores the flags and settings read
 * from the preferences here, then asks for the effects to be created, updated or released.
 */
public class EqualizedExoPlayer {

    public final Context context;
    public final SimpleExoPlayer exoPlayer;

    public Equalizer equalizer;
    public BassBoost bassBoost;
    public PresetReverb presetReverb;

    public boolean equalizerEnabled;
    public boolean bassBoostEnabled;
    public boolean reverbEnabled;

    public Equalizer.Settings equalizerSettings;
    public BassBoost.Settings bassBoostSettings;
    public PresetReverb.Settings reverbSettings;

    /**
     * 0 while the player has no session yet.
     */
    public int audioSessionId;

    public EqualizedExoPlayer(Context context, SimpleExoPlayer exoPlayer) {
        this.context = context;
        this.exoPlayer = exoPlayer;
        // The code was written for ExoPlayer 2.10, which only logged a call from another thread; 2.14 throws by default.
        // MediaSessionArtLoader reads the current track on Fresco's decode thread, so the player keeps 2.10's behaviour.
        exoPlayer.setThrowsWhenUsingWrongThread(false);
        this.audioSessionId = exoPlayer.getAudioSessionId();
        exoPlayer.addAudioListener(new AudioListener() {
            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {
                // The effects belong to a session, so a new session gets new effects.
                int oldSessionId = EqualizedExoPlayer.this.audioSessionId;
                EqualizedExoPlayer.this.audioSessionId = audioSessionId;
                if (equalizerEnabled) {
                    closeAudioEffectSession(oldSessionId);
                    initAudioEffects(audioSessionId);
                    openAudioEffectSession(audioSessionId);
                }
            }
        });
    }

    /**
     * Creates the three effects on the session, applies the stored settings and enables each
     * effect by its flag.
     */
    public void initAudioEffects(int audioSessionId) {
        releaseAudioEffects();
        try {
            equalizer = new Equalizer(0, audioSessionId);
            if (equalizerSettings != null) {
                equalizer.setProperties(equalizerSettings);
            }
            equalizer.setEnabled(equalizerEnabled);

            bassBoost = new BassBoost(0, audioSessionId);
            if (bassBoostSettings != null) {
                bassBoost.setProperties(bassBoostSettings);
            }
            bassBoost.setEnabled(bassBoostEnabled);

            presetReverb = new PresetReverb(0, audioSessionId);
            if (reverbSettings != null) {
                presetReverb.setProperties(reverbSettings);
            }
            presetReverb.setEnabled(reverbEnabled);
        } catch (RuntimeException e) {
            Log.w("VKU::EqualizedExoPlayer", "initAudioEffects: effects unavailable", e);
            releaseAudioEffects();
        }
    }

    public void releaseAudioEffects() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (presetReverb != null) {
            presetReverb.release();
            presetReverb = null;
        }
    }

    /**
     * Tells system effect panels that this session plays music.
     */
    public void openAudioEffectSession(int audioSessionId) {
        Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        context.sendBroadcast(intent);
    }

    public void closeAudioEffectSession(int audioSessionId) {
        Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void prepare(MediaSource mediaSource) {
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
    }

    public boolean getPlayWhenReady() {
        return exoPlayer.getPlayWhenReady();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    public int getPlaybackState() {
        return exoPlayer.getPlaybackState();
    }

    public PlaybackParameters getPlaybackParameters() {
        return exoPlayer.getPlaybackParameters();
    }

    public int getRepeatMode() {
        return exoPlayer.getRepeatMode();
    }

    public void setRepeatMode(int repeatMode) {
        exoPlayer.setRepeatMode(repeatMode);
    }

    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        exoPlayer.setShuffleModeEnabled(shuffleModeEnabled);
    }

    public int getCurrentWindowIndex() {
        return exoPlayer.getCurrentWindowIndex();
    }

    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    public long getPosition() {
        return exoPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return exoPlayer.getDuration();
    }

    public long getContentDuration() {
        return exoPlayer.getContentDuration();
    }

    /**
     * Seeks within the current track.
     */
    public void seekTo(long position) {
        exoPlayer.seekTo(position);
    }

    public void setVolume(float volume) {
        exoPlayer.setVolume(volume);
    }
}
