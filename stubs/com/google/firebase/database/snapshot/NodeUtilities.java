// Stand-in for com.google.firebase.database.snapshot.NodeUtilities (firebase-database, not served by Maven
// Central): builds a node (unnamed.TreeNode) from a plain value as the client reads it: null, a Map (keys
// ".value" and ".priority" are special), a List (children "0", "1", ...), a String, a Boolean or a number.
package com.google.firebase.database.snapshot;

import com.google.firebase.database.DatabaseException;

import java.util.List;
import java.util.Map;

import unnamed.TreeNode;

public class NodeUtilities {
    public static TreeNode NodeFromJSON(Object value) {
        if (value == null) {
            return EmptyNode.Empty();
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            TreeNode node = EmptyNode.Empty();
            if (map.containsKey(".value")) {
                node = NodeFromJSON(map.get(".value"));
            } else {
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    String key = String.valueOf(entry.getKey());
                    if (!key.startsWith(".")) {
                        node = node.a(ChildKey.fromString(key), NodeFromJSON(entry.getValue()));
                    }
                }
            }
            return map.containsKey(".priority") ? node.a(NodeFromJSON(map.get(".priority"))) : node;
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            TreeNode node = EmptyNode.Empty();
            for (int i = 0; i < list.size(); i++) {
                node = node.a(ChildKey.fromString(String.valueOf(i)), NodeFromJSON(list.get(i)));
            }
            return node;
        }
        if (value instanceof String || value instanceof Boolean) {
            return new LeafNode(value, null);
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return new LeafNode(((Number) value).longValue(), null);
        }
        if (value instanceof Number) {
            return new LeafNode(((Number) value).doubleValue(), null);
        }
        throw new DatabaseException("Failed to parse node with class " + value.getClass());
    }
}
