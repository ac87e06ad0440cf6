package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelled object whose fields this side does not read: it keeps the rest of the parcel as it
 * came, from the read position to the end, and writes those bytes back unchanged, so the object
 * passes through intact.
 */
public class UnknownParcel implements Parcelable {
    public static final Parcelable.Creator<UnknownParcel> CREATOR = new TypedParcelCreator((byte) -1);
    public final byte[] data;

    public UnknownParcel(Parcel source) {
        int start = source.dataPosition();
        int end = source.dataSize();
        Parcel copy = Parcel.obtain();
        try {
            copy.appendFrom(source, start, end - start);
            this.data = copy.marshall();
        } finally {
            copy.recycle();
        }
        source.setDataPosition(end);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Parcel copy = Parcel.obtain();
        try {
            copy.unmarshall(data, 0, data.length);
            dest.appendFrom(copy, 0, copy.dataSize());
        } finally {
            copy.recycle();
        }
    }
}
