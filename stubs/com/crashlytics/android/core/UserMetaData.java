// Stand-in for com.crashlytics.android.core.UserMetaData (Crashlytics core, not served by Maven
// Central): the user a crash session is reported for; any part may be null.
package com.crashlytics.android.core;

public class UserMetaData {
    public final String id;
    public final String name;
    public final String email;

    public UserMetaData(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }
}
