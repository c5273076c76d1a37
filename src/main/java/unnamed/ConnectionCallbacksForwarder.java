/*
 * Adapts a GoogleApiClient ConnectionCallbacks to the BaseGmsClient callback interface by passing
 * onConnected and onConnectionSuspended, with their arguments unchanged, to the wrapped delegate.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient;

import android.os.Bundle;

public final class ConnectionCallbacksForwarder implements BaseGmsClient.BaseConnectionCallbacks {
   /**
    * Set once; each callback is relayed to it.
    */
   public final ConnectionCallbacks delegate;

   public ConnectionCallbacksForwarder(ConnectionCallbacks delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onConnected(Bundle bundle) {
      this.delegate.onConnected(bundle);
   }

   @Override
   public final void onConnectionSuspended(int cause) {
      this.delegate.onConnectionSuspended(cause);
   }
}
