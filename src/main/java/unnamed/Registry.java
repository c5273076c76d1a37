package unnamed;

/**
 * Holds the listeners events are forwarded to.
 */
public final class Registry {

    public interface Listener {
    }
}
