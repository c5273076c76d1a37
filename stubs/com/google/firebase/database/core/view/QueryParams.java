// Stand-in for com.google.firebase.database.core.view.QueryParams (firebase-database, not served by Maven
// Central): the limits of a query: start and end (a value and a key), a count from the left or the right, and
// the index it orders by; by default none, ordered by priority.
package com.google.firebase.database.core.view;

import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Index;
import com.google.firebase.database.snapshot.LeafNode;
import com.google.firebase.database.snapshot.PriorityIndex;

import java.util.Arrays;

import unnamed.TreeNode;

public class QueryParams {
    public static final QueryParams DEFAULT_PARAMS = new QueryParams();

    public Integer limit;
    public ViewFrom viewFrom;
    public TreeNode indexStartValue;
    public ChildKey indexStartName;
    public TreeNode indexEndValue;
    public ChildKey indexEndName;
    public Index index = PriorityIndex.getInstance();

    public boolean loadsAllData() {
        return indexStartValue == null && indexEndValue == null && limit == null;
    }

    /**
     * A bound compares as a string, a boolean, a double or nothing: whole numbers become doubles.
     */
    public static TreeNode normalizeValue(TreeNode value) {
        if (value instanceof LeafNode && value.getValue() instanceof Long) {
            return new LeafNode(((Long) value.getValue()).doubleValue(), null);
        }
        if (value instanceof LeafNode || value.isEmpty()) {
            return value;
        }
        throw new IllegalStateException("Unexpected value passed to normalizeValue: " + value.getValue());
    }

    private Object[] fields() {
        return new Object[] {limit, viewFrom, indexStartValue, indexStartName, indexEndValue, indexEndName, index};
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof QueryParams && Arrays.equals(fields(), ((QueryParams) other).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    @Override
    public String toString() {
        return "QueryParams{limit=" + limit + ", viewFrom=" + viewFrom + ", start=" + indexStartValue + "/"
                + indexStartName + ", end=" + indexEndValue + "/" + indexEndName + ", index=" + index + "}";
    }

    public enum ViewFrom {
        LEFT,
        RIGHT
    }
}
