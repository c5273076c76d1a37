// Stand-in for com.crashlytics.android.core.Report (Crashlytics core, not served by Maven Central): a
// crash report waiting on disk to be sent.
package com.crashlytics.android.core;

import java.io.File;
import java.util.Map;

public interface Report {

    enum Type {
        JAVA
    }

    String getFileName();

    String getIdentifier();

    File getFile();

    File[] getFiles();

    Map<String, String> getCustomHeaders();

    void remove();

    Type getType();
}
