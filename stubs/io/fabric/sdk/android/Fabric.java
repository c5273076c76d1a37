// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served by Maven Central).
// Crash reporting is not rebuilt: with() only keeps the context and the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final List<Object> kits;

    private Fabric(Context context, Object[] kits) {
        this.context = context.getApplicationContext();
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric(context, kits);
        }
        return singleton;
    }

    private static final Logger logger = new DefaultLogger();

    /**
     * The log filter the kits ask before they log.
     */
    public static Logger getLogger() {
        return logger;
    }
}
