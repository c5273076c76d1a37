/*
 * Holds the settings and components of a database context and fills in whatever is still unset
 * when start first runs. The logger, event target and run loop come from a platform object that is
 * created on first use. Fields can be assigned before start to replace these defaults. After that,
 * an auth token provider must already be registered. shutdown only acts once paused is set,
 * restarting the event target and run loop.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.android.AndroidPlatform;
import com.google.firebase.database.core.AuthTokenProvider;
import com.google.firebase.database.core.EventTarget;
import com.google.firebase.database.core.Platform;
import com.google.firebase.database.core.RunLoop;
import com.google.firebase.database.core.persistence.PersistenceManager;

import java.util.List;

public class FirebaseLoggingConfig {
    public EventTarget storage;
    public Platform factory;

    public LogLevelHolder logger;

    public FirebaseApp app;
    public PersistenceManager settings;
    public AuthTokenProvider authTokenProvider;
    public RunLoop executor;
    public String userAgent;
    public String persistenceKey;
    public LogLevelHolder.LogLevel logLevel = LogLevelHolder.LogLevel.INFO;
    public List<String> tags;
    /**
     * 10 * 1024 * 1024 = 10,485,760.
     */
    public long cacheSize = 10 * 1024 * 1024;
    public boolean initialized;
    public boolean started = false;
    public boolean paused = false;

    public synchronized void start() {
        // started is set before initialize runs, so if initialize throws, later start calls do
        // nothing.
        if (!this.started) {
            this.started = true;
            this.initialize();
        }
    }

    /**
     * Acts only when paused: restarts storage, sets the executor's core pool size to 1 and clears
     * the flag.
     */
    public void shutdown() {
        if (this.paused) {
            this.storage.restart();
            this.executor.restart();
            this.paused = false;
        }
    }

    public final Platform getFactory() {
        // The platform is built once, from app, and reused by every later call.
        if (this.factory == null) {
            this.createFactory();
        }

        return this.factory;
    }

    public final synchronized void createFactory() {
        this.factory = new AndroidPlatform(this.app);
    }

    public final void initialize() {
        if (this.logger == null) {
            // logLevel defaults to INFO, and tags is passed as it stands, even if null.
            this.logger = this.getFactory().newLogger(this, this.logLevel, this.tags);
        }

        // Ensures factory is set, because the run loop step below reads the field directly instead
        // of going through getFactory.
        this.getFactory();
        if (this.userAgent == null) {
            // The fixed prefix is followed by the platform's own part of the user agent.
            this.userAgent = "Firebase/5/19.2.0/" + this.getFactory().getUserAgent(this);
        }

        if (this.storage == null) {
            this.storage = this.getFactory().newEventTarget(this);
        }

        if (this.executor == null) {
            this.executor = this.factory.newRunLoop(this);
        }

        if (this.persistenceKey == null) {
            // Used when no persistence key was assigned beforehand.
            this.persistenceKey = "default";
        }

        // Runs last, after the other components exist. It throws NullPointerException with this
        // message when no provider was registered.
        Preconditions.checkNotNull(this.authTokenProvider, "You must register an authTokenProvider before initializing Context.");
    }
}
