// Stand-in for com.google.firebase.database.core.RunLoop (firebase-database, not served by Maven Central):
// where the client runs its own work, off the caller's thread.
package com.google.firebase.database.core;

public interface RunLoop {
    void scheduleNow(Runnable runnable);

    void restart();
}
