/*
 * Subclasses ConnectionClient with hooks that do no work: four overrides end in throw null, which
 * raises a NullPointerException, while getMinApkVersion returns the base class value.
 */
package com.google.android.gms.common.internal;

import unnamed.ConnectionClient;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceClient<T extends IInterface> extends ConnectionClient<T> {

    /**
     * The constructor is protected, so only subclasses create instances. Every base argument is
     * null or 0.
     */
    protected ServiceClient() {
        super(null, null, 0, null, null, null);
    }

    @Override
    public T createServiceInterface(IBinder iBinder) {
        throw null;
    }

    @Override
    public int getMinApkVersion() {
        return super.getMinApkVersion();
    }

    @Override
    public String getServiceDescriptor() {
        throw null;
    }

    @Override
    public String getStartServiceAction() {
        throw null;
    }

    @Override
    public void onSetConnectState(int i, T t) {
        throw null;
    }

    /**
     * Has an empty body, so a call returns at once and changes nothing.
     */
    public void release() {
    }
}
