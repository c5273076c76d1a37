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
     * Each call builds a new request with a fresh random request id. Nothing is cached between
     * calls.
     */
    public SessionEventMetadata build() {
        Map<IdManager.DeviceIdentifierType, String> headers = settings.getDeviceIdentifiers();
        String appToken = settings.getAppIdentifier();

        String deviceId = settings.getAppInstallIdentifier();

        // The value stays null unless settings.shouldCollectHardwareIds() holds and
        // settings.getAdvertisingInfo() returns non-null.
        Boolean forceBlockPushWs = null;

        if((settings.shouldCollectHardwareIds())) {
             AdvertisingInfo props = settings.getAdvertisingInfo();
            if(props != null) {
                forceBlockPushWs = props.limitAdTrackingEnabled;
            }
        }

        String fontToken = headers.get(IdManager.DeviceIdentifierType.FONT_TOKEN);

        String deviceIdKey = CommonUtils.resolveBuildId(appContext);

        // The host value is the OS display and build versions joined by a slash.
        String apiHost = settings.getOsDisplayVersionString() + "/" + settings.getOsBuildVersionString();

        String lang = settings.getModelName();

        String requestId = UUID.randomUUID().toString();

        return new SessionEventMetadata(appToken, requestId, deviceId, forceBlockPushWs, fontToken, deviceIdKey, apiHost, lang, appId, appVersion);
    }
}
