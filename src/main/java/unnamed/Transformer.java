/*
 * Builds a value of type T from a ComponentContainer.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;

public interface Transformer<T> {

  public T apply(ComponentContainer source);

}
