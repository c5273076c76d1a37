// Stand-in for com.google.firebase.database.core.operation.Overwrite (firebase-database, not served by Maven
// Central): the operation that puts a node (unnamed.TreeNode) at a path.
package com.google.firebase.database.core.operation;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.ChildKey;

import unnamed.TreeNode;

public class Overwrite extends Operation {
    private final TreeNode snapshot;

    public Overwrite(OperationSource source, Path path, TreeNode snapshot) {
        super(OperationType.Overwrite, source, path);
        this.snapshot = snapshot;
    }

    @Override
    public Operation operationForChild(ChildKey child) {
        if (path.isEmpty()) {
            return new Overwrite(source, Path.getEmptyPath(), snapshot.a(child));
        }
        // The library's Overwrite pops the front key without comparing it to child; this stub
        // gives null when they differ.
        return path.getFront().equals(child) ? new Overwrite(source, path.popFront(), snapshot) : null;
    }

    @Override
    public String toString() {
        return String.format("Overwrite { path=%s, source=%s, snapshot=%s }", path, source, snapshot);
    }
}
