// Stand-in for com.crashlytics.android.beta.Beta (Fabric Beta kit, not served by Maven Central).
// Beta distribution is not rebuilt: the kit does nothing.
package com.crashlytics.android.beta;

public class Beta {
    public Beta() {
    }
}
