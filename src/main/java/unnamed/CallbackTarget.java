package unnamed;

/**
 * What a CallbackWrapper passes its callbacks to.
 */
public interface CallbackTarget {
}
