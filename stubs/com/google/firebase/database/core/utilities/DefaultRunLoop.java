// Stand-in for com.google.firebase.database.core.utilities.DefaultRunLoop (firebase-database, not served by
// Maven Central): the client's one worker thread, which runs the scheduled work in order.
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.core.RunLoop;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class DefaultRunLoop implements RunLoop {
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    @Override
    public void scheduleNow(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void restart() {
        executor.setCorePoolSize(1);
    }
}
