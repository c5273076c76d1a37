package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLogger implements LogPrinter {

    public static final AppLogger DEFAULT = new AppLogger();

    public String tag = "unknown";

    /**
     * With WARN as the default, VERBOSE, DEBUG and INFO are not loggable.
     */
    public int minLevel = Log.WARN;

    public boolean isLoggable(int level) {
        return minLevel <= level;
    }

    public final void println(int level, String tag, String message) {
        Log.println(level, tagFor(tag), message);
    }

    /**
     * A null throwable still appends a newline after the message.
     */
    public final void printlnWithThrowable(int level, String tag, String message, Throwable throwable) {
        String throwableString = "";
        if (throwable != null) {
            final StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            throwableString = stringWriter.toString();
        }
        Log.println(level, tagFor(tag), message + '\n' + throwableString);
    }

    /**
     * A tag of "unknown" and module "net" give "unknown:net"; a null tag leaves the module name
     * alone.
     */
    public final String tagFor(String moduleName) {
        return this.tag != null ? tag + ":" + moduleName : moduleName;
    }
}
