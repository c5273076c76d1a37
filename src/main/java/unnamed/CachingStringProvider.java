package unnamed;

import com.crashlytics.android.core.UnityVersionProvider;

import io.fabric.sdk.android.services.common.CommonUtils;

import android.content.Context;

public class CachingStringProvider implements UnityVersionProvider {
    public String cachedValue;
    public final Context context;
    public final UnityVersionProvider fallback;
    public boolean loaded = false;

    public CachingStringProvider(Context context, UnityVersionProvider fallback) {
        this.context = context;
        this.fallback = fallback;
    }

    @Override
    public String getUnityVersion() {
        // The value is looked up only once and then cached
        if (!this.loaded) {
            this.cachedValue = CommonUtils.resolveUnityEditorVersion(this.context);
            this.loaded = true;
        }

        // A null lookup result is cached too, so the lookup is not tried again and every later call
        // goes to the fallback, which is not cached.
        if (this.cachedValue != null) {
            return this.cachedValue;
        }

        // Returns null when both the lookup and the fallback give nothing.
        return this.fallback != null ? this.fallback.getUnityVersion() : null;
    }
}
