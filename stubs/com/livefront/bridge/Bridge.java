// Stand-in for com.livefront.bridge.Bridge (livefront Bridge, published on JitPack only).
// Keeps the state handler given at start-up; the app saves and restores state through it.
package com.livefront.bridge;

import android.content.Context;

public class Bridge {
    private static Context context;
    private static SavedStateHandler handler;

    public static void initialize(Context context, SavedStateHandler savedStateHandler) {
        Bridge.context = context.getApplicationContext();
        Bridge.handler = savedStateHandler;
    }
}
