// Stand-in for com.google.firebase.database.core.EventTarget (firebase-database, not served by Maven Central):
// where the client raises events to the app's listeners.
package com.google.firebase.database.core;

public interface EventTarget {
    void postEvent(Runnable runnable);

    void restart();
}
