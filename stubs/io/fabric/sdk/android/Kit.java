// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served by Maven Central): the base of a
// Fabric kit, which names itself and does its start-up work in the background.
package io.fabric.sdk.android;

public abstract class Kit {

    /**
     * The kit's start-up work; its result tells how it went.
     */
    protected abstract Object doInBackground();

    /**
     * The kit's unique name, e.g. "com.crashlytics.sdk.android:beta".
     */
    public abstract String getIdentifier();

    public abstract String getVersion();
}
