// Stand-in for com.google.firebase.database.snapshot.LeafNode and its kinds (StringNode, LongNode, DoubleNode,
// BooleanNode; firebase-database, not served by Maven Central): a node holding one plain value (String, Long,
// Double or Boolean) and an optional priority. It implements unnamed.TreeNode, the project's copy of Node, under
// that copy's member names (see ChildrenNode).
package com.google.firebase.database.snapshot;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.Utilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.TreeNode;

/**
 * Holds one plain value with an optional priority, and sorts booleans before numbers before
 * strings, comparing numbers as doubles. Its hash text writes a number with the number's own
 * toString, so Long 3 gives "number:3" and Double 3.0 gives "number:3.0", unlike the library,
 * which writes both as the same encoded double. a(Path, TreeNode) also lacks the library's
 * assertion that a ".priority" path is one key long.
 */
public class LeafNode implements TreeNode {
    private final Object value;
    private final TreeNode priority;

    public LeafNode(Object value, TreeNode priority) {
        this.value = value;
        this.priority = priority == null || priority.isEmpty() ? null : priority;
    }

    @Override
    public Object a(boolean useExportFormat) {
        if (!useExportFormat || priority == null) {
            return value;
        }
        Map<String, Object> exported = new HashMap<>();
        exported.put(".value", value);
        exported.put(".priority", priority.getValue());
        return exported;
    }

    @Override
    public String a(HashVersion version) {
        String prefix = priority == null ? "" : "priority:" + priority.a(version) + ":";
        return prefix + typeName() + ":" + value;
    }

    private String typeName() {
        if (value instanceof Boolean) {
            return "boolean";
        }
        return value instanceof Number ? "number" : "string";
    }

    private int typeOrder() {
        if (value instanceof Boolean) {
            return 0;
        }
        return value instanceof Number ? 1 : 2;
    }

    @Override
    public TreeNode a(TreeNode newPriority) {
        return new LeafNode(value, newPriority);
    }

    @Override
    public TreeNode a(Path path) {
        ChildKey front = path.getFront();
        if (front == null) {
            return this;
        }
        return front.isPriorityChildName() ? s() : EmptyNode.Empty();
    }

    @Override
    public TreeNode a(Path path, TreeNode node) {
        ChildKey front = path.getFront();
        if (front == null) {
            return node;
        }
        if (node.isEmpty() && !front.isPriorityChildName()) {
            return this;
        }
        return a(front, EmptyNode.Empty().a(path.popFront(), node));
    }

    @Override
    public TreeNode a(ChildKey key) {
        return key.isPriorityChildName() ? s() : EmptyNode.Empty();
    }

    @Override
    public TreeNode a(ChildKey key, TreeNode node) {
        if (key.isPriorityChildName()) {
            return a(node);
        }
        if (node.isEmpty()) {
            return this;
        }
        return EmptyNode.Empty().a(key, node).a(s());
    }

    @Override
    public ChildKey b(ChildKey key) {
        return null;
    }

    @Override
    public boolean c(ChildKey key) {
        return false;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public TreeNode s() {
        return priority != null ? priority : EmptyNode.Empty();
    }

    @Override
    public Iterator<NamedNode> t() {
        return Collections.<NamedNode>emptyList().iterator();
    }

    @Override
    public boolean u() {
        return true;
    }

    @Override
    public int v() {
        return 0;
    }

    @Override
    public String w() {
        return Utilities.sha1HexDigest(a(HashVersion.V1));
    }

    @Override
    public Iterator<NamedNode> iterator() {
        return t();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(TreeNode other) {
        if (other.isEmpty()) {
            return 1;
        }
        if (!(other instanceof LeafNode)) {
            return -1;
        }
        LeafNode leaf = (LeafNode) other;
        if (typeOrder() != leaf.typeOrder()) {
            return typeOrder() - leaf.typeOrder();
        }
        if (value instanceof Number) {
            return Double.compare(((Number) value).doubleValue(), ((Number) leaf.value).doubleValue());
        }
        return ((Comparable<Object>) value).compareTo(leaf.value);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LeafNode)) {
            return false;
        }
        LeafNode leaf = (LeafNode) other;
        return value.equals(leaf.value)
                && (priority == null ? leaf.priority == null : priority.equals(leaf.priority));
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + (priority == null ? 0 : priority.hashCode());
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
