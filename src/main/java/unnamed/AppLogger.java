/*
 * Sends logging calls to android.util.Log. Every level method passes to println or
 * printlnWithThrowable, and tagFor joins the instance tag and the module name. The minLevel
 * threshold is consulted only by isLoggable; println writes whatever level it gets.
 */
package unnamed;

import com.facebook.common.logging.LoggingDelegate;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLogger implements LoggingDelegate {

    /**
     * Shared instance. Its tag and minLevel are public and mutable, so changes are seen by every
     * user of it.
     */
    public static final AppLogger DEFAULT = new AppLogger();

    public String tag = "unknown";

    /**
     * Log.WARN is the default threshold, so isLoggable is false for VERBOSE, DEBUG and INFO until
     * setMinimumLoggingLevel lowers it.
     */
    public int minLevel = Log.WARN;

    public boolean isLoggable(int level) {
        return minLevel <= level;
    }

    public final void println(int level, String tag, String message) {
        Log.println(level, tagFor(tag), message);
    }

    public final void printlnWithThrowable(int level, String tag, String message, Throwable throwable) {
        // With a null throwable the message is still followed by '\n', and the empty string adds
        // nothing after it.
        String throwableString = "";
        if (throwable != null) {
            final StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            throwableString = stringWriter.toString();
        }
        Log.println(level, tagFor(tag), message + '\n' + throwableString);
    }

    /**
     * Example: tag "app" and module "Net" give "app:Net". A null tag leaves the module name
     * unchanged.
     */
    public final String tagFor(String moduleName) {
        return this.tag != null ? tag + ":" + moduleName : moduleName;
    }

    public void setMinimumLoggingLevel(int level) {
        minLevel = level;
    }

    public int getMinimumLoggingLevel() {
        return minLevel;
    }

    public void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public void v(String tag, String msg, Throwable tr) {
        printlnWithThrowable(Log.VERBOSE, tag, msg, tr);
    }

    public void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public void d(String tag, String msg, Throwable tr) {
        printlnWithThrowable(Log.DEBUG, tag, msg, tr);
    }

    public void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public void i(String tag, String msg, Throwable tr) {
        printlnWithThrowable(Log.INFO, tag, msg, tr);
    }

    public void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public void w(String tag, String msg, Throwable tr) {
        printlnWithThrowable(Log.WARN, tag, msg, tr);
    }

    public void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    public void e(String tag, String msg, Throwable tr) {
        printlnWithThrowable(Log.ERROR, tag, msg, tr);
    }

    /**
     * wtf has no level of its own here; both overloads write at Log.ERROR.
     */
    public void wtf(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    public void wtf(String tag, String msg, Throwable tr) {
        printlnWithThrowable(Log.ERROR, tag, msg, tr);
    }

    public void log(int priority, String tag, String msg) {
        println(priority, tag, msg);
    }
}
