// Stand-in for com.google.firebase.database.snapshot.Index (firebase-database, not served by Maven Central):
// the order a query sorts children by; getQueryDefinition() is its name in a query (".priority", ".key", ...).
package com.google.firebase.database.snapshot;

public abstract class Index {
    public abstract String getQueryDefinition();

    @Override
    public String toString() {
        return getQueryDefinition();
    }
}
