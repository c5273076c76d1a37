// Stand-in for io.fabric.sdk.android.services.common.DeviceIdentifierProvider (Fabric SDK, not served
// by Maven Central): a kit that adds its own device identifiers to those IdManager reports.
package io.fabric.sdk.android.services.common;

import java.util.Map;

public interface DeviceIdentifierProvider {
    Map<IdManager.DeviceIdentifierType, String> getDeviceIdentifiers();
}
