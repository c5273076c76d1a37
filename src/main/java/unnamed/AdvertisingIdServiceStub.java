package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends AdvertisingIdServiceBase implements AdvertisingIdService {

  public static AdvertisingIdService asInterface(IBinder binder) {
    if (binder == null) return null;
    // A local object is used directly; otherwise calls go through a binder proxy. A null binder
    // gives null.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    return (iInterface instanceof AdvertisingIdService) ?
            (AdvertisingIdService) iInterface : new AdvertisingIdServiceProxy(binder);
  }
}
