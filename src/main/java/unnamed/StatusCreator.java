package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel p) {
      // header is the end position of this object's data, and the loop reads fields until it is
      // reached.
      int header = Preconditions2.readHeader(p);
      int status = 0;
      String msg = null;
      PendingIntent intent = null;
      int versionCode = 0;
      while(p.dataPosition() < header) {
         int field = p.readInt();
         // The field id is the low 16 bits of the field header.
         switch('\uffff' & field) {
            case 1:
               status = Preconditions2.readIntField(p, field);
               break;
            case 2:
               msg = Preconditions2.readStringField(p, field);
               break;
            case 3:
               intent = Preconditions2.readParcelableField(p, field, PendingIntent.CREATOR);
               break;
            case 1000:
               versionCode = Preconditions2.readIntField(p, field);
               break;
            // Unknown ids are skipped, so extra fields do not break reading.
            default:
               Preconditions2.skipField(p, field);
         }
      }
      Preconditions2.finishHeader(p, header);
      // versionCode is the first constructor argument.
      return new Status(versionCode, status, msg, intent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new Status[size];
   }
}
