// Stand-in for io.fabric.sdk.android.services.common.CommonUtils (Fabric SDK, not served by Maven
// Central): values a build puts into the app's string resources.
package io.fabric.sdk.android.services.common;

import android.content.Context;

public class CommonUtils {

    /**
     * The build id string resource of the app, or null when the app has none.
     */
    public static String resolveBuildId(Context context) {
        return stringResource(context, "com.crashlytics.android.build_id");
    }

    /**
     * The Unity editor version string resource of a Unity app, or null for any other app.
     */
    public static String resolveUnityEditorVersion(Context context) {
        return stringResource(context, "com.crashlytics.android.unity_version");
    }

    private static String stringResource(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getResources().getString(id) : null;
    }
}
