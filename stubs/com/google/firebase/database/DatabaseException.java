// Stand-in for com.google.firebase.database.DatabaseException (firebase-database, not served by Maven Central):
// the unchecked exception the database client throws for misuse, e.g. a config changed after use.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
