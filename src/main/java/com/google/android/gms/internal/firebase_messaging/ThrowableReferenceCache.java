/*
 * Pairs a concurrent map from zzr keys to lists of throwables with a queue for throwable
 * references; no code here links the two.
 */
package com.google.android.gms.internal.firebase_messaging;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ThrowableReferenceCache {

    /**
     * Concurrency level 10 is only a sizing hint for ConcurrentHashMap.
     */
    public final ConcurrentHashMap<zzr, List<Throwable>> throwableMap =
            new ConcurrentHashMap<>(16, 0.75f, 10);
    /**
     * Starts empty; it only receives references created with this queue, after the garbage
     * collector clears them.
     */
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();
}
