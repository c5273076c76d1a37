// Stand-in for com.google.firebase.database.core.EventRegistrationZombieListener (firebase-database, not
// served by Maven Central): told when an event registration (unnamed.ReleasableTask, the project's copy of
// EventRegistration) is released.
package com.google.firebase.database.core;

import unnamed.ReleasableTask;

public interface EventRegistrationZombieListener {
    void onZombied(ReleasableTask zombiedInstance);
}
