package unnamed;

/**
 * Makes the comparator that orders items.
 */
public interface ComparatorProvider {
    SortComparator createComparator();
}
