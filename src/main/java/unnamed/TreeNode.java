/*
 * Nodes of a tree whose children are keyed by ChildKey; each node can be iterated as NamedNode
 * children and compared with other nodes. MAX_NODE is a sentinel that ranks above every other
 * node. HashVersion selects the form of the hash string that a(HashVersion) returns.
 */
package unnamed;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.ChildrenNode;
import com.google.firebase.database.snapshot.EmptyNode;
import com.google.firebase.database.snapshot.NamedNode;

import java.util.Iterator;

public interface TreeNode extends Comparable<TreeNode>, Iterable<NamedNode> {

    /**
     * Equal only to itself and greater than every other node in compareTo. It is never empty and
     * reports no children, yet looking up the priority key returns itself and any other key
     * returns the empty node.
     */
    public static final ChildrenNode MAX_NODE = new ChildrenNode() {

        @Override
        public TreeNode a(ChildKey name) {
            if (name.isPriorityChildName()) {
                return this;
            }
            return EmptyNode.Empty();
        }

        @Override
        public boolean c(ChildKey name) {
            return false;
        }

        @Override
        public boolean equals(Object other) {
            return other == this;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public int compareTo(TreeNode other) {
            // Returning 1 for every other node makes this sort last in any ordering built on
            // compareTo.
            return other == this ? 0 : 1;
        }

        @Override
        public TreeNode s() {
            return this;
        }

        @Override
        public String toString() {
            return "<Max Node>";
        }
    };

    Object a(boolean z);

    String a(HashVersion hashVersion);

    TreeNode a(TreeNode treeNode);

    TreeNode a(Path path);

    TreeNode a(Path path, TreeNode treeNode);

    TreeNode a(ChildKey key);

    TreeNode a(ChildKey key, TreeNode treeNode);

    ChildKey b(ChildKey key);

    boolean c(ChildKey key);

    Object getValue();

    boolean isEmpty();

    TreeNode s();

    Iterator<NamedNode> t();

    boolean u();

    int v();

    String w();

    public enum HashVersion {
        V1,
        V2
    }
}
