/*
 * Callback that receives a BasePendingResult once a result is delivered.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public interface ResultListener {
   void onResult(BasePendingResult<?> result);
}
