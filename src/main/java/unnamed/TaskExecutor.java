/*
 * Wraps an ExecutorService so that task errors and rejected submissions are logged under the
 * "CrashlyticsCore" tag instead of being thrown. The two submit methods return a Future, or null
 * when the executor rejects the task. runBlocking waits for the result and returns null on any
 * failure. Each log call is made only when Fabric's logger allows that level.
 */
package unnamed;

import io.fabric.sdk.android.Fabric;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public final ExecutorService executor;

    public TaskExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public Future<?> submitRunnable(final Runnable task) {
        try {
            return this.executor.submit(new Runnable() {
                public void run() {
                    try {
                        // Only Exception is caught, so an Error from the task still reaches the
                        // executor's Future.
                        task.run();
                    } catch (Exception e) {
                        if (Fabric.getLogger().isLoggable("CrashlyticsCore", Log.ERROR)) {
                            Log.e("CrashlyticsCore", "Failed to execute task.", e);
                        }
                    }

                }
            });
        } catch (RejectedExecutionException e) {
            if (Fabric.getLogger().isLoggable("CrashlyticsCore", Log.DEBUG)) {
                Log.d("CrashlyticsCore", "Executor is shut down because we're handling a fatal crash.", null);
            }
            // A rejected task yields null instead of a Future, so callers must check for null
            // before calling get or cancel.
            return null;
        }
    }

    public <T> T runBlocking(Callable<T> callable) {
        try {
            // avoid blocking the main thread for too long
            return Looper.getMainLooper() == Looper.myLooper() ? this.executor.submit(callable).get(4L, TimeUnit.SECONDS) : this.executor.submit(callable).get();
        } catch (RejectedExecutionException e) {
            if (Fabric.getLogger().isLoggable("CrashlyticsCore", Log.DEBUG)) {
                Log.d("CrashlyticsCore", "Executor is shut down because we're handling a fatal crash.", null);
            }
            return null;
        } catch (Exception e) {
            // Interruption and an exception thrown by the callable, wrapped in ExecutionException,
            // also end in null. A null return therefore cannot be told apart from a real null
            // result.
            if (Fabric.getLogger().isLoggable("CrashlyticsCore", Log.ERROR)) {
                Log.e("CrashlyticsCore", "Failed to execute task.", e);
            }
            return null;
        }
    }

    public <T> Future<T> submitCallable(final Callable<T> callable) {
        try {
            return this.executor.submit(new Callable<T>() {
                public T call() {
                    try {
                        return callable.call();
                    } catch (Exception e) {
                        if (Fabric.getLogger().isLoggable("CrashlyticsCore", Log.ERROR)) {
                            Log.e("CrashlyticsCore", "Failed to execute task.", e);
                        }

                        // A failing callable completes its Future normally with null, so get never
                        // throws ExecutionException for an Exception the callable threw.
                        return null;
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            if (Fabric.getLogger().isLoggable("CrashlyticsCore", Log.DEBUG)) {
                Log.d("CrashlyticsCore", "Executor is shut down because we're handling a fatal crash.", null);
            }
            return null;
        }
    }

}
