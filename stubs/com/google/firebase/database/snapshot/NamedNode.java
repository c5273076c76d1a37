// Stand-in for com.google.firebase.database.snapshot.NamedNode (firebase-database, not served by Maven
// Central): one child of a node, its key together with its node (unnamed.TreeNode, the project's copy of Node).
package com.google.firebase.database.snapshot;

import unnamed.TreeNode;

public class NamedNode {
    private final ChildKey name;
    private final TreeNode node;

    public NamedNode(ChildKey name, TreeNode node) {
        this.name = name;
        this.node = node;
    }

    public ChildKey getName() {
        return name;
    }

    public TreeNode getNode() {
        return node;
    }

    @Override
    public String toString() {
        return "NamedNode{name=" + name + ", node=" + node + "}";
    }
}
