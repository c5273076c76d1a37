// Stand-in for com.google.firebase.database.core.utilities.Utilities (firebase-database, not served by Maven
// Central): the client's assertion (a broken invariant is an error, not an exception) and its node hash
// (SHA-1, Base64).
package com.google.firebase.database.core.utilities;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utilities {
    public static void hardAssert(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError("hardAssert failed: " + message);
        }
    }

    public static String sha1HexDigest(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(input.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Missing SHA-1 MessageDigest provider.", e);
        }
    }
}
