/*
 * Abstract task run on a GoogleApiManager connection. Subclasses supply execute, which may throw
 * DeadObjectException, plus the failure and completion callbacks. fromRemoteException builds a
 * Status with code 8 from the exception's localized message.
 */
package unnamed;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zaab;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

public abstract class BaseCallTask {
  public abstract void onCompleted(zaab tracker, boolean z);

  public abstract void setFailure(Status status);

  public static Status fromRemoteException(RemoteException remoteException) {
    StringBuilder builder = new StringBuilder();
    // An oversized transaction is marked by a "TransactionTooLargeException: " prefix before the
    // message.
    if (remoteException instanceof TransactionTooLargeException) {
      builder.append("TransactionTooLargeException: ");
    }
    builder.append(remoteException.getLocalizedMessage());
    return new Status(8, builder.toString());
  }

  public BaseCallTask(int i) {
  }

  public abstract void execute(GoogleApiManager.zaa<?> connection) throws DeadObjectException;

}
