// Stand-in for com.crashlytics.android.core.SessionProtobufHelper (Crashlytics core, not served by
// Maven Central): writes parts of a crash session as protobuf fields. The stream and byte string are
// the project's copies of the library's own (unnamed.CodedOutputStream, unnamed.ByteString).
package com.crashlytics.android.core;

import java.io.IOException;

import unnamed.ByteString;
import unnamed.CodedOutputStream;

public class SessionProtobufHelper {

    /**
     * Writes the user's id, name and email as fields 1, 2 and 3; a null part is left out.
     */
    public static void writeSessionUser(CodedOutputStream cos, String id, String name, String email) throws IOException {
        if (id != null) {
            cos.writeBytes(1, ByteString.encodeUtf8(id));
        }
        if (name != null) {
            cos.writeBytes(2, ByteString.encodeUtf8(name));
        }
        if (email != null) {
            cos.writeBytes(3, ByteString.encodeUtf8(email));
        }
    }
}
