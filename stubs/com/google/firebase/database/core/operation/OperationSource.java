// Stand-in for com.google.firebase.database.core.operation.OperationSource (firebase-database, not served by
// Maven Central): whether an operation comes from the user or from the server.
package com.google.firebase.database.core.operation;

public class OperationSource {
    public static final OperationSource USER = new OperationSource("User");
    public static final OperationSource SERVER = new OperationSource("Server");

    private final String source;

    private OperationSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "OperationSource{source=" + source + "}";
    }
}
