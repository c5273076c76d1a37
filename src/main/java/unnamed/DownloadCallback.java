package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.cache.CacheWriter;

/**
 * Progress of the mini player sheet's "cache" action, which runs on a worker thread: each step is
 * handed to the player controller on the main thread as a percentage.
 */
public class DownloadCallback implements CacheWriter.ProgressListener {

    public final PlayerViewController controller;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadCallback(PlayerViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        // An unknown length (-1) reports nothing until the end, when the cached bytes are all there
        // is.
        if (requestLength <= 0) {
            return;
        }
        int percent = (int) (bytesCached * 100 / requestLength);
        handler.post(() -> controller.updateCacheProgress(percent));
    }
}
