/*
 * Creates single-thread executors wrapped so callers cannot reconfigure them: a plain one whose
 * only thread exits when idle, and a scheduled one with one core thread.
 */
package com.google.android.gms.internal.firebase_messaging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {

  /**
   * The argument is accepted but neither stored nor read.
   */
  public ExecutorFactory(zzd executorConfig) {
  }

  public final ExecutorService newExecutorService(ThreadFactory threadFactory) {

    ThreadPoolExecutor executor = new ThreadPoolExecutor(
        1, 1, 60L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), threadFactory);

    // Lets the one core thread die after 60 idle seconds; the unbounded queue makes tasks wait
    // rather than be rejected.
    executor.allowCoreThreadTimeOut(true);

    return Executors.unconfigurableExecutorService(executor);
  }

  public final ScheduledExecutorService newScheduledExecutor(ThreadFactory threadFactory) {
    return Executors.unconfigurableScheduledExecutorService(
        Executors.newScheduledThreadPool(
            1,  threadFactory));
  }

}
