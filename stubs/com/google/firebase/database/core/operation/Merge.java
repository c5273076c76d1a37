// Stand-in for com.google.firebase.database.core.operation.Merge (firebase-database, not served by Maven
// Central): the operation that puts several nodes (a CompoundWrite) below a path at once.
package com.google.firebase.database.core.operation;

import com.google.firebase.database.core.CompoundWrite;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.ChildKey;

/**
 * Narrows a merge to one child; a child off its non-empty path gives null here, whereas Firebase's
 * Merge fails a hardAssert.
 */
public class Merge extends Operation {
    private final CompoundWrite children;

    public Merge(OperationSource source, Path path, CompoundWrite children) {
        super(OperationType.Merge, source, path);
        this.children = children;
    }

    @Override
    public Operation operationForChild(ChildKey child) {
        if (!path.isEmpty()) {
            return path.getFront().equals(child) ? new Merge(source, path.popFront(), children) : null;
        }
        CompoundWrite childTree = children.childCompoundWrite(new Path(child));
        if (childTree.isEmpty()) {
            return null;
        }
        if (childTree.rootWrite() != null) {
            return new Overwrite(source, Path.getEmptyPath(), childTree.rootWrite());
        }
        return new Merge(source, Path.getEmptyPath(), childTree);
    }

    @Override
    public String toString() {
        return String.format("Merge { path=%s, source=%s, children=%s }", path, source, children);
    }
}
