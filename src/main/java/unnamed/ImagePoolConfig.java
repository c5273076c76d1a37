/*
 * Resolves image pipeline pool and cache settings from a builder, substituting a default for each
 * builder field left null and for a maximum pool size that is not positive. The builder is a plain
 * holder with public fields and static getters; the constructor reads it once, so later changes to
 * a builder do not reach a config already built. Default pools come from fixed bucket tables, and
 * the small bitmap pool's caps scale with the heap limit the runtime reports.
 */
package unnamed;

import android.util.SparseIntArray;

import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.memory.DefaultBitmapPoolParams;
import com.facebook.imagepipeline.memory.DefaultFlexByteArrayPoolParams;
import com.facebook.imagepipeline.memory.NoOpPoolStatsTracker;
import com.facebook.imagepipeline.memory.PoolParams;
import com.facebook.imagepipeline.memory.PoolStatsTracker;
import com.facebook.imagepipeline.systrace.FrescoSystrace;

public class ImagePoolConfig {
    public final PoolParams bitmapPool;
    public final PoolStatsTracker bitmapPoolParams;
    public final PoolParams decodedMemoryPool;
    public final MemoryTrimmableRegistry memoryTrimmableRegistry;
    public final PoolStatsTracker smallBitmapPoolParams;
    public final PoolParams smallBitmapPool;
    public final PoolStatsTracker animatedBitmapPoolParams;
    public final PoolParams animatedBitmapPool;
    public final String cacheKeyPrefix;
    /**
     * Copied as given; unlike maxPoolSize it has no default, so 0 stays 0.
     */
    public final int maxBitmapSize;
    public final int maxPoolSize;

    public ImagePoolConfig(ImagePoolConfigBuilder imagePoolConfigBuilder) {
        FrescoSystrace.isTracing();
        // Null falls back to DefaultBitmapPoolParams.get(); the same null-means-default rule holds
        // for each reference field below.
        this.bitmapPool = ImagePoolConfigBuilder.getBitmapPool(imagePoolConfigBuilder) == null
                ? DefaultBitmapPoolParams.get()
                : ImagePoolConfigBuilder.getBitmapPool(imagePoolConfigBuilder);
        // A null tracker becomes the shared no-op tracker.
        this.bitmapPoolParams = ImagePoolConfigBuilder.getBitmapPoolParams(imagePoolConfigBuilder) == null
                ? NoOpPoolStatsTracker.getInstance()
                : ImagePoolConfigBuilder.getBitmapPoolParams(imagePoolConfigBuilder);
        if (ImagePoolConfigBuilder.getDecodedMemoryPool(imagePoolConfigBuilder) == null) {
            // Six buckets: 131072, 262144, 524288, 1048576, 2097152 and 4194304 bytes. Each allows
            // DEFAULT_MAX_NUM_THREADS entries.
            int maxPerBucket = DefaultFlexByteArrayPoolParams.DEFAULT_MAX_NUM_THREADS;
            // Buckets from 128 KB up to 4 MB, doubling each step
            SparseIntArray sparseArray = new SparseIntArray();
            // The loop ends once size doubles past 4194304 to 8388608, so 4194304 itself is
            // included.
            for (int size = 131072; size <= 4194304; size *= 2) {
                sparseArray.put(size, maxPerBucket);
            }
            // Soft cap 4194304 bytes and hard cap maxPerBucket times 4194304, so 4 threads would
            // give 16777216; the smallest and largest bucket sizes match the loop bounds.
            decodedMemoryPool = new PoolParams(4194304, maxPerBucket * 4194304, sparseArray, 131072, 4194304, DefaultFlexByteArrayPoolParams.DEFAULT_MAX_NUM_THREADS);
        } else {
            decodedMemoryPool = ImagePoolConfigBuilder.getDecodedMemoryPool(imagePoolConfigBuilder);
        }
        this.memoryTrimmableRegistry = ImagePoolConfigBuilder.getMemoryTrimmableRegistry(imagePoolConfigBuilder) == null
                ? NoOpMemoryTrimmableRegistry.getInstance()
                : ImagePoolConfigBuilder.getMemoryTrimmableRegistry(imagePoolConfigBuilder);
        // Default small pool: buckets of 1024 to 131072 bytes allow 5 entries each, 262144 to
        // 1048576 allow 2 each.
        if (ImagePoolConfigBuilder.getSmallBitmapPool(imagePoolConfigBuilder) == null) {
            SparseIntArray sparseArray = new SparseIntArray();
            sparseArray.put(1024, 5);
            sparseArray.put(2048, 5);
            sparseArray.put(4096, 5);
            sparseArray.put(8192, 5);
            sparseArray.put(16384, 5);
            sparseArray.put(32768, 5);
            sparseArray.put(65536, 5);
            sparseArray.put(131072, 5);
            sparseArray.put(262144, 2);
            sparseArray.put(524288, 2);
            sparseArray.put(1048576, 2);
            // maxMemory is a long; clamping to Integer.MAX_VALUE before the int cast keeps a large
            // heap from wrapping to a negative value.
            int i = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
            // Soft cap by heap size: under 16 MiB gives 3 MiB, under 32 MiB gives 6 MiB, otherwise
            // 12 MiB; e.g. a 256 MiB heap gets 12582912.
            int i2 = i < 16777216 ? 3145728 : i < 33554432 ? 6291456 : 12582912;
            int i3 = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
            // Hard cap is half the heap under 16 MiB, else three quarters; dividing by 4 before
            // multiplying keeps it in int range, so a 268435456-byte heap gives 201326592.
            smallBitmapPool = new PoolParams(i2, i3 < 16777216 ? i3 / 2 : (i3 / 4) * 3, sparseArray);
        } else {
            smallBitmapPool = ImagePoolConfigBuilder.getSmallBitmapPool(imagePoolConfigBuilder);
        }
        this.smallBitmapPoolParams = ImagePoolConfigBuilder.getSmallBitmapPoolParams(imagePoolConfigBuilder) == null
                ? NoOpPoolStatsTracker.getInstance()
                : ImagePoolConfigBuilder.getSmallBitmapPoolParams(imagePoolConfigBuilder);

        if (ImagePoolConfigBuilder.getAnimatedBitmapPool(imagePoolConfigBuilder) == null) {
            SparseIntArray sparseArray = new SparseIntArray();
            sparseArray.put(16384, 5);
            // One 16384-byte bucket holding up to 5 entries; the soft cap 81920 is exactly 5 ×
            // 16384 and the hard cap is 1 MiB.
            animatedBitmapPool = new PoolParams(81920, 1048576, sparseArray);
        } else {
            animatedBitmapPool = ImagePoolConfigBuilder.getAnimatedBitmapPool(imagePoolConfigBuilder);
        }
        this.animatedBitmapPoolParams = ImagePoolConfigBuilder.getAnimatedBitmapPoolParams(imagePoolConfigBuilder) == null
                ? NoOpPoolStatsTracker.getInstance()
                : ImagePoolConfigBuilder.getAnimatedBitmapPoolParams(imagePoolConfigBuilder);
        // A null prefix becomes "legacy".
        this.cacheKeyPrefix = ImagePoolConfigBuilder.getCacheKeyPrefix(imagePoolConfigBuilder) == null
                ? "legacy"
                : ImagePoolConfigBuilder.getCacheKeyPrefix(imagePoolConfigBuilder);
        this.maxBitmapSize = imagePoolConfigBuilder.maxBitmapSize;
        // Any value of 0 or below, negatives included, is replaced by 4194304.
        this.maxPoolSize = ImagePoolConfigBuilder.getMaxPoolSize(imagePoolConfigBuilder) > 0
                ? ImagePoolConfigBuilder.getMaxPoolSize(imagePoolConfigBuilder)
                : 4194304;
        FrescoSystrace.isTracing();
    }

