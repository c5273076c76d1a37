package unnamed;

/**
 * Holds the delegate a DelegatingListener keeps.
 */
public interface DelegateHost {

    interface Delegate {
    }
}
