package unnamed;

import com.google.firebase.database.core.EventRegistrationZombieListener;
import com.google.firebase.database.core.view.Event;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task that can be released once and can tell whether another task is a duplicate of it.
 */
public abstract class ReleasableTask {
  /** The pool that owns this task. */
  public EventRegistrationZombieListener owner;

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

  public abstract boolean handleEvent(Event.EventType event);

  public void release() {
    // compareAndSet makes release run once even under concurrent calls. owner must be a
    // listener for zombied registrations; it is told once.
    if (released.compareAndSet(false, true) && owner != null) {
      owner.onZombied(this);
      owner = null;
    }
  }
}
