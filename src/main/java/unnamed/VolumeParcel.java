package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelled session state passed through as it came (see UnknownParcel); creator tag 10. */
public final class VolumeParcel extends UnknownParcel {
    public static final Parcelable.Creator<VolumeParcel> CREATOR = new TypedParcelCreator((byte) 10);

    public VolumeParcel(Parcel source) {
        super(source);
    }
}