    public PoolParams getSmallBitmapPool() {
        return smallBitmapPool;
    }

    public PoolStatsTracker getSmallBitmapPoolParams() {
        return smallBitmapPoolParams;
    }

    /**
     * Has no setters: callers assign the public fields directly. ImagePoolConfig reads them
     * through the static getters, except maxBitmapSize, which it reads as a field.
     */
    public static class ImagePoolConfigBuilder {
        public PoolParams bitmapPool;
        public PoolStatsTracker bitmapPoolParams;
        public PoolParams decodedMemoryPool;
        public MemoryTrimmableRegistry memoryTrimmableRegistry;
        public PoolStatsTracker smallBitmapPoolParams;
        public PoolParams smallBitmapPool;
        public PoolStatsTracker animatedBitmapPoolParams;
        public PoolParams animatedBitmapPool;
        public String cacheKeyPrefix;

        public int maxBitmapSize;
        public int maxPoolSize;

        /**
         * Every field starts null or 0, so all defaults apply until set.
         */
        public ImagePoolConfigBuilder() {
        }

        public static PoolStatsTracker getAnimatedBitmapPoolParams(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.animatedBitmapPoolParams;
        }

        public static PoolParams getAnimatedBitmapPool(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.animatedBitmapPool;
        }

        public static String getCacheKeyPrefix(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.cacheKeyPrefix;
        }

        public static PoolStatsTracker getSmallBitmapPoolParams(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.smallBitmapPoolParams;
        }

        public static PoolParams getSmallBitmapPool(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.smallBitmapPool;
        }

        public static MemoryTrimmableRegistry getMemoryTrimmableRegistry(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.memoryTrimmableRegistry;
        }

        public static PoolParams getDecodedMemoryPool(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.decodedMemoryPool;
        }

        public static PoolStatsTracker getBitmapPoolParams(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.bitmapPoolParams;
        }

        public static PoolParams getBitmapPool(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.bitmapPool;
        }

        public static int getMaxPoolSize(ImagePoolConfigBuilder imagePoolConfigBuilder) {
            return imagePoolConfigBuilder.maxPoolSize;
        }
    }
}
