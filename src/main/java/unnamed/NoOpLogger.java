package unnamed;

import java.util.Map;

/**
 * Listener whose callbacks all do nothing. Use it where a yt is required but no events are wanted.
 */
public class NoOpLogger implements yt {
    @Override
    public void a(String requestId) {
    }

    @Override
    public void a(String requestId, String producerName) {
    }

    @Override
    public void a(String requestId, String producerName, String eventName) {
    }

    @Override
    public void a(
            String requestId,
            String producerName,
            Throwable throwable,
            Map<String, String> extraMap) {
    }

    @Override
    public void a(String requestId, String producerName, Map<String, String> extraMap) {
    }

    @Override
    public void a(String requestId, String producerName, boolean success) {
    }

    @Override
    public void a(
            qx request,
            Object callerContext,
            String requestId,
            boolean isPrefetch) {

    }

    @Override
    public void a(qx request, String requestId, Throwable throwable, boolean isPrefetch) {

    }

    @Override
    public void a(qx imageRequest, String requestId, boolean isPrefetch) {

    }

    /**
     * The only callback with a result. It answers false for every producer name.
     */
    @Override
    public boolean b(String producerName) {
        return false;
    }

    @Override
    public void b(
            String requestId,
            String producerName,
            Map<String, String> extraMap) {

    }
}
