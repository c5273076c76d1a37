// Stand-in for com.google.firebase.database.snapshot.EmptyNode (firebase-database, not served by Maven
// Central): the node with no children and no value, shared as one instance.
package com.google.firebase.database.snapshot;

public class EmptyNode extends ChildrenNode {
    private static final EmptyNode empty = new EmptyNode();

    private EmptyNode() {
    }

    public static EmptyNode Empty() {
        return empty;
    }

    @Override
    public String toString() {
        return "<Empty Node>";
    }
}
