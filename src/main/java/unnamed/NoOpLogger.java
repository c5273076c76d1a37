/*
 * Implements RequestListener with an empty body for each callback it overrides, so attaching it to
 * a request changes nothing about the request. The one method with a result, requiresExtraMap,
 * returns false for any producer name.
 */
package unnamed;

import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;

public class NoOpLogger implements RequestListener {
    @Override
    public void onRequestCancellation(String requestId) {
    }

    @Override
    public void onProducerStart(String requestId, String producerName) {
    }

    @Override
    public void onProducerEvent(String requestId, String producerName, String eventName) {
    }

    @Override
    public void onProducerFinishWithFailure(
            String requestId,
            String producerName,
            Throwable throwable,
            Map<String, String> extraMap) {
    }

    @Override
    public void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, String> extraMap) {
    }

    @Override
    public void onUltimateProducerReached(String requestId, String producerName, boolean success) {
    }

    /**
     * Prefetch and normal request starts are treated alike: both are ignored.
     */
    @Override
    public void onRequestStart(
            ImageRequest request,
            Object callerContext,
            String requestId,
            boolean isPrefetch) {

    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {

    }

    @Override
    public void onRequestSuccess(ImageRequest imageRequest, String requestId, boolean isPrefetch) {

    }

    @Override
    public boolean requiresExtraMap(String producerName) {
        // Returning false for every producer name tells producers this listener needs no extra
        // map, so they need not build one for it.
        return false;
    }

    @Override
    public void onProducerFinishWithCancellation(
            String requestId,
            String producerName,
            Map<String, String> extraMap) {

    }
}
