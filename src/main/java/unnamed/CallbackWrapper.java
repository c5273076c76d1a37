/*
 * Keeps a callback target as a final delegate for a callback source.
 */
package unnamed;

public class CallbackWrapper implements CallbackSource.Callback {
    public final CallbackTarget delegate;

    public CallbackWrapper(CallbackTarget delegate) {
        this.delegate = delegate;
    }
}
