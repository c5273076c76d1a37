/*
 * Runs ExoPlayer's download service over the app's shared DownloadManager and relays its events to
 * the app's cache listeners and saved music. The static cachingAudios and cachingPlaylists lists
 * are matched against each download's custom cache key in onDownloadChanged and
 * getForegroundNotification. A completed download marks its audio saved and, when it is the last
 * track of a playlist that holds it, saves that playlist too. The base class calls
 * getForegroundNotification while downloads run, and that method also forwards percentages to
 * listeners. Both lists are emptied when the service is destroyed.
 */
package ru.dralerix.vku.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.SavedMusic;
import ru.dralerix.vku.R;

import unnamed.AudioCacheListener;

public class ExoDownloadService extends com.google.android.exoplayer2.offline.DownloadService {

    /**
     * Static and reachable from the rest of the app; plain ArrayLists, emptied in onDestroy.
     */
    public static List<Audio> cachingAudios = new ArrayList<>();
    public static List<Playlist> cachingPlaylists = new ArrayList<>();

    public DownloadNotificationHelper notificationHelper;

    public ExoDownloadService() {
        // In order: foreground notification id, a 1000 ms refresh interval for the progress
        // notification, the channel id, its name resource, and 0 for no channel description.
        // onDownloadChanged posts under the same id, so its completed or failed notice takes that
        // slot.
        super(133228, 1000L, "ru.dralerix.emd.Services.ExoDownloadService", R.string.exo_download_notification_channel_name, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Same channel id as the constructor's, so the helper's notifications use the channel the
        // base class sets up.
        notificationHelper = new DownloadNotificationHelper(this, "ru.dralerix.emd.Services.ExoDownloadService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cachingAudios.clear();
        cachingPlaylists.clear();

        Log.d("VKU::ExoDownloadService", "onDestroy: clean up");
    }

    /**
     * Finds the audio by cache key, not equals, then returns indexOf of the matched element, which
     * uses equals and gives the first equal position. With keys a, b, c and an audio keyed b the
     * result is 1; a null list or no match gives -1.
     */
    public final int indexOfAudioInPlaylist(Audio audio, Playlist playlist) {
        if (playlist.getAudios() == null)
            return -1;

        for (Audio audio1 : playlist.getAudios()) {
            if (audio1.getCacheKey().equals(audio.getCacheKey())) {
                return playlist.getAudios().indexOf(audio1);
            }
        }

        return -1;
    }

    @Override
    public void onDownloadChanged(Download download) {
        Notification notification;

        switch (download.state) {
            // completed
            case 3: {
                // Only the first audio with a matching key is handled; the break below ends the
                // scan.
                for (Audio audio : cachingAudios) {
                    if (download.request.customCacheKey != null && download.request.customCacheKey.equals(audio.getCacheKey())) {
                        Playlist playlist = null;
                        if (cachingPlaylists != null) {
                            // The first playlist whose audios contain this one, by Audio.equals,
                            // is taken as its playlist.
                            for (Playlist playlist1 : cachingPlaylists) {
                                if (playlist1.getAudios() != null && playlist1.getAudios().contains(audio)) {
                                    playlist = playlist1;
                                    break;
                                }
                            }
                        }

                        if (playlist != null && playlist.getAudioCacheListener() != null) {
                            // A playlist counts as done when its last position finishes: with 5
                            // audios, index 4 completes it, while index 2 reports onProgress(2,
                            // 4).
                            if (indexOfAudioInPlaylist(audio, playlist) == playlist.getAudios().size() - 1) {
                                for (AudioCacheListener listener : playlist.getAudioCacheListener())
                                    listener.onCompleted();

                                SavedMusic savedMusic = App.loadSavedMusic();

                                // indexOf uses Playlist.equals; a playlist already saved is not
                                // added again, though its JSON file below is still rewritten.
                                if (savedMusic.getPlaylists().indexOf(playlist) == -1) {
                                    savedMusic.getPlaylists().add(0, playlist);
                                    App.saveSavedMusic(savedMusic);
                                }

                                // Written as owner_id.json in the data directory.
                                String file = App.getDataDirectory() + "/" + String.format("%s_%s.json", playlist.getOwnerId(), playlist.getId());
                                App.writeJsonFile(file, playlist);
                            } else {
                                for (AudioCacheListener listener : playlist.getAudioCacheListener())
                                    listener.onProgress(indexOfAudioInPlaylist(audio, playlist), playlist.getAudios().size() - 1);
                            }
                        }

                        // Audio listeners hear of completion whether or not a playlist matched.
                        if (audio.getAudioCacheListener() != null) {
                            for (AudioCacheListener listener : audio.getAudioCacheListener())
                                listener.onCompleted();
                        }

                        App.addAudioToSaved(audio);

                        break;
                    }
                }

                // The message is the request's custom data read as UTF-8; with a null content
                // intent a tap opens nothing.
                notification = notificationHelper.buildDownloadCompletedNotification(this, android.R.drawable.stat_sys_download_done, null, Util.fromUtf8Bytes(download.request.data));
                break;
            }
            // failed
            case 4: {
                for (Audio audio : cachingAudios) {
                    // The listener check is part of the match, so an audio without listeners is
                    // neither told nor removed from saved.
                    if (download.request.customCacheKey != null && download.request.customCacheKey.equals(audio.getCacheKey())
                            && audio.getAudioCacheListener() != null) {
                        for (AudioCacheListener listener : audio.getAudioCacheListener())
                            listener.onFailed();

                        App.removeAudioFromSaved(audio);

                        break;
                    }
                }

                notification = notificationHelper.buildDownloadFailedNotification(this, android.R.drawable.stat_sys_download_done, null, Util.fromUtf8Bytes(download.request.data));
                break;
            }
            // Other states, such as queued or downloading, return here and leave the notification
            // as it is.
            default:
                return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null) {
            notificationManager.notify(133228, notification);
        } else {
            notificationManager.cancel(133228);
        }
    }

    @Override
    public DownloadManager getDownloadManager() {
        // Called by the base class for its manager; App.initPlayer runs with this service as
        // context before App.mediaCache is returned.
        App.initPlayer(this);
        return App.mediaCache;
    }

    public void onIdle() {

    }

    @Override
    public Notification getForegroundNotification(List<Download> downloads) {
        // Stays null, giving no message line, when nothing is downloading or no listed audio
        // matches the first download.
        String text = null;

        if (downloads.size() > 0) {
            // Only the first download names the notification and has its percent forwarded.
            Download download = downloads.get(0);

            if (download != null) {
                Audio audio = null;

                if (cachingAudios != null) {
                    for (Audio audio1 : cachingAudios) {
                        if (audio1.getCacheKey().equals(download.request.customCacheKey)) {
                            audio = audio1;
                            break;
                        }
                    }
                }

                if (audio != null) {
                    text = String.format("%s - %s", audio.getArtist(), audio.getTitle());

                    if (audio.getAudioCacheListener() != null) {
                        for (AudioCacheListener listener : audio.getAudioCacheListener())
                            listener.onProgress((int) download.getPercentDownloaded(), 100);
                    }
                }
            }
        }

        // A null content id targets every download and 1 is a nonzero stop reason, so tapping the
        // notification stops all downloads; true sends it as a foreground start.
        Intent notificationIntent = buildSetStopReasonIntent(this, ExoDownloadService.class, null, 1, true);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        return notificationHelper.buildProgressNotification(this, android.R.drawable.stat_sys_download, pendingIntent, text, downloads);
    }

    /**
     * Downloads run only while the service runs; no scheduler restarts them.
     */
    @Override
    public Scheduler getScheduler() {
        return null;
    }
}
