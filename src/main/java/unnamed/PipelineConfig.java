package unnamed;

import android.content.res.Resources;

import java.util.concurrent.Executor;

public class PipelineConfig {
    public MainThreadNotifier pipelineDelegate;
    public Executor executor;
    public Resources resources;
    public ImageFetcher imageRequestConfig;
    public ResourceCache<CacheKey, CacheValue> memoryCache;
    public Supplier<Boolean> supportFlag;
    public GenericArrayList<ImageFetcher> bitmapPool;
}
