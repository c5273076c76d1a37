/*
 * Plain holder for image-pipeline setup: a notifier, an executor, resources, a drawable factory,
 * an image memory cache, a boolean supplier and a list of drawable factories. It has no logic;
 * every field is public and mutable, and each starts null.
 */
package unnamed;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import android.content.res.Resources;

import java.util.concurrent.Executor;

public class PipelineConfig {
    public MainThreadNotifier pipelineDelegate;
    public Executor executor;
    public Resources resources;
    public DrawableFactory imageRequestConfig;
    public MemoryCache<CacheKey, CloseableImage> memoryCache;
    public Supplier<Boolean> supportFlag;
    public GenericArrayList<DrawableFactory> bitmapPool;
}
