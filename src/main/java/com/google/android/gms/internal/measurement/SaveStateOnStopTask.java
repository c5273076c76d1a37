/*
 * Forwards an activity's save-instance-state event to a remote service. The owner supplies the
 * enclosing instance through which zzf reaches that service, and zzf passes the wrapped activity,
 * the callback and the inherited timestamp.
 */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class SaveStateOnStopTask extends zzz.zzb {
    public final zzz.zzc owner;
    public final Activity activity;
    public final zzl callback;

    public SaveStateOnStopTask(zzz.zzc owner, Activity activity, zzl callback) {
        // Qualified superclass constructor call: the enclosing instance is resolved from the owner
        // before any field is assigned.
        ClientServiceAccessor.outer(owner).super(true);
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void zzf() throws RemoteException {
        // The activity is wrapped with ObjectWrapper so it can cross the service interface.
        ClientServiceAccessor.service(ClientServiceAccessor.outer(this.owner)).onActivitySaveInstanceState(ObjectWrapper.wrap(this.activity), this.callback, timestamp);
    }
}
