package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

/**
 * Counts content changes
 *
 */
public final class ContentChangeCounter extends ContentObserver {

    /**
     * Creates the observer without a handler
     */
    public ContentChangeCounter()
    {
        // Null handler: onChange is not posted to any looper.
        super(null);
    }


    /**
     * Increments the shared change counter
     */
    @Override
    public final void onChange(boolean selfChange)
    {
        // The increment is atomic, so concurrent calls each count once.
        zzcm.zzrl();
    }

}
