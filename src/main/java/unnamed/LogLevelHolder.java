/*
 * Holds a five-value log level enum, DEBUG through NONE, in declaration order.
 */
package unnamed;

public interface LogLevelHolder {
    public enum LogLevel {
        DEBUG, INFO, WARN, ERROR, NONE
    }
}
