package unnamed;

/**
 * Returns the size of a given value.
 */
public interface Sizer<V> {
    int measure(V value);
}
