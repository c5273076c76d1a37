/*
 * SparseArray of Parcelable values that can be passed through a Parcel. writeToParcel writes the
 * entry count, then all keys as one int array, then all values as one Parcelable array in the same
 * index order. The Parcel constructor reads these back in that order and puts each key with its
 * value. The CREATOR's plain createFromParcel passes a null class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class SparseParcelableArray extends SparseArray<Parcelable> implements Parcelable {
    public static final Creator<SparseParcelableArray> CREATOR = new ClassLoaderCreator<SparseParcelableArray>() {
        @Override
        public SparseParcelableArray createFromParcel(Parcel source, ClassLoader loader) {
            return new SparseParcelableArray(source, loader);
        }

        @Override
        public SparseParcelableArray[] newArray(int size) {
            return new SparseParcelableArray[size];
        }

        @Override
        public SparseParcelableArray createFromParcel(Parcel source) {
            return new SparseParcelableArray(source, null);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int size = size();
        // Keys and values are split into parallel arrays, so index i in each describes the same
        // entry. For example, key 7 at keys[0] pairs with values[0].
        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];
        for (int i = 0; i < size; i++) {
            keys[i] = keyAt(i);
            values[i] = valueAt(i);
        }
        dest.writeInt(size);
        dest.writeIntArray(keys);
        dest.writeParcelableArray(values, flags);
    }

    public SparseParcelableArray() {
        super();
    }

    public SparseParcelableArray(Parcel source, ClassLoader loader) {
        super();
        int size = source.readInt();
        // The array is sized from the written count, so readIntArray fills it with exactly the
        // keys that were written.
        int[] keys = new int[size];
        source.readIntArray(keys);
        Parcelable[] values = source.readParcelableArray(loader);
        for (int i = 0; i < size; ++i) {
            put(keys[i], values[i]);
        }
    }
}
