package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** One full-span item of a staggered grid: position, gap direction, gap flag and the gap per span. */
public final class ExtendedState implements Parcelable {
    public static final Parcelable.Creator<ExtendedState> CREATOR = new TypedParcelCreator((byte) 22);
    public int first;
    public int second;
    public boolean flag;
    public int[] values;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Same order as TypedParcelCreator tag 22 reads; a null array is written as count 0.
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(flag ? 1 : 0);
        if (values == null || values.length == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(values.length);
            dest.writeIntArray(values);
        }
    }
}
