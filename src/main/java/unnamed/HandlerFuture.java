/*
 * Adapts a FutureTask to the RunnableFuture and ScheduledFuture interfaces. Every Future method
 * delegates to the wrapped task, and run executes the task on whichever thread calls it. The
 * Delayed methods getDelay and compareTo throw UnsupportedOperationException, so an instance can't
 * report a delay or be ordered against other delayed tasks.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HandlerFuture<V> implements RunnableFuture<V>, ScheduledFuture<V> {

    public final FutureTask<V> task;

    public HandlerFuture(Handler handler, Runnable runnable, V v) {
        // For the Runnable form, get returns the supplied value v once run has completed normally.
        this.task = new FutureTask<>(runnable, v);
    }

    public HandlerFuture(Handler handler, Callable<V> callable) {
        this.task = new FutureTask<>(callable);
    }

    public boolean cancel(boolean z) {
        return this.task.cancel(z);
    }

    @Override // java.lang.Comparable
    public int compareTo(Delayed delayed) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.concurrent.Future
    public V get() throws InterruptedException, ExecutionException {
        // Blocks until run finishes or the task is cancelled; an exception thrown by the work
        // surfaces as ExecutionException.
        return this.task.get();
    }

    @Override // java.util.concurrent.Delayed
    public long getDelay(TimeUnit timeUnit) {
        throw new UnsupportedOperationException();
    }

    public boolean isCancelled() {
        return this.task.isCancelled();
    }

    public boolean isDone() {
        return this.task.isDone();
    }

    public void run() {
        this.task.run();
    }

    @Override // java.util.concurrent.Future
    public V get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.task.get(j, timeUnit);
    }
}
