/*
 * Single-method callback that receives the final Transformable result.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Transformable finalResult);
}
