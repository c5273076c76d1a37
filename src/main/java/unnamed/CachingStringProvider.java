package unnamed;

import android.content.Context;

public class CachingStringProvider implements yk {
    public String cachedValue;
    public final Context context;
    public final yk fallback;
    public boolean loaded = false;

    public CachingStringProvider(Context context, yk fallback) {
        this.context = context;
        this.fallback = fallback;
    }

    @Override
    public String a() {
        // The value is looked up only once and then cached
        if (!this.loaded) {
            this.cachedValue = h42.k(this.context);
            this.loaded = true;
        }

        // A null lookup result is cached too, so h42.k is not tried again and every later call
        // goes to the fallback, which is not cached.
        if (this.cachedValue != null) {
            return this.cachedValue;
        }

        // Returns null when both the lookup and the fallback give nothing.
        return this.fallback != null ? this.fallback.a() : null;
    }
}
