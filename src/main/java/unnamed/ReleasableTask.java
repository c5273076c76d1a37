package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task that can be released once and can tell whether another task is a duplicate of it.
 */
public abstract class ReleasableTask {
  /** The pool that owns this task. */
  public TaskPool owner;

  /**
   * Whether or not this task has been released.
   */
  public AtomicBoolean released = new AtomicBoolean(false);

  public boolean cancelled = false;

  /**
   * Returns whether the given task is a duplicate of this one.
   */
  public abstract boolean isDuplicateOf(ReleasableTask task);

  /**
   * Whether or not this task is released.
   */
  public boolean isReleased() {
    return released.get();
  }

  public abstract boolean handleEvent(EventSource.Event event);

  public void release() {
    // compareAndSet makes release run once even under concurrent calls. owner must be a
    // ReleasePool or the cast throws.
    if (released.compareAndSet(false, true) && owner != null) {
      ((ReleasePool) owner).unregister(this);
      owner = null;
    }
  }
}
