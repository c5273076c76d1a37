/*
 * Rebuilds a ResolveAccountRequest from a safe-parcel encoded Parcel. The object header gives the
 * end position. Each field header's id then selects an int, an Account or a GoogleSignInAccount,
 * and unknown ids are skipped.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int field3Value = 0;
    Account account = null;
    GoogleSignInAccount googleSignInAccount = null;
    int field1Value = 0;
    // Fields may arrive in any order. A repeated id overwrites the earlier value, and an absent
    // one keeps 0 or null.
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // Only the low 16 bits name the field, so a header of 0x00080003 gives id 3.
      int fieldId = 65535 & header;
      if (fieldId == 1) {
        field1Value = SafeParcelReader.readInt(parcel, header);
      } else if (fieldId == 2) {
        account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
      } else if (fieldId == 3) {
        field3Value = SafeParcelReader.readInt(parcel, header);
      } else if (fieldId != 4) {
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        googleSignInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ResolveAccountRequest(field1Value, account, field3Value, googleSignInAccount);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ResolveAccountRequest[i];
  }
}
