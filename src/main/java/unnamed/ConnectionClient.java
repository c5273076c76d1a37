package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Iterator;
import java.util.Set;

public abstract class ConnectionClient<T extends IInterface> extends xk0<T> implements fj0.f, dl0 {
    public final Account account;
    public final Set<Scope> scopes;

    public ConnectionClient(Context context, Looper looper, int id, yk0 settings, hj0 connectionCallbacks, ij0 failedListener) {
        // A null callback or listener is passed on as null rather than wrapped.
        super(context, looper, el0.a(context), zi0.e, id, oz.c(connectionCallbacks) == null ? null : new vl0(connectionCallbacks), oz.c(failedListener) == null ? null : new wl0(failedListener), settings.f);
        this.account = settings.a();
        Set<Scope> scopeSet = settings.c;
        Iterator<Scope> iterator = scopeSet.iterator();

        Scope scope;
        // Every scope must be contained in scopeSet, or an IllegalStateException is thrown. scopes
        // is only assigned once all pass, and an empty set passes at once.
        do {
            if (!iterator.hasNext()) {
                this.scopes = scopeSet;
                return;
            }

            scope = iterator.next();
        } while(scopeSet.contains(scope));

        throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
    }

    @Override
    public int b() {
        return super.b();
    }

    @Override
    public final Account f() {
        return this.account;
    }

    @Override
    public final Set<Scope> j() {
        return this.scopes;
    }
}
