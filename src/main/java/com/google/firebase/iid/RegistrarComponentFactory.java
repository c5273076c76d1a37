package com.google.firebase.iid;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Registrar;

public final class RegistrarComponentFactory implements ComponentFactory {
    public static final ComponentFactory INSTANCE = new RegistrarComponentFactory();

    /**
     * Each call builds a new Registrar.zza around the FirebaseInstanceId the container provides
     * (the library's own factory does it: Registrar.zza is private to Registrar).
     */
    @Override
    public final Object create(ComponentContainer container) {
        return zzal.zza.create(container);
    }
}
