/*
 * Outer interface nesting an empty Listener type; neither declares methods.
 */
package unnamed;

/**
 * Holds listeners.
 */
public interface ListenerHost {

    interface Listener {
    }
}
