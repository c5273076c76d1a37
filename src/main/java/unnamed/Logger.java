/*
 * Wraps android.util.Log behind one shared static threshold.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    /**
     * 0 logs every level; 1 drops debug; 2 also drops info; 3 keeps only errors; 4 or more
     * silences all. Negative values log everything except debug.
     */
    public static int level;

    public static void debug(String tag, String msg) {
        if (level == 0) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (level <= 1) Log.i(tag, msg);
    }

    public static void warning(String tag, String msg) {
        if (level <= 2) Log.w(tag, msg);
    }

    public static void warning(String tag, String msg, Throwable e) {
        if (level <= 2) Log.w(tag, msg, e);
    }

    public static void error(String tag, String msg) {
        if (level <= 3) Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (level <= 3) Log.e(tag, msg, e);
    }
}
