// Stand-in for com.google.firebase.database.core.CompoundWrite (firebase-database, not served by Maven
// Central): an immutable set of writes, each a node (unnamed.TreeNode) at a path; a write covers the writes
// below its path, and a later write below an earlier one changes that one's node.
package com.google.firebase.database.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.TreeNode;

public class CompoundWrite {
    private static final CompoundWrite EMPTY = new CompoundWrite(Collections.<Path, TreeNode>emptyMap());

    private final Map<Path, TreeNode> writes;

    private CompoundWrite(Map<Path, TreeNode> writes) {
        this.writes = writes;
    }

    public static CompoundWrite emptyWrite() {
        return EMPTY;
    }

    public static CompoundWrite fromPathMerge(Map<Path, TreeNode> merge) {
        CompoundWrite write = EMPTY;
        for (Map.Entry<Path, TreeNode> entry : merge.entrySet()) {
            write = write.addWrite(entry.getKey(), entry.getValue());
        }
        return write;
    }

    public CompoundWrite addWrite(Path path, TreeNode node) {
        Map<Path, TreeNode> updated = new LinkedHashMap<>(writes);
        for (Map.Entry<Path, TreeNode> write : writes.entrySet()) {
            if (write.getKey().contains(path)) {
                // Unlike the library's CompoundWrite, which returns itself unchanged when the new
                // node is a priority under an empty child of the covering write, this stub always
                // folds a write below an existing one into that write's node.
                updated.put(write.getKey(), write.getValue().a(Path.getRelative(write.getKey(), path), node));
                return new CompoundWrite(updated);
            }
        }
        for (Path written : writes.keySet()) {
            if (path.contains(written)) {
                updated.remove(written);
            }
        }
        updated.put(path, node);
        return new CompoundWrite(updated);
    }

    public CompoundWrite childCompoundWrite(Path path) {
        Map<Path, TreeNode> child = new LinkedHashMap<>();
        for (Map.Entry<Path, TreeNode> write : writes.entrySet()) {
            if (write.getKey().contains(path)) {
                child.put(Path.getEmptyPath(), write.getValue().a(Path.getRelative(write.getKey(), path)));
                return new CompoundWrite(child);
            }
            if (path.contains(write.getKey())) {
                child.put(Path.getRelative(path, write.getKey()), write.getValue());
            }
        }
        return new CompoundWrite(child);
    }

    public TreeNode rootWrite() {
        return writes.get(Path.getEmptyPath());
    }

    public boolean isEmpty() {
        return writes.isEmpty();
    }

    @Override
    public String toString() {
        return "CompoundWrite{" + writes + "}";
    }
}
