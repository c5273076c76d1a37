package unnamed;

/**
 * Listens to a connection.
 */
public interface ConnectionListener {
}
