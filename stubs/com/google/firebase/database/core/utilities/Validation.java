// Stand-in for com.google.firebase.database.core.utilities.Validation (firebase-database, not served by Maven
// Central): the checks on path strings a client is given; the root may also take paths under ".info".
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.DatabaseException;

public class Validation {
    private static boolean isValidPathString(String pathString) {
        for (char c : pathString.toCharArray()) {
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']') {
                return false;
            }
        }
        return true;
    }

    public static void validatePathString(String pathString) {
        if (!isValidPathString(pathString)) {
            throw new DatabaseException("Invalid Firebase Database path: " + pathString
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
    }

    public static void validateRootPathString(String pathString) {
        if (pathString.startsWith(".info")) {
            validatePathString(pathString.substring(5));
        } else if (pathString.startsWith("/.info")) {
            validatePathString(pathString.substring(6));
        } else {
            validatePathString(pathString);
        }
    }
}
