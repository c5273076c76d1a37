/*
 * Collects listeners on the main thread and releases them together in one later handler message.
 * Re-adding a pending listener does nothing, and removeListener withdraws one before the flush
 * runs. The flush releases every pending listener and then empties the set, so the next add starts
 * a new batch. Every touch of the set is checked to be on the main thread, which is why it needs
 * no lock.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.components.DeferredReleaser;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class MainThreadNotifier {

  public interface Listener {}
  public static MainThreadNotifier instance;
  public final Handler handler;
  public final Set<Listener> listeners;
  public final Runnable flushTask =
      new Runnable() {

        @Override
        public void run() {
          checkMainThread();
          // Every listener must also implement DeferredReleaser.Releasable, or this cast fails.
          for (DeferredReleaser.Releasable listener : (Set<DeferredReleaser.Releasable>) (Set) listeners) {
            listener.release();
          }
          listeners.clear();
        }
      };

  public MainThreadNotifier() {
    this.listeners = new HashSet<>();
    this.handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Lazy singleton; synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized MainThreadNotifier getInstance() {
    if (instance == null) {
      instance = new MainThreadNotifier();
    }
    return instance;
  }

  public void addListener(Listener listener) {
    checkMainThread();
    if (!listeners.add(listener)) {
      return;
    }
    // Only the first pending listener schedules the flush
    if (listeners.size() == 1) {
      handler.post(flushTask);
    }
  }

  public void removeListener(Listener listener) {
    checkMainThread();
    listeners.remove(listener);
  }

  public static void checkMainThread() {
    Preconditions.checkState(Looper.getMainLooper().getThread() == Thread.currentThread());
  }

}
