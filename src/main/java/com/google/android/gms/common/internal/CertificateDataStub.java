/*
 * Serves a 25-byte certificate as a binder object under the ICertData descriptor and compares
 * certificates that may live in another process. The constructor caches the hash of the bytes it
 * is given, and zzc() and hashCode() both return that cached value. zzb() wraps getCertBytes(),
 * and zza() answers transaction 1 with that wrapper and transaction 2 with the hash. equals()
 * checks the hash first and fetches the full bytes only on a match, so equal objects always share
 * a hash.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateDataStub extends zzb implements zzi {
  public int cachedHash;

  public CertificateDataStub(byte[] certBytes) {
    super("com.google.android.gms.common.internal.ICertData");
    // Rejects any certificate that is not exactly 25 bytes. The cached hash comes from these
    // constructor bytes, not from getCertBytes(), so equals() only agrees with hashCode() when a
    // subclass returns the same content.
    Preconditions.checkArgument(certBytes.length == 25);
    this.cachedHash = Arrays.hashCode(certBytes);
  }

  public static zzi asInterface(IBinder binder) {
    if (binder == null) return null;
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
    // A binder in this process yields its local object directly; otherwise calls go through the
    // zzk proxy.
    return (iInterface instanceof zzi) ?
        (zzi) iInterface : new zzk(binder);
  }

  public static byte[] stringToBytes(String str) {
    try {
      // ISO-8859-1 maps each char below 256 to exactly one byte, and every Java runtime must
      // support it, so the catch is treated as impossible.
      return str.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

  public abstract byte[] getCertBytes();

  @Override
  public final IObjectWrapper zzb() {
    byte[] certBytes = getCertBytes();
    return ObjectWrapper.wrap(certBytes);
  }

  @Override
  public boolean equals(Object object) {
    if (object instanceof zzi) {
      try {
        zzi certificateData = (zzi) object;
        // A remote zzc() or zzb() can throw RemoteException; that is logged and counted as not
        // equal.
        if (certificateData.zzc() != this.cachedHash) {
          return false;
        } else {
          IObjectWrapper wrapper = certificateData.zzb();
          if (wrapper == null) {
            return false;
          } else {
            byte[] certBytes = (byte[]) ObjectWrapper.unwrap(wrapper);
            return Arrays.equals(this.getCertBytes(), certBytes);
          }
        }
      } catch (RemoteException remoteException) {
        Log.e("GoogleCertificates", "Failed to get Google certificates from remote", remoteException);
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public final int zzc() {
    return this.cachedHash;
  }

  @Override
  public int hashCode() {
    return this.cachedHash;
  }

  @Override
  public final boolean zza(int code, Parcel data, Parcel reply, int flags) {
    switch (code) {
      case 1:
        IObjectWrapper wrapper = zzb();
        reply.writeNoException();
        zzc.zza(reply, wrapper);
        return true;
      case 2:
        int hash = this.zzc();
        reply.writeNoException();
        reply.writeInt(hash);
        return true;
      default:
        return false;
    }
  }
}
