package unnamed;

import com.facebook.common.memory.PooledByteBuffer;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds a data source for each image request. It combines the shared listeners with per-call and
 * per-request ones.
 */
public class ImageRequestDispatcher {
    public final dt config;
    public final yt requestListeners;
    public AtomicLong requestCounter;
    public final tr encodedCache;
    public final es<fl, qt> bitmapCache;

    private static final CancellationException PREFETCH_EXCEPTION = new CancellationException("Prefetching is not enabled");

    public ImageRequestDispatcher(final dt config,
            Set<yt> requestListeners,
            nm<Boolean> isPrefetchEnabledSupplier,
            es<fl, qt> bitmapMemoryCache,
            es<fl, PooledByteBuffer> bitmapEncodedMemoryCache,
            rr defaultThreadHandoffProducerQueue,
            rr fileCacheIOProducerQueue,
            tr mainDiskStorageCache,
            jx cacheKeyFactory,
            nm<Boolean> useBitmapCacheSupplier,
            nm<Boolean> useDiskCacheSupplier) {
        requestCounter = new AtomicLong();
        this.config = config;
        this.requestListeners = new xt(requestListeners);
        this.bitmapCache = bitmapMemoryCache;
        this.encodedCache = mainDiskStorageCache;
    }

    public wn<en<qt>> fetchImage(
            qx imageRequest,
            Object callerContext) {
        // FULL_FETCH is the lowest level this overload permits.
        return fetchImageWithListener(imageRequest, callerContext, qx.b.FULL_FETCH, null);
    }

    public wn<en<qt>> fetchImageWithListener(
            qx imageRequest,
            Object callerContext,
            qx.b lowestPermittedRequestLevel,
            yt requestListener) {
        // Any exception while building the producer sequence comes back as a failed result instead
        // of being thrown.
        try {
            return submitFetch(config.a(imageRequest), imageRequest, lowestPermittedRequestLevel, callerContext, requestListener);
        } catch (Exception e) {
            return n.a(e);
        }
    }

    public final <T> wn<en<T>> submitFetch(
            bx<en<T>> producerSequence,
            qx imageRequest,
            qx.b lowestPermittedRequestLevel,
            Object callerContext,
            yt requestListener) {
        vx.b();

        // Combine the shared listeners with the per-call and per-request ones
        final yt combinedRequestListener;
        if (requestListener == null) {
            if (imageRequest.o == null) {
                combinedRequestListener = this.requestListeners;
            } else {
                combinedRequestListener = new xt(this.requestListeners, imageRequest.o);
            }
        } else {
            if (imageRequest.o == null) {
                combinedRequestListener = new xt(this.requestListeners, requestListener);
            } else {
                combinedRequestListener = new xt(
                        this.requestListeners,
                        requestListener,
                        imageRequest.o);
            }
        }

        try {
            // Whichever level has the larger c wins, so the request's own level can raise the
            // caller's limit but never lower it.
            qx.b resolvedLowestPermittedRequestLevel =
                    (imageRequest.k.c > lowestPermittedRequestLevel.c)
                            ? imageRequest.k
                            : lowestPermittedRequestLevel;

            gx settableProducerContext = new gx(
                    imageRequest,
                    String.valueOf(requestCounter.getAndIncrement()),
                    combinedRequestListener,
                    callerContext,
                    resolvedLowestPermittedRequestLevel,
                    false,
                    imageRequest.e || !on.g(imageRequest.b),
                    imageRequest.j);
            vx.b();
            ht dataSource = new ht<>(
                    producerSequence,
                    settableProducerContext,
                    combinedRequestListener);
            vx.b();
            return dataSource;
        } catch (Exception e) {
            return n.a(e);
        } finally {
            vx.b();
        }
    }
}
