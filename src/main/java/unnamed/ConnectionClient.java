/*
 * Base for Google Play services clients that reads its account and requested scopes from
 * ClientSettings at construction and serves them back through getAccount and getScopes. The
 * constructor passes the shared GmsClientSupervisor and GoogleApiAvailability instances to the
 * base client and adapts the caller's callbacks to the base client's own listener types.
 */
package unnamed;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClientEventManager;
import com.google.android.gms.common.internal.GmsClientSupervisor;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Iterator;
import java.util.Set;

public abstract class ConnectionClient<T extends IInterface> extends BaseGmsClient<T> implements Api.Client, GmsClientEventManager.GmsClientEventState {
    public final Account account;
    public final Set<Scope> scopes;

    public ConnectionClient(Context context, Looper looper, int id, ClientSettings settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        // Null callbacks stay null. A non-null ConnectionCallbacks is wrapped in
        // ConnectionCallbacksForwarder, and a failure listener is passed on as a method reference
        // to its onConnectionFailed.
        super(context, looper, GmsClientSupervisor.getInstance(context), GoogleApiAvailability.getInstance(), id, connectionCallbacks == null ? null : new ConnectionCallbacksForwarder(connectionCallbacks), failedListener == null ? null : failedListener::onConnectionFailed, settings.getRealClientClassName());
        this.account = settings.getAccountOrDefault();
        Set<Scope> scopeSet = settings.getAllRequestedScopes();
        Iterator<Scope> iterator = scopeSet.iterator();

        Scope scope;
        // Walks every requested scope and leaves through the assignment below once the iterator is
        // exhausted; only a scope for which contains returns false leads to the
        // IllegalStateException.
        do {
            if (!iterator.hasNext()) {
                // The set object read from settings is stored as it is, so getScopes returns that
                // same set.
                this.scopes = scopeSet;
                return;
            }

            scope = iterator.next();
        } while(scopeSet.contains(scope));

        throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
    }

    @Override
    public int getMinApkVersion() {
        return super.getMinApkVersion();
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    @Override
    public final Set<Scope> getScopes() {
        return this.scopes;
    }

    /**
     * No feature beyond the API's own is required.
     */
    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }
}
