/*
 * Keeps a charging flag that two broadcast receivers set on power-connected and power-disconnected
 * intents. It also holds intent filters for those actions and for battery changes. registered is
 * an AtomicBoolean that starts false.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

public class PowerStateMonitor {

    /**
     * Static, so every instance shares the same three filters.
     */
    public static final IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    public static final IntentFilter powerConnectedFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
    public static final IntentFilter powerDisconnectedFilter = new IntentFilter (Intent.ACTION_POWER_DISCONNECTED);

    public final Context context;
    public final AtomicBoolean registered;

    public final BroadcastReceiver powerConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            charging = true;
        }
    };
    public final BroadcastReceiver powerDisconnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            charging = false;
        }
    };

    /**
     * Defaults to false; only the two receivers change it, so it stays false until a
     * power-connected broadcast arrives.
     */
    public boolean charging;

    public PowerStateMonitor(Context context) {
        this.context = context;
        registered = new AtomicBoolean(false);
    }

}
