package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.IdTokenListener;

public interface ConnectionResultSource {

    void addListener(IdTokenListener listener);

    /**
     * The result is delivered as a Task rather than returned directly.
     */
    Task<GetTokenResult> getResult(boolean forceRefresh);
}
