package unnamed;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.AvailabilityException;
import com.google.android.gms.common.api.internal.zai;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public final class ConnectionResultsCollector {
    public ArrayMap<zai<?>, ConnectionResult> results;
    public ArrayMap<zai<?>, String> resultMessages;
    public TaskCompletionSource<Map<zai<?>, String>> taskSource;
    public int pendingCount;
    public boolean hasFailure;

    /**
     * pendingCount must hold the number of expected results beforehand. hasFailure stays set once
     * any isSuccess() is false, and the task completes only when the last result arrives.
     */
    public final void onResult(zai<?> clientKey, ConnectionResult result, String str) {
        results.put(clientKey, result);
        resultMessages.put(clientKey, str);
        pendingCount--;
        if (!result.isSuccess()) {
            hasFailure = true;
        }
        if (pendingCount == 0) {
            if (hasFailure) {
                AvailabilityException exception = new AvailabilityException(results);
                taskSource.setException(exception);
            } else {
                taskSource.setResult(resultMessages);
            }
        }
    }
}
