/*
 * Task that asks the client's service for the maximum user properties of a package and passes the
 * callback along; zzk instead answers the callback with null.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

public final class MaxUserPropertiesTask extends zzz.zzb
{
	public final zzz parent;
	public final String packageName;
	public final zzl callback;

	public MaxUserPropertiesTask(zzz client, String packageName, zzl callback)
	{
		client.super(true);
		parent = client;
		this.packageName = packageName;
		this.callback = callback;
	}

	@Override
	public final void zzf() throws RemoteException
	{
		ClientServiceAccessor.service(parent).getMaxUserProperties(packageName, callback);
	}

	@Override
	protected final void zzk()
	{
		callback.zzb(null);
	}

}
