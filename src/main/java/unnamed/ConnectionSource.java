package unnamed;

/**
 * Gives the entries of a connection once prepared.
 */
public interface ConnectionSource {
    void prepare();

    Object get(int index);
}
