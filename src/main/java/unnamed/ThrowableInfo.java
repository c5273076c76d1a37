/*
 * Captures a Throwable's class name, localized message and filtered stack trace. It builds the
 * cause chain recursively with the same filter until getCause returns null.
 */
package unnamed;

public class ThrowableInfo {

    public final String className;
    public final String message;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    public ThrowableInfo(Throwable throwable, StackTraceFilter stackTraceFilter) {
        this.message = throwable.getLocalizedMessage();
        this.className = throwable.getClass().getName();
        this.stackTrace = stackTraceFilter.filterStackTrace(throwable.getStackTrace());
        Throwable cause = throwable.getCause();
        this.cause = cause != null ? new ThrowableInfo(cause, stackTraceFilter) : null;
    }

}
