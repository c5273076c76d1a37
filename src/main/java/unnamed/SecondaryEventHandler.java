package unnamed;

/**
 * Handles the events whose source is of the second kind.
 */
public interface SecondaryEventHandler {
    void handle(DispatchEvent event);
}
