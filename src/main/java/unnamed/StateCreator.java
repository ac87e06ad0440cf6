package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads saved view states back from a parcel. Kind 1 makes ParcelableState (a list's saved
 * layout state), with the class loader the parcel is read with.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator<ParcelableState> {
    public final byte kind;

    public StateCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public ParcelableState createFromParcel(Parcel source, ClassLoader loader) {
        return new ParcelableState(source, loader);
    }

    @Override
    public ParcelableState createFromParcel(Parcel source) {
        return new ParcelableState(source, null);
    }

    @Override
    public ParcelableState[] newArray(int size) {
        return new ParcelableState[size];
    }
}
