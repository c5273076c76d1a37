package unnamed;

/**
 * A list of items, each with a value it is sorted by.
 */
public final class ItemList {

    public interface Item {
        long getValue();
    }
}
