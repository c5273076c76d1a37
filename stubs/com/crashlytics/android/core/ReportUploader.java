// Stand-in for com.crashlytics.android.core.ReportUploader (Crashlytics core, not served by Maven
// Central): only the headers that mark a report whose session file is empty.
package com.crashlytics.android.core;

import java.util.Collections;
import java.util.Map;

public class ReportUploader {
    public static final Map<String, String> HEADER_INVALID_CLS_FILE =
            Collections.singletonMap("X-CRASHLYTICS-INVALID-SESSION", "1");
}
