// Stand-in for com.google.firebase.database.collection.ArraySortedMap (firebase-database-collection, not
// served by Maven Central): a small immutable map kept as two parallel arrays, keys in sorted order.
package com.google.firebase.database.collection;

public class ArraySortedMap<K, V> {
    public final K[] keys;
    public final V[] values;

    public ArraySortedMap(K[] keys, V[] values) {
        if (keys.length != values.length) {
            throw new IllegalArgumentException("keys and values differ in length");
        }
        this.keys = keys;
        this.values = values;
    }
}
