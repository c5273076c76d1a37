/*
 * Supplies two ways to run work: a thread pool for background tasks and an executor that hands
 * tasks to the Android main thread. Pool sizes come from the processor count read once at class
 * load.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutor {

    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 processors this gives 5 core threads, and MAX_POOL_SIZE gives 4 * 2 + 1 = 9.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public final Executor mainExecutor = new MainThreadExecutor();

    /**
     * Each call builds a new pool, so callers own it and must shut it down themselves.
     */
    public static ExecutorService createExecutor() {
        ThreadPoolExecutor threadPoolExecutor =
                new ThreadPoolExecutor(
                        CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Lets idle core threads end after the same 1 second keep-alive, so an unused pool
            // holds no threads.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }

        return threadPoolExecutor;
    }


    /**
     * Each execute creates a Handler on the main looper and posts the task, so tasks run later on
     * the UI thread in posting order, never inline.
     */
    public static class MainThreadExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            // Post to the UI thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
