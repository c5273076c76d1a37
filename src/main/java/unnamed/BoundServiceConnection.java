/*
 * Tracks one service binding made through the BindingSupervisor and passes its connection
 * callbacks on to a set of listeners. bindService sets state to 3 and, if the bind is accepted,
 * posts message 1 keyed by connectionKey with a bindTimeoutMillis delay. Either callback removes
 * that message, so it is delivered only if the system never reports back. Both callbacks update
 * service, componentName and state, and loop over listeners, only while holding the supervisor's
 * lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class BoundServiceConnection implements ServiceConnection {

    public int state;

    public IBinder service;

    public final ServiceSupervisor.ConnectionKey connectionKey;

    public boolean bound;
    public ComponentName componentName;

    public final Set<ServiceConnection> listeners;

    public final BindingSupervisor connectionManager;

    public BoundServiceConnection(BindingSupervisor connectionManager, ServiceSupervisor.ConnectionKey connectionKey) {
        this.connectionManager = connectionManager;
        this.connectionKey = connectionKey;
        this.listeners = new HashSet<>();
        // Starts at 2, the same value restored after a refused bind or a disconnect.
        this.state = 2;
    }

    /**
     * Attempts to bind the service; on success a timeout message is scheduled, otherwise the
     * binding is released again.
     */
    public final void bindService(String name) {
        this.state = 3;
        BindingSupervisor connectionManager = this.connectionManager;
        // bound records whether the bind request was accepted; the intent and the flags both come
        // from the key.
        bound = connectionManager.connectionTracker.bind(connectionManager.context, connectionKey.createBindIntent(), this, this.connectionKey.bindFlags);
        if (bound) {
            Message message = this.connectionManager.handler.obtainMessage(1, this.connectionKey);
            BindingSupervisor connectionManager2 = this.connectionManager;
            connectionManager2.handler.sendMessageDelayed(message, connectionManager2.bindTimeoutMillis);
        } else {
            this.state = 2;
            // A refused bind is still unbound so no registration is left behind.
            try {
                this.connectionManager.connectionTracker.unbind(this.connectionManager.context, this);
            } catch (IllegalArgumentException unused) {
                // Not bound; nothing to release.
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        synchronized (this.connectionManager.lock) {
            this.connectionManager.handler.removeMessages(1, this.connectionKey);
            this.service = service;
            this.componentName = componentName;
            Set<ServiceConnection> listeners = this.listeners;
            for (ServiceConnection listener : listeners) {
                listener.onServiceConnected(componentName, service);
            }
            // state becomes 1 only after every listener has been called, so a listener still sees
            // the earlier state during its callback.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.connectionManager.lock) {
            this.connectionManager.handler.removeMessages(1, this.connectionKey);
            this.service = null;
            this.componentName = componentName;
            Iterator<ServiceConnection> listeners = this.listeners.iterator();
            while (listeners.hasNext()) {
                listeners.next().onServiceDisconnected(componentName);
            }
            // Returns to 2 after listeners are told, matching the value used before any bind.
            this.state = 2;
        }
    }
}
