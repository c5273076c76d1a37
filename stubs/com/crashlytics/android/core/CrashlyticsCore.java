// Stand-in for com.crashlytics.android.core.CrashlyticsCore (Fabric Crashlytics core kit, not served by Maven Central).
// Crash reporting is not rebuilt: the kit only keeps the settings it was created with.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public final float delay;
    public final Object listener;
    public final boolean disabled;

    public CrashlyticsCore(float delay, Object listener, boolean disabled) {
        this.delay = delay;
        this.listener = listener;
        this.disabled = disabled;
    }
}
