/*
 * Creates the CrashlyticsCore initialization marker when run as a Callable, logs a debug line when
 * the Fabric logger allows it, and returns null because there is no result.
 */
package unnamed;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import android.util.Log;

import java.util.concurrent.Callable;

public class MarkerFileCallable implements Callable {
    public final CrashlyticsCore crashlyticsCore;

    public MarkerFileCallable(CrashlyticsCore crashlyticsCore) {
        this.crashlyticsCore = crashlyticsCore;
    }

    @Override
    public Object call() {
        crashlyticsCore.initializationMarker.create();
        // Level 3 is Log.DEBUG, so the line is written only when debug logging is enabled for the
        // CrashlyticsCore tag.
        if (Fabric.getLogger().isLoggable("CrashlyticsCore", 3)) {
            Log.d("CrashlyticsCore", "Initialization marker file created.", null);
        }
        return null;
    }
}
