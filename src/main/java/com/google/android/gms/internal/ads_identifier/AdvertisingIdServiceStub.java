/*
 * Turns a binder for the advertising ID service descriptor into a zze. It returns the local object
 * when the binder lives in this process and wraps the binder in the zzg proxy otherwise.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends Binder implements zze {

  public static zze asInterface(IBinder binder) {
    if (binder == null) return null;
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    return (iInterface instanceof zze) ?
            (zze) iInterface : new zzg(binder);
  }
}
