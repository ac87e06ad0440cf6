package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Saved state of a staggered grid: anchor positions, span offsets, span lookup, three layout flags
 * and the full-span items (ExtendedState).
 */
public final class ExtendedList implements Parcelable {
    public static final Parcelable.Creator<ExtendedList> CREATOR = new TypedParcelCreator((byte) 23);
    public int first;
    public int second;
    public int valueCount;
    public int[] values;
    public int extraCount;
    public int[] extras;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public List items;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Same order as TypedParcelCreator tag 23 reads; each array follows its count.
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(valueCount);
        if (valueCount > 0) {
            dest.writeIntArray(values);
        }
        dest.writeInt(extraCount);
        if (extraCount > 0) {
            dest.writeIntArray(extras);
        }
        dest.writeInt(flagA ? 1 : 0);
        dest.writeInt(flagB ? 1 : 0);
        dest.writeInt(flagC ? 1 : 0);
        dest.writeList(items);
    }
}
