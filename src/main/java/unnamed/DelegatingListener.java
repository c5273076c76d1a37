package unnamed;

/**
 * Listener implementation that holds an instance of {@link DelegateHost.Delegate}.
 */
public final class DelegatingListener implements ListenerHost.Listener {

  /**
   * Fixed at construction; this class never calls it.
   */
  public final DelegateHost.Delegate delegate;

  public DelegatingListener(DelegateHost.Delegate delegate) {
    this.delegate = delegate;
  }
}
