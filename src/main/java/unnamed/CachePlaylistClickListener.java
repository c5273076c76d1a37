package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Services.ExoDownloadService;

/**
 * The cache button of a playlist's header: caches every track of the playlist for offline use.
 */
public class CachePlaylistClickListener implements View.OnClickListener {
    public final PlaylistAdapter2 adapter;

    public CachePlaylistClickListener(PlaylistAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!App.hasStoragePermissions(adapter.context)) {
            App.requestStoragePermissions((Activity) adapter.context);
            return;
        }
        if (adapter.audios == null || adapter.audios.isEmpty()) return;
        Playlist playlist = adapter.playlist;
        playlist.setAudios(adapter.audios);
        // The playlist is registered first, so the service can report progress against it.
        ExoDownloadService.cachingPlaylists.add(playlist);
        for (Audio audio : adapter.audios) {
            if (audio.getUrl() == null || audio.getUrl().isEmpty()) continue;
            // "ownerId_id" is both the download id and the cache key.
            String id = audio.getOwnerId() + "_" + audio.getId();
            DownloadRequest request = new DownloadRequest.Builder(id, Uri.parse(audio.getUrl())).setCustomCacheKey(id).build();
            ExoDownloadService.cachingAudios.add(audio);
            DownloadService.sendAddDownload(adapter.context, ExoDownloadService.class, request, true);
        }
        v.setVisibility(View.GONE);
    }
}
