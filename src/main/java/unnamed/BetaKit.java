package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

public class BetaKit extends SdkKit implements IdentifierSource {
    @Override
    public Object initialize() {
        // 3 is the debug level, matching the Log.d call.
        if (FabricLogger.getLogger().isLoggable("Beta", 3)) {
            Log.d("Beta", "Beta kit initializing...", null);
        }

        return Boolean.valueOf(true);
    }

    /**
     * No identifiers are contributed; the returned map is empty and cannot be modified.
     */
    public Map<IdentifierRegistry.IdentifierType, String> getHeaders() {
        Map<IdentifierRegistry.IdentifierType, String> headers = Collections.emptyMap();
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
