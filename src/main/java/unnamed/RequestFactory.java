package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

public class RequestFactory {
    public final String appId;
    public final String appVersion;
    public final Context appContext;
    public final q42 settings;

    public RequestFactory(Context appContext, q42 settings, String appId, String appVersion) {
        this.appContext = appContext;
        this.settings = settings;
        this.appId = appId;
        this.appVersion = appVersion;
    }

    /**
     * Each call builds a new request with a fresh random request id. Nothing is cached between
     * calls.
     */
    public ni build() {
        Map<q42.a, String> headers = settings.c();
        String appToken = settings.f;

        String deviceId = settings.b();

        // The value stays null unless settings.c holds, settings.l.a(settings.e) is false and
        // settings.a() returns non-null.
        Boolean forceBlockPushWs = null;

        if((settings.c && !settings.l.a(settings.e))) {
             z32 props = settings.a();
            if(props != null) {
                forceBlockPushWs = props.b;
            }
        }

        String fontToken = headers.get(q42.a.FONT_TOKEN);

        String deviceIdKey = h42.j(appContext);

        // The host value is settings.g() and settings.f() joined by a slash.
        String apiHost = settings.g() + "/" + settings.f();

        String lang = settings.e();

        String requestId = UUID.randomUUID().toString();

        return new ni(appToken, requestId, deviceId, forceBlockPushWs, fontToken, deviceIdKey, apiHost, lang, appId, appVersion);
    }
}
