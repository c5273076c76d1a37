// Stand-in for com.google.firebase.database.core.utilities.ImmutableTree (firebase-database, not served by
// Maven Central): a tree keyed by path, each location holding an optional value and its child trees.
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.ChildKey;

import java.util.Collections;
import java.util.Map;

/**
 * Maps each path to an optional value; children keep the order of the Map passed in, unlike the
 * library's tree, which keeps them sorted by key.
 */
public class ImmutableTree<T> {
    public final T value;
    public final Map<ChildKey, ImmutableTree<T>> children;

    public ImmutableTree(T value, Map<ChildKey, ImmutableTree<T>> children) {
        this.value = value;
        this.children = children;
    }

    public ImmutableTree(T value) {
        this(value, Collections.<ChildKey, ImmutableTree<T>>emptyMap());
    }

    public ImmutableTree<T> subtree(Path relativePath) {
        if (relativePath.isEmpty()) {
            return this;
        }
        ImmutableTree<T> child = children.get(relativePath.getFront());
        return child != null ? child.subtree(relativePath.popFront()) : new ImmutableTree<T>(null);
    }

    @Override
    public String toString() {
        return "ImmutableTree { value=" + value + ", children=" + children + " }";
    }

    public interface TreeVisitor<T, R> {
        R onNodeValue(Path relativePath, T value, R accum);
    }
}
