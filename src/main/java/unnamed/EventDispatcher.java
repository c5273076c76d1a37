package unnamed;

/**
 * Hands an event on; tells whether it was handled.
 */
public interface EventDispatcher {
    boolean dispatch(DispatchEvent event);
}
