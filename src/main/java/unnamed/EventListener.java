/*
 * Declares one callback, onEvent, which takes any object as the event.
 */
package unnamed;

/**
 * Receives events.
 */
public interface EventListener {
    void onEvent(Object event);
}
