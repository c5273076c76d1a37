/*
 * Rebuilds a Status from a SafeParcel-formatted Parcel. Field headers are read until the object's
 * end position: ids 1, 2, 3 and 1000 fill the status code, message, PendingIntent and version
 * code, and other ids are skipped. The end position is verified before the Status is built, and
 * absent fields stay 0 or null.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel p) {
      int header = SafeParcelReader.validateObjectHeader(p);
      int status = 0;
      String msg = null;
      PendingIntent intent = null;
      int versionCode = 0;
      while(p.dataPosition() < header) {
         int field = p.readInt();
         // Masking keeps the low 16 bits, which carry the field id.
         switch('\uffff' & field) {
            case 1:
               status = SafeParcelReader.readInt(p, field);
               break;
            case 2:
               msg = SafeParcelReader.createString(p, field);
               break;
            case 3:
               intent = SafeParcelReader.createParcelable(p, field, PendingIntent.CREATOR);
               break;
            case 1000:
               versionCode = SafeParcelReader.readInt(p, field);
               break;
            default:
               SafeParcelReader.skipUnknownField(p, field);
         }
      }
      SafeParcelReader.ensureAtEnd(p, header);
      // Status takes the version code first, not in the order the fields were read.
      return new Status(versionCode, status, msg, intent);
   }

   @Override
   public final Object[] newArray(int size) {
      // newArray only allocates, so every element starts out null.
      return new Status[size];
   }
}
