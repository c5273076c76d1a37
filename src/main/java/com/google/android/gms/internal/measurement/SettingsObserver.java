/*
 * Content observer built with a null handler that passes every onChange, selfChange flag included,
 * to its own zzby instance.
 */
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

public final class SettingsObserver extends ContentObserver {
    private final zzby gservicesObserver = new zzby(null);

    public SettingsObserver() {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        gservicesObserver.onChange(selfChange);
    }
}
