/*
 * Declares an interface with no methods, holding only an empty nested Callback interface.
 */
package unnamed;

/**
 * Holds callbacks.
 */
public interface CallbackRegistry {

    interface Callback {
    }
}
