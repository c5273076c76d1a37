package unnamed;

public class TaskRunnable implements Runnable {
    public final TaskHolder owner;
    public final ReleasableTask task;

    public TaskRunnable(final TaskHolder owner, final ReleasableTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        this.owner.listener.onEvent(this.task);
    }
}
