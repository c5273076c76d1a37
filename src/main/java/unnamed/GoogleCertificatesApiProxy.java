/*
 * Client-side proxy for the certificates API binder. zza packs the query and a package-manager
 * wrapper into one parcel, sends it as transaction 5 and reads back a boolean.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzm;
import com.google.android.gms.common.zzk;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

import android.os.IBinder;

public final class GoogleCertificatesApiProxy extends zza implements zzm {

  public GoogleCertificatesApiProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
  }

  /**
   * Sends the query and the wrapped package manager in one transaction and reads back the answer.
   */
  @Override
  public boolean zza(zzk query, IObjectWrapper packageManager) throws RemoteException {
    Parcel data = zza();
    zzc.zza(data, query);
    zzc.zza(data, (IInterface) packageManager);
    Parcel reply = zza(5, data);
    boolean allowed = zzc.zza(reply);
    // The reply parcel is recycled once the boolean has been read, so it must not be used after
    // this line.
    reply.recycle();
    return allowed;
  }
}
