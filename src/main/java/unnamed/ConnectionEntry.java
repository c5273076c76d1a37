package unnamed;

/**
 * One entry taken from a ConnectionSource.
 */
public class ConnectionEntry {
    public final Object value;

    public ConnectionEntry(Object value) {
        this.value = value;
    }
}
