package unnamed;

import java.util.Comparator;

/**
 * Orders the items of an ItemList.
 */
public interface SortComparator extends Comparator<Object> {
}
