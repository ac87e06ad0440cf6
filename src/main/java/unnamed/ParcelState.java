package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelled session state passed through as it came (see UnknownParcel); creator tag 3. */
public final class ParcelState extends UnknownParcel {
    public static final Parcelable.Creator<ParcelState> CREATOR = new TypedParcelCreator((byte) 3);

    public ParcelState(Parcel source) {
        super(source);
    }
}
