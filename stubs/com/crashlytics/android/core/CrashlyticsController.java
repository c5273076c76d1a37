// Stand-in for com.crashlytics.android.core.CrashlyticsController (Crashlytics core, not served by
// Maven Central). Crash reporting is not rebuilt; only the write-action type its session files use is
// kept, so the pieces that write such a file compile.
package com.crashlytics.android.core;

import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.CodedOutputStream;

public class CrashlyticsController {

    /**
     * Writes one piece of a session into an open file.
     */
    public interface FileOutputStreamWriteAction {
        void writeTo(FileOutputStream fos) throws IOException;
    }

    /**
     * Writes one piece of a session through the session file's protobuf stream.
     */
    public interface CodedOutputStreamWriteAction {
        void writeTo(CodedOutputStream cos) throws Exception;
    }
}
