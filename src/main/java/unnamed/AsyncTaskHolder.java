package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Owns a task that runs once in the background under its lock; done and the latch tell waiters it has run.
 */
public abstract class AsyncTaskHolder {
    public final Object lock = new Object();
    public final CountDownLatch latch = new CountDownLatch(1);
    public boolean done;

    public abstract void execute();
}
