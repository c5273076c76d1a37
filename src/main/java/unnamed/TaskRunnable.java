/*
 * On run, registers the task as an event callback with the repo of the given Query; the
 * constructor only stores both.
 */
package unnamed;

import com.google.firebase.database.Query;

public class TaskRunnable implements Runnable {
    public final Query owner;
    public final ReleasableTask task;

    public TaskRunnable(final Query owner, final ReleasableTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        this.owner.repo.addEventCallback(this.task);
    }
}
