/*
 * Empty callback interface whose only member is the empty nested Listener interface.
 */
package unnamed;

public interface Callbacks
{
    interface Listener {
    }
}
