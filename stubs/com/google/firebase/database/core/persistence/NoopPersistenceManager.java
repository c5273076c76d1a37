// Stand-in for com.google.firebase.database.core.persistence.NoopPersistenceManager (firebase-database, not
// served by Maven Central): the persistence of a client with disk persistence off, which keeps nothing.
package com.google.firebase.database.core.persistence;

import com.google.firebase.database.core.CompoundWrite;
import com.google.firebase.database.core.Path;

import unnamed.TreeNode;

public class NoopPersistenceManager implements PersistenceManager {
    @Override
    public void saveUserOverwrite(Path path, TreeNode node, long writeId) {
    }

    @Override
    public void updateServerCache(Path path, CompoundWrite children) {
    }
}
