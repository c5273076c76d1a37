/*
 * ArrayList subclass whose only constructor takes the initial capacity.
 */
package unnamed;

import java.util.ArrayList;

public class GenericArrayList<E> extends ArrayList<E> {
    public GenericArrayList(int size){super(size);}
}
