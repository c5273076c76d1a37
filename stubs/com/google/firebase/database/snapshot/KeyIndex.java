// Stand-in for com.google.firebase.database.snapshot.KeyIndex (firebase-database, not served by Maven
// Central): the one index that orders children by their key.
package com.google.firebase.database.snapshot;

public class KeyIndex extends Index {
    private static final KeyIndex INSTANCE = new KeyIndex();

    private KeyIndex() {
    }

    public static KeyIndex getInstance() {
        return INSTANCE;
    }

    @Override
    public String getQueryDefinition() {
        return ".key";
    }
}
