// Stand-in for com.google.firebase.database.snapshot.ChildrenNode (firebase-database, not served by Maven
// Central): a node made of named children, kept in key order, with an optional priority. It implements
// unnamed.TreeNode, the project's copy of the library's Node interface, under that copy's member names:
// a(ChildKey) getImmediateChild, a(ChildKey, node) updateImmediateChild, a(Path) getChild, a(Path, node)
// updateChild, a(node) updatePriority, a(boolean) getValue(useExportFormat), a(HashVersion) hash
// representation, b predecessor key, c hasChild, s priority, t reverse iterator, u isLeafNode, v child count,
// w hash.
package com.google.firebase.database.snapshot;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.Utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import unnamed.TreeNode;

/**
 * Keeps children in a TreeMap and builds a new node on each update, turning an empty result into
 * EmptyNode. Keys are ordered by plain string comparison, so "10" sorts before "2", unlike the
 * library, which puts integer keys first in numeric order. a(boolean) always gives a Map, where
 * the library returns a List for children keyed like array indices. a(HashVersion) ignores its
 * argument, while the library accepts only V1 for child nodes and throws on other versions.
 */
public class ChildrenNode implements TreeNode {
    private final TreeMap<ChildKey, TreeNode> children;
    private final TreeNode priority;

    public ChildrenNode() {
        this(new TreeMap<ChildKey, TreeNode>((a, b) -> a.asString().compareTo(b.asString())), null);
    }

    private ChildrenNode(TreeMap<ChildKey, TreeNode> children, TreeNode priority) {
        this.children = children;
        this.priority = priority == null || priority.isEmpty() ? null : priority;
    }

    private static TreeNode of(TreeMap<ChildKey, TreeNode> children, TreeNode priority) {
        return children.isEmpty() ? EmptyNode.Empty() : new ChildrenNode(children, priority);
    }

    @Override
    public Object a(boolean useExportFormat) {
        if (isEmpty()) {
            return null;
        }
        Map<String, Object> value = new HashMap<>();
        for (Map.Entry<ChildKey, TreeNode> child : children.entrySet()) {
            value.put(child.getKey().asString(), child.getValue().a(useExportFormat));
        }
        if (useExportFormat && priority != null) {
            value.put(".priority", priority.getValue());
        }
        return value;
    }

    @Override
    public String a(HashVersion version) {
        StringBuilder representation = new StringBuilder();
        if (priority != null) {
            representation.append("priority:").append(priority.a(HashVersion.V1)).append(":");
        }
        for (Map.Entry<ChildKey, TreeNode> child : children.entrySet()) {
            String hash = child.getValue().w();
            if (!hash.isEmpty()) {
                representation.append(":").append(child.getKey().asString()).append(":").append(hash);
            }
        }
        return representation.toString();
    }

    @Override
    public TreeNode a(TreeNode newPriority) {
        return of(children, newPriority);
    }

    @Override
    public TreeNode a(Path path) {
        ChildKey front = path.getFront();
        return front == null ? this : a(front).a(path.popFront());
    }

    @Override
    public TreeNode a(Path path, TreeNode node) {
        ChildKey front = path.getFront();
        if (front == null) {
            return node;
        }
        if (front.isPriorityChildName()) {
            return a(node);
        }
        return a(front, a(front).a(path.popFront(), node));
    }

    @Override
    public TreeNode a(ChildKey key) {
        if (key.isPriorityChildName() && priority != null) {
            return priority;
        }
        TreeNode child = children.get(key);
        return child != null ? child : EmptyNode.Empty();
    }

    @Override
    public TreeNode a(ChildKey key, TreeNode node) {
        if (key.isPriorityChildName()) {
            return a(node);
        }
        TreeMap<ChildKey, TreeNode> updated = new TreeMap<>(children);
        if (node.isEmpty()) {
            updated.remove(key);
        } else {
            updated.put(key, node);
        }
        return of(updated, priority);
    }

    @Override
    public ChildKey b(ChildKey key) {
        return children.lowerKey(key);
    }

    @Override
    public boolean c(ChildKey key) {
        return !a(key).isEmpty();
    }

    @Override
    public Object getValue() {
        return a(false);
    }

    @Override
    public boolean isEmpty() {
        return children.isEmpty();
    }

    @Override
    public TreeNode s() {
        return priority != null ? priority : EmptyNode.Empty();
    }

    @Override
    public Iterator<NamedNode> t() {
        return named(children.descendingMap().entrySet().iterator());
    }

    @Override
    public boolean u() {
        return false;
    }

    @Override
    public int v() {
        return children.size();
    }

    @Override
    public String w() {
        String representation = a(HashVersion.V1);
        return representation.isEmpty() ? "" : Utilities.sha1HexDigest(representation);
    }

    @Override
    public Iterator<NamedNode> iterator() {
        return named(children.entrySet().iterator());
    }

    private static Iterator<NamedNode> named(final Iterator<Map.Entry<ChildKey, TreeNode>> entries) {
        return new Iterator<NamedNode>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public NamedNode next() {
                Map.Entry<ChildKey, TreeNode> entry = entries.next();
                return new NamedNode(entry.getKey(), entry.getValue());
            }
        };
    }

    @Override
    public int compareTo(TreeNode other) {
        if (isEmpty()) {
            return other.isEmpty() ? 0 : -1;
        } else if (other.u() || other.isEmpty()) {
            return 1;
        } else if (other == TreeNode.MAX_NODE) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChildrenNode)) {
            return false;
        }
        ChildrenNode node = (ChildrenNode) other;
        return children.equals(node.children)
                && (priority == null ? node.priority == null : priority.equals(node.priority));
    }

    @Override
    public int hashCode() {
        return children.hashCode() * 31 + (priority == null ? 0 : priority.hashCode());
    }

    @Override
    public String toString() {
        return children.toString();
    }
}
