package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelled session state passed through as it came (see UnknownParcel); creator tag 16. */
public final class ControllerState extends UnknownParcel {
    public static final Parcelable.Creator<ControllerState> CREATOR = new TypedParcelCreator((byte) 16);

    public ControllerState(Parcel source) {
        super(source);
    }
}
