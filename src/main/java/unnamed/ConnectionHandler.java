/*
 * Prepares the source first, then builds a ConnectionEntry from its element 0.
 */
package unnamed;

public class ConnectionHandler implements ConnectionListener {
    public ConnectionHandler(final ConnectionSource source) {
        source.prepare();
        new ConnectionEntry(source.get(0));
    }
}
