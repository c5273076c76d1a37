package unnamed;

import java.util.Iterator;

public interface TreeNode extends Comparable<TreeNode>, Iterable<jt1> {

    public static final zs1 MAX_NODE = new zs1() {

        @Override
        public TreeNode a(ys1 name) {
            if (name.c()) {
                return this;
            }
            return dt1.g;
        }

        @Override
        public boolean c(ys1 name) {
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

    TreeNode a(mp1 path);

    TreeNode a(mp1 path, TreeNode treeNode);

    TreeNode a(ys1 key);

    TreeNode a(ys1 key, TreeNode treeNode);

    ys1 b(ys1 key);

    boolean c(ys1 key);

    Object getValue();

    boolean isEmpty();

    TreeNode s();

    Iterator<jt1> t();

    boolean u();

    int v();

    String w();

    public enum HashVersion {
        V1,
        V2
    }
}
