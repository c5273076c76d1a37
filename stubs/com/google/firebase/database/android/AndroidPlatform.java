// Stand-in for com.google.firebase.database.android.AndroidPlatform (firebase-database, not served by Maven
// Central): the Android platform of the client's context (unnamed.FirebaseLoggingConfig): events on the main
// thread, work on one worker thread, "<SDK level>/Android" in the user agent. The logger it gives is the
// project's copy of Logger (unnamed.LogLevelHolder), which has nothing to call.
package com.google.firebase.database.android;

import android.os.Build;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.core.EventTarget;
import com.google.firebase.database.core.Platform;
import com.google.firebase.database.core.RunLoop;
import com.google.firebase.database.core.utilities.DefaultRunLoop;

import java.util.List;

import unnamed.FirebaseLoggingConfig;
import unnamed.LogLevelHolder;

public class AndroidPlatform implements Platform {
    private final FirebaseApp firebaseApp;

    public AndroidPlatform(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    @Override
    public LogLevelHolder newLogger(FirebaseLoggingConfig context, LogLevelHolder.LogLevel level, List<String> components) {
        return new LogLevelHolder() {
        };
    }

    @Override
    public EventTarget newEventTarget(FirebaseLoggingConfig context) {
        return new AndroidEventTarget();
    }

    @Override
    public RunLoop newRunLoop(FirebaseLoggingConfig context) {
        return new DefaultRunLoop();
    }

    @Override
    public String getUserAgent(FirebaseLoggingConfig context) {
        return Build.VERSION.SDK_INT + "/Android";
    }
}
