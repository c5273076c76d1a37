// Stand-in for com.google.firebase.database.core.SyncTree (firebase-database, not served by Maven Central):
// takes the operations on the data (user writes, server data) and gives the events they raise for the views
// listening at their paths. This stand-in keeps the user's pending writes but no views, so an operation raises
// no events.
package com.google.firebase.database.core;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.core.operation.Operation;
import com.google.firebase.database.core.operation.OperationSource;
import com.google.firebase.database.core.operation.Overwrite;
import com.google.firebase.database.core.persistence.PersistenceManager;
import com.google.firebase.database.core.view.Event;

import java.util.Collections;
import java.util.List;

import unnamed.QuerySpec;
import unnamed.TreeNode;

public class SyncTree {
    public final PersistenceManager persistenceManager;
    public final WriteTree pendingWriteTree = new WriteTree();

    public SyncTree(PersistenceManager persistenceManager) {
        this.persistenceManager = persistenceManager;
    }

    public List<? extends Event> applyServerOverwrite(Path path, TreeNode newData) {
        return applyOperationToSyncPoints(new Overwrite(OperationSource.SERVER, path, newData));
    }

    public List<? extends Event> applyOperationToSyncPoints(Operation operation) {
        return Collections.emptyList();
    }

    public interface ListenProvider {
        void startListening(QuerySpec query, Tag tag, ListenHashProvider hash, CompletionListener onListenComplete);

        void stopListening(QuerySpec query, Tag tag);
    }

    public interface CompletionListener {
        List<? extends Event> onListenComplete(DatabaseError error);
    }
}
