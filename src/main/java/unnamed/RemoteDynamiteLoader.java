/*
 * Proxies two loader calls over a Binder. Each call writes an object wrapper, the module name and
 * a version into a request parcel, sends it with its own transaction code and turns the binder in
 * the reply back into an ObjectWrapper.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzc;

/**
 * Binder proxy for the dynamite module loader interface.
 */
public final class RemoteDynamiteLoader extends RemoteBinderProxy {

    public RemoteDynamiteLoader(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final ObjectWrapper loadModule(ObjectWrapper objectWrapper, String moduleName, int version) throws RemoteException {
        Parcel data = obtainRequestParcel();
        zzc.zza(data, objectWrapper);
        // The remote side reads arguments in this order: wrapper, then name, then version.
        data.writeString(moduleName);
        data.writeInt(version);
        // Transaction code 2 selects this call on the remote side.
        Parcel reply = transactAndReadException(2, data);
        ObjectWrapper result = ObjectWrapper.ObjectWrapperStub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the binder has been read out of it.
        reply.recycle();
        return result;
    }

    public final ObjectWrapper loadModuleV2(ObjectWrapper objectWrapper, String moduleName, int version) throws RemoteException {
        Parcel data = obtainRequestParcel();
        zzc.zza(data, objectWrapper);
        data.writeString(moduleName);
        data.writeInt(version);
        // Same argument layout as loadModule, sent with transaction code 4 instead.
        Parcel reply = transactAndReadException(4, data);
        ObjectWrapper result = ObjectWrapper.ObjectWrapperStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
