// Stand-in for com.crashlytics.android.core.CrashlyticsCore (Fabric Crashlytics core kit, not served by Maven Central).
// Crash reporting is not rebuilt: the kit only keeps the settings it was created with.
package com.crashlytics.android.core;

import java.io.File;

public class CrashlyticsCore {
    public final float delay;
    public final Object listener;
    public final boolean disabled;

    /**
     * Set while the kit starts up, so a start that never finished can be seen on the next launch.
     * It lives in the temporary directory (the app's cache directory on a device).
     */
    public final CrashlyticsFileMarker initializationMarker =
            new CrashlyticsFileMarker("initialization_marker", new File(System.getProperty("java.io.tmpdir")));

    public CrashlyticsCore(float delay, Object listener, boolean disabled) {
        this.delay = delay;
        this.listener = listener;
        this.disabled = disabled;
    }
}
