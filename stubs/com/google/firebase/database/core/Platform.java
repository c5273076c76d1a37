// Stand-in for com.google.firebase.database.core.Platform (firebase-database, not served by Maven Central):
// what the client's context (unnamed.FirebaseLoggingConfig, the project's copy of Context) takes from the
// platform it runs on.
package com.google.firebase.database.core;

import java.util.List;

import unnamed.FirebaseLoggingConfig;
import unnamed.LogLevelHolder;

public interface Platform {
    LogLevelHolder newLogger(FirebaseLoggingConfig context, LogLevelHolder.LogLevel level, List<String> components);

    EventTarget newEventTarget(FirebaseLoggingConfig context);

    RunLoop newRunLoop(FirebaseLoggingConfig context);

    String getUserAgent(FirebaseLoggingConfig context);
}
