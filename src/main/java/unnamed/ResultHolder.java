/*
 * Holds a zai request together with the TaskCompletionSource for its Boolean outcome.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zai;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ResultHolder {
    public zai<?> request;

    public TaskCompletionSource<Boolean> result;
}
