// Stand-in for com.google.firebase.database.android.AndroidEventTarget (firebase-database, not served by Maven
// Central): raises the client's events on the main thread; the main thread needs no restart.
package com.google.firebase.database.android;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.core.EventTarget;

public class AndroidEventTarget implements EventTarget {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void postEvent(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void restart() {
    }
}
