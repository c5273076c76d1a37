// Stand-in for io.fabric.sdk.android.services.common.AdvertisingInfo (Fabric SDK, not served by Maven
// Central): what the device's advertising-id service says about ad tracking.
package io.fabric.sdk.android.services.common;

public class AdvertisingInfo {
    public final boolean limitAdTrackingEnabled;

    public AdvertisingInfo(boolean limitAdTrackingEnabled) {
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }
}
