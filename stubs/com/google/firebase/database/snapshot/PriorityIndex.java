// Stand-in for com.google.firebase.database.snapshot.PriorityIndex (firebase-database, not served by Maven
// Central): the one index that orders children by their priority.
package com.google.firebase.database.snapshot;

public class PriorityIndex extends Index {
    private static final PriorityIndex INSTANCE = new PriorityIndex();

    private PriorityIndex() {
    }

    public static PriorityIndex getInstance() {
        return INSTANCE;
    }

    @Override
    public String getQueryDefinition() {
        return ".priority";
    }
}
