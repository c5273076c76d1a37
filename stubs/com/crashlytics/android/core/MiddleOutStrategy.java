// Stand-in for com.crashlytics.android.core.MiddleOutStrategy (Crashlytics core, not served by Maven Central):
// trims a stack trace to a fixed size by dropping frames from its middle.
package com.crashlytics.android.core;

public class MiddleOutStrategy {
    private final int trimmedSize;

    public MiddleOutStrategy(int trimmedSize) {
        this.trimmedSize = trimmedSize;
    }

    /**
     * Keeps the first and the last frames, trimmedSize in all (the odd one goes to the top), and
     * drops those in between. A trace that already fits is returned as it is.
     */
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stacktrace) {
        if (stacktrace.length <= trimmedSize) {
            return stacktrace;
        }
        int backHalf = trimmedSize / 2;
        int frontHalf = trimmedSize - backHalf;
        StackTraceElement[] trimmed = new StackTraceElement[trimmedSize];
        System.arraycopy(stacktrace, 0, trimmed, 0, frontHalf);
        System.arraycopy(stacktrace, stacktrace.length - backHalf, trimmed, frontHalf, backHalf);
        return trimmed;
    }
}
