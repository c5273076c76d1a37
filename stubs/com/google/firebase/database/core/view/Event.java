// Stand-in for com.google.firebase.database.core.view.Event (firebase-database, not served by Maven Central):
// an event raised to an app's listener, and the kinds of event a registration can answer to.
package com.google.firebase.database.core.view;

public interface Event {
    void fire();

    enum EventType {
        CHILD_REMOVED,
        CHILD_ADDED,
        CHILD_MOVED,
        CHILD_CHANGED,
        VALUE
    }
}
