/*
 * Wraps a CallbackHost as a CallbackRegistry.Callback and only stores the host.
 */
package unnamed;

public class HostCallbackAdapter implements CallbackRegistry.Callback {
  public final CallbackHost host;

  public HostCallbackAdapter(CallbackHost host) {
    this.host = host;
  }
}
