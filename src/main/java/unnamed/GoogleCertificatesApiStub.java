/*
 * Binder entry point. asInterface returns null for a null binder. It returns the local zzm object
 * when the binder lives in this process under the certificates descriptor, and otherwise a
 * GoogleCertificatesApiProxy that wraps the remote binder.
 */
package unnamed;

import com.google.android.gms.common.internal.zzm;
import com.google.android.gms.internal.common.zzb;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GoogleCertificatesApiStub extends zzb implements zzm {

    public static zzm asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (iInterface instanceof zzm) {
            return (zzm)iInterface;
        }
        return new GoogleCertificatesApiProxy(binder);
    }

    protected GoogleCertificatesApiStub() {
        super(null);
    }

}
