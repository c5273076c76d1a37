// Stand-in for com.livefront.bridge.SavedStateHandler (livefront Bridge, published on JitPack only).
package com.livefront.bridge;

import android.os.Bundle;

public interface SavedStateHandler {
    void saveInstanceState(Object target, Bundle state);

    void restoreInstanceState(Object target, Bundle state);
}
