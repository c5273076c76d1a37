// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics kit, not served by Maven Central).
// Crash reporting is not rebuilt: the kit only holds the kits it groups.
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
    public final Answers answers;
    public final Beta beta;
    public final CrashlyticsCore core;

    public Crashlytics(Answers answers, Beta beta, CrashlyticsCore core) {
        this.answers = answers;
        this.beta = beta;
        this.core = core;
    }
}
