/*
 * Callback that receives a name, an integer state and a flag.
 */
package unnamed;

public interface StateListener {
   void onStateChanged(String name, int state, boolean flag);
}
