// Stand-in for com.crashlytics.android.core.UnityVersionProvider (Crashlytics core, not served by
// Maven Central): tells the Unity version a Unity app was built with, or null.
package com.crashlytics.android.core;

public interface UnityVersionProvider {
    String getUnityVersion();
}
