package unnamed;

import com.google.android.gms.common.api.AvailabilityException;

import java.util.Map;

public final class ConnectionResultsCollector {
    public ArrayMap<ClientKey<?>, ConnectionResult> results;
    public ArrayMap<ClientKey<?>, String> resultMessages;
    public TaskCompletionSource<Map<ClientKey<?>, String>> taskSource;
    public int pendingCount;
    public boolean hasFailure;

    /**
     * pendingCount must hold the number of expected results beforehand. hasFailure stays set once
     * any f() is false, and the task completes only when the last result arrives.
     */
    public final void onResult(ClientKey<?> clientKey, ConnectionResult result, String str) {
        results.put(clientKey, result);
        resultMessages.put(clientKey, str);
        pendingCount--;
        if (!result.f()) {
            hasFailure = true;
        }
        if (pendingCount == 0) {
            if (hasFailure) {
                AvailabilityException exception = new AvailabilityException(results);
                taskSource.a.a(exception);
            } else {
                TaskCompletionSource<Map<ClientKey<?>, String>> taskSource = this.taskSource;
                ArrayMap<ClientKey<?>, String> resultMessages = this.resultMessages;
                taskSource.a.a((Object)resultMessages);
            }
        }
    }
}
