// Stand-in for firebase-database's DatabaseError (see FirebaseDatabase): a failed read.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    public String getMessage() {
        return message;
    }
}
