/*
 * Binder interface for a wrapped object: the stub carries the IObjectWrapper descriptor, and
 * asInterface turns an IBinder into an ObjectWrapper.
 */
package unnamed;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzb;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {

	public static class ObjectWrapperStub
			extends zzb implements ObjectWrapper {

		public ObjectWrapperStub() {
			super("com.google.android.gms.dynamic.IObjectWrapper");
		}

		public static ObjectWrapper asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A binder from this process returns its local object directly. Otherwise, or if the
			// local object is not an ObjectWrapper, a proxy wraps the binder.
			IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
			if (iInterface instanceof ObjectWrapper) {
				return (ObjectWrapper) iInterface;
			}
			return new ObjectWrapperProxy(binder);
		}

		public static final class ObjectWrapperProxy
				extends zza implements ObjectWrapper {

			public ObjectWrapperProxy(IBinder binder) {
				super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
			}

		}

	}

}
