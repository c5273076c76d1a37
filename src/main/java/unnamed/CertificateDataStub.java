package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateDataStub extends ProtoBaseMessage implements CertificateData {
  public int cachedHash;

  public CertificateDataStub(byte[] certBytes) {
    super("com.google.android.gms.common.internal.ICertData");
    // The certificate must be exactly 25 bytes, or the state check fails.
    StateChecks.checkState(certBytes.length == 25);
    // The hash is taken once from the constructor bytes, so getCertBytes must return the same
    // content for equals and hashCode to agree.
    this.cachedHash = Arrays.hashCode(certBytes);
  }

  public static CertificateData asInterface(IBinder binder) {
    // A null binder gives null. A local object is returned directly; a remote one is wrapped in a
    // proxy.
    if (binder == null) return null;
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
    return (iInterface instanceof CertificateData) ?
        (CertificateData) iInterface : new CertificateDataProxy(binder);
  }

  public static byte[] stringToBytes(String str) {
    try {
      // ISO-8859-1 gives one byte per char. Chars above U+00FF become '?'.
      return str.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      // ISO-8859-1 is required on every Java platform, so this path does not occur.
      throw new AssertionError(e);
    }
  }

  public abstract byte[] getCertBytes();

  @Override
  public final ObjectWrapper getWrapper() {
    byte[] certBytes = getCertBytes();
    return new ObjectWrapperImpl<>(certBytes);
  }

  @Override
  public boolean equals(Object object) {
    if (object != null && object instanceof CertificateData) {
      try {
        CertificateData certificateData = (CertificateData) object;
        // The hashes are compared first, which avoids fetching the bytes when they already differ.
        if (certificateData.getHash() != this.cachedHash) {
          return false;
        } else {
          ObjectWrapper wrapper = certificateData.getWrapper();
          if (wrapper == null) {
            return false;
          } else {
            byte[] certBytes = (byte[]) ObjectWrapperImpl.unwrap(wrapper);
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
  public final int getHash() {
    return this.cachedHash;
  }

  @Override
  public int hashCode() {
    return this.cachedHash;
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Code 1 returns the wrapped bytes and code 2 returns the hash. Other codes return false.
    switch (code) {
      case 1:
        ObjectWrapper wrapper = getWrapper();
        // The status is written before the payload, in the order the reading side expects.
        reply.writeNoException();
        ParcelHelper.writeWrapper(reply, wrapper);
        return true;
      case 2:
        int hash = this.getHash();
        reply.writeNoException();
        reply.writeInt(hash);
        return true;
      default:
        return false;
    }
  }
}
