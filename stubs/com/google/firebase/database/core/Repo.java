// Stand-in for com.google.firebase.database.core.Repo (firebase-database, not served by Maven Central): one
// database, named by its URL. It runs work on its own thread, raises events on the main thread, holds the
// ".info" data with its sync tree, and keeps the event registrations (unnamed.ReleasableTask, the project's
// copy of EventRegistration) added to it until they are released.
package com.google.firebase.database.core;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.core.persistence.NoopPersistenceManager;
import com.google.firebase.database.core.utilities.DefaultRunLoop;
import com.google.firebase.database.core.view.Event;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReleasableTask;

public class Repo implements EventRegistrationZombieListener {
    public final SnapshotHolder infoData = new SnapshotHolder();
    public final SyncTree infoSyncTree = new SyncTree(new NoopPersistenceManager());

    private final String url;
    private final RunLoop runLoop = new DefaultRunLoop();
    private final List<ReleasableTask> eventRegistrations = new ArrayList<>();

    public Repo(String url) {
        this.url = url;
    }

    public void scheduleNow(Runnable runnable) {
        runLoop.scheduleNow(runnable);
    }

    public void postEvents(final List<? extends Event> events) {
        if (!events.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Event event : events) {
                    event.fire();
                }
            });
        }
    }

    public synchronized void addEventCallback(ReleasableTask eventRegistration) {
        eventRegistrations.add(eventRegistration);
        eventRegistration.owner = this;
    }

    @Override
    public synchronized void onZombied(ReleasableTask zombiedInstance) {
        eventRegistrations.remove(zombiedInstance);
    }

    @Override
    public String toString() {
        return url;
    }
}
