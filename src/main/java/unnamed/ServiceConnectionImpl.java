/*
 * Binds MainActivity to the player service. Once connected, it stores the binder in App and marks
 * the player bound. It then gives the activity a media controller on the service's session with
 * the activity's callback attached. Last, it starts loading the last playlist. A disconnect only
 * clears the bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Services.PlayerServiceReborn;

/**
 * Connection of MainActivity to the player service: once bound, the activity gets a media
 * controller for the service's session and the last playlist is restored.
 */
public class ServiceConnectionImpl implements ServiceConnection {
    public final MainActivity activity;

    public ServiceConnectionImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast relies on the service being bound in the same process, so its local binder
        // comes back.
        PlayerServiceReborn.PlayerBinder binder = (PlayerServiceReborn.PlayerBinder) service;
        App.setPlayerConnection(binder);
        ((App) activity.getApplicationContext()).playerBound = true;
        try {
            // Creating the controller can throw RemoteException. It is caught and printed, and
            // then the playlist load still runs.
            MainActivity.mediaController = new MediaControllerCompat(activity, binder.getService().mediaSession.getSessionToken());
            MainActivity.mediaController.registerCallback(MainActivity.mediaCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Called last, after the connection and controller are set up, whether or not the
        // controller could be created.
        MainActivity.startLastPlaylistLoad(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ((App) activity.getApplicationContext()).playerBound = false;
    }
}
