/*
 * Assembles one SessionEventMetadata from device and app identifiers supplied by an IdManager, the
 * build id read through the context, and the app id and version given to the constructor. Each
 * build() call reads the identifiers again and tags the result with a new random UUID.
 */
package unnamed;

import com.crashlytics.android.answers.SessionEventMetadata;

import io.fabric.sdk.android.services.common.AdvertisingInfo;
import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.IdManager;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

public class RequestFactory {
    public final String appId;
    public final String appVersion;
    public final Context appContext;
    public final IdManager settings;

    public RequestFactory(Context appContext, IdManager settings, String appId, String appVersion) {
        this.appContext = appContext;
        this.settings = settings;
        this.appId = appId;
        this.appVersion = appVersion;
    }

    /**
     * Each call creates a new random request id, so repeated builds differ in that field even when
     * all identifiers are the same.
     */
    public SessionEventMetadata build() {
        Map<IdManager.DeviceIdentifierType, String> deviceIdentifiers = settings.getDeviceIdentifiers();
        String appBundleId = settings.getAppIdentifier();

        String installationId = settings.getAppInstallIdentifier();

        // The value stays null unless settings.shouldCollectHardwareIds() holds and
        // settings.getAdvertisingInfo() returns non-null.
        Boolean limitAdTrackingEnabled = null;

        if((settings.shouldCollectHardwareIds())) {
             AdvertisingInfo advertisingInfo = settings.getAdvertisingInfo();
            if(advertisingInfo != null) {
                limitAdTrackingEnabled = advertisingInfo.limitAdTrackingEnabled;
            }
        }

        // Map.get returns null when there is no FONT_TOKEN entry, and that null is passed on
        // unchanged.
        String betaDeviceToken = deviceIdentifiers.get(IdManager.DeviceIdentifierType.FONT_TOKEN);

        // The build id is resolved through CommonUtils from the stored context on every call.
        String buildId = CommonUtils.resolveBuildId(appContext);

        // The OS version is the display and build versions joined by a slash.
        String osVersion = settings.getOsDisplayVersionString() + "/" + settings.getOsBuildVersionString();

        String deviceModel = settings.getModelName();

        String requestId = UUID.randomUUID().toString();

        // The argument order follows the SessionEventMetadata constructor, with the factory's
        // appId and appVersion passed last.
        return new SessionEventMetadata(appBundleId, requestId, installationId, limitAdTrackingEnabled, betaDeviceToken, buildId, osVersion, deviceModel, appId, appVersion);
    }
}
