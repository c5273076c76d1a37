// Stand-in for com.google.firebase.database.core.operation.Operation (firebase-database, not served by Maven
// Central): one change to the data at a path, from the user or the server, that can be narrowed to a child.
package com.google.firebase.database.core.operation;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.ChildKey;

public abstract class Operation {
    protected final OperationType type;
    protected final OperationSource source;
    protected final Path path;

    protected Operation(OperationType type, OperationSource source, Path path) {
        this.type = type;
        this.source = source;
        this.path = path;
    }

    public abstract Operation operationForChild(ChildKey child);

    public enum OperationType {
        Overwrite,
        Merge,
        AckUserWrite,
        ListenComplete
    }
}
