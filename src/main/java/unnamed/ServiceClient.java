package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceClient<T extends IInterface> extends ConnectionClient<T> {

    /**
     * The constructor is protected, so only subclasses create instances. Every base argument is
     * null or 0.
     */
    protected ServiceClient() {
        super(null, null, 0, null, null, null);
    }

    @Override
    public T createInterface(IBinder iBinder) {
        throw null;
    }

    @Override
    public int getVersion() {
        return super.getVersion();
    }

    @Override
    public String getDescriptor() {
        throw null;
    }

    @Override
    public String getStartAction() {
        throw null;
    }

    @Override
    public void onConnected(int i, T t) {
        throw null;
    }

    public void release() {
    }
}
