/*
 * Queues a request for conditional user properties, filtered by origin and name, on the owning
 * zzz. zzf() sends the request to the client service together with the callback, and zzk() answers
 * the callback with null instead.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

public final class ConditionalUserPropertiesTask extends zzz.zzb {

  public final zzz owner;
  public final String origin;
  public final String name;
  public final zzl callback;

  public ConditionalUserPropertiesTask(
          zzz owner, String origin, String name, zzl callback) {
    owner.super(true);
    this.owner = owner;
    this.origin = origin;
    this.name = name;
    this.callback = callback;
  }

  @Override
  public final void zzf() throws RemoteException {
    ClientServiceAccessor.service(owner).getConditionalUserProperties(origin, name, callback);
  }

  @Override
  protected final void zzk() {
    callback.zzb(null);
  }
}
