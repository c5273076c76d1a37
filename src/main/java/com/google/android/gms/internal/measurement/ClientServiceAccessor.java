package com.google.android.gms.internal.measurement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The measurement client's (zzz) service, which its tasks call. The library's tasks read it through
 * zzz's own accessor zzc(zzz); that accessor is synthetic, so source code cannot name it, and it is
 * called here by reflection.
 */
final class ClientServiceAccessor {
    private ClientServiceAccessor() {
    }

    static zzk service(zzz client) {
        try {
            Method accessor = zzz.class.getDeclaredMethod("zzc", zzz.class);
            accessor.setAccessible(true);
            return (zzk) accessor.invoke(null, client);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("measurement client has no service accessor", e);
        }
    }

    /**
     * The client that an activity-callbacks object (zzz.zzc) belongs to. zzz.zzc is an inner class, and the
     * field that holds its outer client is synthetic, so source code cannot name it: it is read here by
     * reflection.
     */
    static zzz outer(zzz.zzc callbacks) {
        try {
            Field field = zzz.zzc.class.getDeclaredField("zzaa");
            field.setAccessible(true);
            return (zzz) field.get(callbacks);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("activity callbacks hold no measurement client", e);
        }
    }
}
