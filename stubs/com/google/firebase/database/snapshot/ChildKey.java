// Stand-in for com.google.firebase.database.snapshot.ChildKey (firebase-database, not served by Maven
// Central): the name of one child in a database path.
package com.google.firebase.database.snapshot;

public class ChildKey {
    private final String key;

    private ChildKey(String key) {
        this.key = key;
    }

    public static ChildKey fromString(String key) {
        return new ChildKey(key);
    }

    public String asString() {
        return key;
    }

    public boolean isPriorityChildName() {
        return key.equals(".priority");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChildKey && key.equals(((ChildKey) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
