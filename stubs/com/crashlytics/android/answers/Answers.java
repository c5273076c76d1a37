// Stand-in for com.crashlytics.android.answers.Answers (Fabric Answers kit, not served by Maven Central).
// Analytics through Fabric is not rebuilt: the kit records nothing.
package com.crashlytics.android.answers;

public class Answers {
    public Answers() {
    }
}
