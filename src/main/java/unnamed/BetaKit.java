/*
 * A kit whose background initialization only logs at debug level and reports success, which
 * contributes no device identifiers, and which reports a fixed identifier and version string.
 */
package unnamed;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.common.DeviceIdentifierProvider;
import io.fabric.sdk.android.services.common.IdManager;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

public class BetaKit extends Kit implements DeviceIdentifierProvider {
    @Override
    public Object doInBackground() {
        // Level 3 equals Log.DEBUG, so the message is written only when the Fabric logger allows
        // debug output for the "Beta" tag.
        if (Fabric.getLogger().isLoggable("Beta", 3)) {
            Log.d("Beta", "Beta kit initializing...", null);
        }

        return Boolean.valueOf(true);
    }

    public Map<IdManager.DeviceIdentifierType, String> getDeviceIdentifiers() {
        // An immutable empty map, so callers asking for device identifiers get none and cannot add
        // any to it.
        Map<IdManager.DeviceIdentifierType, String> headers = Collections.emptyMap();
        return headers;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:beta";
    }

    @Override
    public String getVersion() {
        return "1.2.10.27";
    }
}
