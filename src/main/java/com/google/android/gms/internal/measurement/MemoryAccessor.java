/*
 * Declares abstract operations on a target object at a long offset, one also given a source;
 * builds two static zzfs accessors at class load.
 */
package com.google.android.gms.internal.measurement;

public abstract class MemoryAccessor {
    public static final zzfs UNSAFE_ACCESSOR = zzfs.zzvh();
    public static final zzfs SAFE_ACCESSOR = zzfs.zzvi();

    public MemoryAccessor(zzfr access) {
    }

    public abstract <L> void copyField(Object target, Object source, long offset);

    public abstract void resetField(Object target, long offset);
}
