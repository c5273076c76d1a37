/*
 * Setters for a database config object, each synchronized on the instance. A session identifier is
 * accepted only before the config has started, and only when it is non-empty; it is then stored as
 * persistenceKey. setFirebaseApp has no started check.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseException;

public class FirebaseDatabaseConfig
        extends FirebaseLoggingConfig {
    public synchronized void setSessionIdentifier(String sessionIdentifier) {
        if (started)
            throw new DatabaseException("Modifications to DatabaseConfig objects must occur before they are in use");
        // null and empty identifiers fall through to the exception below
        if (sessionIdentifier == null) {
        } else if (sessionIdentifier.isEmpty()) {
        } else {
            this.persistenceKey = sessionIdentifier;
            return;
        }
        throw new IllegalArgumentException("Session identifier is not allowed to be empty or null!");
    }

    public synchronized void setFirebaseApp(final FirebaseApp app) {
        this.app = app;
    }
}
