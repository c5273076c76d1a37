package unnamed;

/**
 * Handles the events whose source is of the first kind.
 */
public interface PrimaryEventHandler {
    void handle(DispatchEvent event);
}
