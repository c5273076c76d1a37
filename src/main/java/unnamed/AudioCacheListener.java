package unnamed;

/**
 * Told about the caching of one track (or of a whole playlist): download progress, the end of
 * the download, its failure, and the removal of the cached copy.
 */
public interface AudioCacheListener {
    void onProgress(int progress, int max);

    void onCompleted();

    void onFailed();

    void onCacheRemoved();
}
