package unnamed;

public interface ConnectionResultSource {

    void addListener(SourceListener listener);

    /**
     * The result is delivered as a PendingTask rather than returned directly.
     */
    PendingTask<SourceResult> getResult(boolean forceRefresh);
}
