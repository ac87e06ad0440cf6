package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Saved scroll anchor of a linear list: anchor position, anchor offset, and layout from end. */
public final class Metrics implements Parcelable {
    public static final Parcelable.Creator<Metrics> CREATOR = new TypedParcelCreator((byte) 4);
    public int first;
    public int second;
    public boolean enabled;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Same order as TypedParcelCreator tag 4 reads.
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(enabled ? 1 : 0);
    }
}
