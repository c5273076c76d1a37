/*
 * Runs the owner's work while holding owner.lock. It then marks the owner done and releases its
 * latch, so waiters resume only after execute returns.
 */
package unnamed;

public class BackgroundTaskRunnable implements Runnable {
    public BackgroundTaskRunnable(AsyncTaskHolder r) {
        this.owner = r;
    }

    public final AsyncTaskHolder owner;

    @Override
    public void run() {
        synchronized (owner.lock) {
            owner.execute();
        }
        owner.done = true;
        owner.latch.countDown();
    }
}
