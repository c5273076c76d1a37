// Stand-in for com.google.firebase.database.core.SnapshotHolder (firebase-database, not served by Maven
// Central): holds a tree of data (unnamed.TreeNode) and reads it by path; it starts empty.
package com.google.firebase.database.core;

import com.google.firebase.database.snapshot.EmptyNode;

import unnamed.TreeNode;

public class SnapshotHolder {
    private TreeNode rootNode = EmptyNode.Empty();

    public TreeNode getNode(Path path) {
        return rootNode.a(path);
    }
}
