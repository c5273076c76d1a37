/*
 * Runnable that, on whatever thread runs it, disconnects the client obtained from the held
 * GoogleApiManager entry through zaab().
 */
package unnamed;

import com.google.android.gms.common.api.internal.GoogleApiManager;

public final class ExecuteRunnable implements Runnable {
    public final GoogleApiManager.zaa<?> host;

    public ExecuteRunnable(GoogleApiManager.zaa<?> host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.zaab().disconnect();
    }
}
