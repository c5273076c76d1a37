package unnamed;

import android.util.Log;

import java.util.concurrent.Callable;

public class MarkerFileCallable implements Callable {
    public final sj crashlyticsCore;

    public MarkerFileCallable(sj crashlyticsCore) {
        this.crashlyticsCore = crashlyticsCore;
    }

    @Override
    public Object call() {
        sj.a(crashlyticsCore).a();
        // 3 is the value of Log.DEBUG, the level of the message below. call always returns null.
        if (m32.a().a("CrashlyticsCore", 3)) {
            Log.d("CrashlyticsCore", "Initialization marker file created.", null);
        }
        return null;
    }
}
