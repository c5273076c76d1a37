// Stand-in for com.google.firebase.database.snapshot.ValueIndex (firebase-database, not served by Maven
// Central): the one index that orders children by their value.
package com.google.firebase.database.snapshot;

public class ValueIndex extends Index {
    private static final ValueIndex INSTANCE = new ValueIndex();

    private ValueIndex() {
    }

    public static ValueIndex getInstance() {
        return INSTANCE;
    }

    @Override
    public String getQueryDefinition() {
        return ".value";
    }
}
