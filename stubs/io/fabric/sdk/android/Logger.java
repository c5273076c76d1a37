// Stand-in for io.fabric.sdk.android.Logger (Fabric SDK, not served by Maven Central): the kits' log
// filter, asked before a kit writes to the system log.
package io.fabric.sdk.android;

public interface Logger {
    boolean isLoggable(String tag, int level);
}
