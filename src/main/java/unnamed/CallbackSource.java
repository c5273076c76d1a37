package unnamed;

/**
 * A source of callbacks.
 */
public interface CallbackSource {

    interface Callback {
    }
}
