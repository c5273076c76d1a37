// Stand-in for com.google.firebase.database.core.persistence.PersistenceManager (firebase-database, not served
// by Maven Central): where the client keeps user writes and server data on disk between runs.
package com.google.firebase.database.core.persistence;

import com.google.firebase.database.core.CompoundWrite;
import com.google.firebase.database.core.Path;

import unnamed.TreeNode;

public interface PersistenceManager {
    void saveUserOverwrite(Path path, TreeNode node, long writeId);

    void updateServerCache(Path path, CompoundWrite children);
}
