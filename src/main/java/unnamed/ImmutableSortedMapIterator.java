/*
 * Walks the parallel key and value arrays of an ArraySortedMap from a start index, either upward
 * to the end or downward to index 0. Each pair is returned as an immutable entry, and removal is
 * rejected.
 */
package unnamed;

import com.google.firebase.database.collection.ArraySortedMap;

import java.util.AbstractMap;
import java.util.Iterator;

public class ImmutableSortedMapIterator implements Iterator {
    public final boolean descending;
    public final ArraySortedMap map;
    public final int startIndex;
    public int index;

    public ImmutableSortedMapIterator(ArraySortedMap map, int startIndex, boolean descending) {
        this.map = map;
        this.startIndex = startIndex;
        this.descending = descending;
        this.index = this.startIndex;
    }

    @Override
    public boolean hasNext() {
        // With three keys and start 1, ascending yields indexes 1 and 2, and descending yields 1
        // and 0.
        return this.descending ? this.index >= 0 : this.index < this.map.keys.length;
    }

    @Override
    public Object next() {
        Object object = this.map.keys[this.index];
        Object object2 = this.map.values[this.index];
        this.index = this.descending ? this.index - 1 : this.index + 1;
        return new AbstractMap.SimpleImmutableEntry(object, object2);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Can't remove elements from ImmutableSortedMap");
    }
}
