/*
 * Finishes a client connection once a broker connection attempt has a result. On success the
 * connection is marked connected and the client is asked for its service, either with the account
 * accessor and scopes or with none. On failure, or when that request throws SecurityException, the
 * failure goes to the handler that the manager's connections map holds for this apiKey.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public final class BrokerConnectTask implements Runnable {

    public final ConnectionResult connectionResult;

    public final ApiManager.ClientConnection connection;

    public BrokerConnectTask(ApiManager.ClientConnection connection, ConnectionResult connectionResult) {
        this.connection = connection;
        this.connectionResult = connectionResult;
    }

    @Override
    public final void run() {

        BaseClient client;
        ApiManager.ClientConnection connection;
        SecurityException e;
        Set<Scope> scopes;

        if (this.connectionResult.isSuccess()) {
            connection = this.connection;
            connection.connected = true;
            // A client that needs an account gets a request only when an accessor is present;
            // without one this branch returns without requesting anything.
            if (connection.client.requiresAccount()) {
                connection = this.connection;
                if (connection.connected) {
                    AccountAccessor accountAccessor = connection.accountAccessor;
                    if (accountAccessor != null) {
                        client = (BaseClient) connection.client;
                        scopes = connection.scopes;
                        client.requestService(accountAccessor, scopes);
                    }
                }
                return;
            }
            try {
                client = (BaseClient) this.connection.client;
                // Clients that need no account are requested with a null accessor and an empty
                // scope set.
                scopes = Collections.emptySet();
                client.requestService(null, scopes);
                return;
            } catch (SecurityException e1) {
                e = e1;
            }
            Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
            // A SecurityException is reported as a new ConnectionResult with code 10, not as the
            // original successful result.
            this.connection.manager.connections.get(this.connection.apiKey).onConnectionFailed(new ConnectionResult(10, null, null));
            return;
        }
        connection = this.connection;
        connection.manager.connections.get(connection.apiKey).onConnectionFailed(this.connectionResult);
        return;
    }
}
