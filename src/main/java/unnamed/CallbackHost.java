package unnamed;

/**
 * What a HostCallbackAdapter adapts.
 */
public interface CallbackHost {
}
