package unnamed;

import android.os.IBinder;

public final class GoogleCertificatesApiProxy extends RemoteBinderProxy2 implements GoogleCertificatesApi {

  public GoogleCertificatesApiProxy(IBinder iBinder) {
    // This descriptor must match the one the service side registers, or the binder calls are
    // refused.
    super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
  }
}
