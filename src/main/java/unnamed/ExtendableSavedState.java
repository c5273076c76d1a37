/*
 * Saved view state that carries a string-keyed map of Bundles on top of the superclass state.
 * writeToParcel writes the superclass state, the entry count, the keys as a string array and the
 * values as a typed Bundle array. The Parcel constructor reads them back in exactly that order, so
 * both sides must change together.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ExtendableSavedState extends AbsSavedState {

    /**
     * A ClassLoaderCreator, so the superclass state can be read with the caller's class loader;
     * the plain overload passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }

        @Override
        public ExtendableSavedState[] newArray(int i) {
            return new ExtendableSavedState[i];
        }
    };

    public final SimpleArrayMap<String, Bundle> states;

    /**
     * Starts with an empty map that callers fill before saving.
     */
    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        StringBuilder builder = WindowUtils.newBuilder("ExtendableSavedState{");
        // The identity hash in hex tells instances apart in the output.
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" states=");
        builder.append(this.states);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        int size = this.states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        // Keys and values are copied at the same index, so position i of both arrays describes one
        // entry.
        for (int index = 0; index < size; index++) {
            keys[index] = this.states.keyAt(index);
            values[index] = this.states.valueAt(index);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(values, 0);
    }

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // The count sizes both arrays before they are read, so it must match what writeToParcel
        // wrote.
        int size = parcel.readInt();
        String[] keys = new String[size];
        parcel.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        parcel.readTypedArray(values, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            // Entries are put back pairwise, and since they came from a map the keys are distinct.
            this.states.put(keys[i], values[i]);
        }
    }

}
