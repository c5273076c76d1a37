/*
 * Turns an image request into a DataSource of closeable image references. fetchImage asks for a
 * full fetch with no extra listener; fetchImageWithListener takes the decoded-image producer
 * sequence from ProducerSequenceFactory and hands it to submitFetch, which combines listeners,
 * picks the request level, builds a producer context with a fresh request id and adapts the
 * sequence into the returned DataSource. Exceptions raised along the way come back as an
 * immediately failed DataSource rather than being thrown.
 */
package unnamed;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.core.ProducerSequenceFactory;
import com.facebook.imagepipeline.datasource.CloseableProducerToDataSourceAdapter;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.ForwardingRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.SettableProducerContext;
import com.facebook.imagepipeline.producers.ThreadHandoffProducerQueue;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.systrace.FrescoSystrace;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLong;

public class ImageRequestDispatcher {
    public final ProducerSequenceFactory config;
    public final RequestListener requestListeners;
    /**
     * Each submitFetch takes the next value as its request id string, "0", "1" and so on;
     * getAndIncrement keeps ids distinct across threads.
     */
    public AtomicLong requestCounter;
    public final CacheKeyFactory cacheKeyFactory;
    public final MemoryCache<CacheKey, CloseableImage> bitmapCache;

    private static final CancellationException PREFETCH_EXCEPTION = new CancellationException("Prefetching is not enabled");

    public ImageRequestDispatcher(final ProducerSequenceFactory config,
            Set<RequestListener> requestListeners,
            Supplier<Boolean> isPrefetchEnabledSupplier,
            MemoryCache<CacheKey, CloseableImage> bitmapMemoryCache,
            MemoryCache<CacheKey, PooledByteBuffer> bitmapEncodedMemoryCache,
            BufferedDiskCache mainBufferedDiskCache,
            BufferedDiskCache smallImageBufferedDiskCache,
            CacheKeyFactory cacheKeyFactory,
            ThreadHandoffProducerQueue threadHandoffProducerQueue,
            Supplier<Boolean> useBitmapCacheSupplier,
            Supplier<Boolean> useDiskCacheSupplier) {
        requestCounter = new AtomicLong();
        this.config = config;
        // The listener set is wrapped once so the whole set can be passed on as a single
        // RequestListener.
        this.requestListeners = new ForwardingRequestListener(requestListeners);
        this.bitmapCache = bitmapMemoryCache;
        this.cacheKeyFactory = cacheKeyFactory;
    }

    public DataSource<CloseableReference<CloseableImage>> fetchImage(
            ImageRequest imageRequest,
            Object callerContext) {
        // FULL_FETCH is only the caller's lowest level; submitFetch may still raise it from the
        // request.
        return fetchImageWithListener(imageRequest, callerContext, ImageRequest.RequestLevel.FULL_FETCH, null);
    }

    public DataSource<CloseableReference<CloseableImage>> fetchImageWithListener(
            ImageRequest imageRequest,
            Object callerContext,
            ImageRequest.RequestLevel lowestPermittedRequestLevel,
            RequestListener requestListener) {
        try {
            // Exceptions thrown while the producer sequence is built reach the caller as a failed
            // DataSource, not as a throw.
            return submitFetch(config.getDecodedImageProducerSequence(imageRequest), imageRequest, lowestPermittedRequestLevel, callerContext, requestListener);
        } catch (Exception e) {
            return DataSources.immediateFailedDataSource(e);
        }
    }

    public final <T> DataSource<CloseableReference<T>> submitFetch(
            Producer<CloseableReference<T>> producerSequence,
            ImageRequest imageRequest,
            ImageRequest.RequestLevel lowestPermittedRequestLevel,
            Object callerContext,
            RequestListener requestListener) {
        FrescoSystrace.isTracing();

        // Combine the shared listeners with the per-call and per-request ones
        final RequestListener combinedRequestListener;
        // Only non-null listeners are wrapped: when both are null the shared listener is used as
        // is and no wrapper is created, and with both present the order is shared, per-call, then
        // per-request.
        if (requestListener == null) {
            if (imageRequest.getRequestListener() == null) {
                combinedRequestListener = this.requestListeners;
            } else {
                combinedRequestListener = new ForwardingRequestListener(this.requestListeners, imageRequest.getRequestListener());
            }
        } else {
            if (imageRequest.getRequestListener() == null) {
                combinedRequestListener = new ForwardingRequestListener(this.requestListeners, requestListener);
            } else {
                combinedRequestListener = new ForwardingRequestListener(
                        this.requestListeners,
                        requestListener,
                        imageRequest.getRequestListener());
            }
        }

        try {
            // Whichever level has the larger value wins, so the request's own level can raise the
            // caller's limit but never lower it.
            ImageRequest.RequestLevel resolvedLowestPermittedRequestLevel =
                    (imageRequest.getLowestPermittedRequestLevel().getValue() > lowestPermittedRequestLevel.getValue())
                            ? imageRequest.getLowestPermittedRequestLevel()
                            : lowestPermittedRequestLevel;

            // The boolean false is the prefetch flag; intermediate results are expected when
            // progressive rendering is on or when the source is not a network URI, e.g. a local
            // file.
            SettableProducerContext settableProducerContext = new SettableProducerContext(
                    imageRequest,
                    String.valueOf(requestCounter.getAndIncrement()),
                    combinedRequestListener,
                    callerContext,
                    resolvedLowestPermittedRequestLevel,
                    false,
                    imageRequest.getProgressiveRenderingEnabled() || !UriUtil.isNetworkUri(imageRequest.getSourceUri()),
                    imageRequest.getPriority());
            FrescoSystrace.isTracing();
            // The adapter ties the producer sequence to this context and reports results and
            // failures through the returned DataSource and the combined listener.
            DataSource<CloseableReference<T>> dataSource = CloseableProducerToDataSourceAdapter.create(
                    producerSequence,
                    settableProducerContext,
                    combinedRequestListener);
            FrescoSystrace.isTracing();
            return dataSource;
        } catch (Exception e) {
            return DataSources.immediateFailedDataSource(e);
        } finally {
            FrescoSystrace.isTracing();
        }
    }
}
