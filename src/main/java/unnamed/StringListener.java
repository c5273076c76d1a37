package unnamed;

/**
 * A registry listener that takes an event by its name.
 */
public interface StringListener extends Registry.Listener {
    void onStringEvent(String name);
}
