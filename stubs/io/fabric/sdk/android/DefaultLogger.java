// Stand-in for io.fabric.sdk.android.DefaultLogger (Fabric SDK, not served by Maven Central): lets
// through every message at or above its level.
package io.fabric.sdk.android;

import android.util.Log;

public class DefaultLogger implements Logger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    public DefaultLogger() {
        this(Log.INFO);
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        return logLevel <= level;
    }
}
