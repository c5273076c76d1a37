/*
 * The host's part of bindService (named in robolectric.properties): as on a device, a bind only asks for the service.
 * Host creates it when the app binds it and hands its binder to the connection after that step (Host.connectBound).
 */
package host;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostContext extends ShadowContextImpl {
    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        Host.bound.put(connection, service);
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        Host.bound.remove(connection);
        super.unbindService(connection);
    }
}
