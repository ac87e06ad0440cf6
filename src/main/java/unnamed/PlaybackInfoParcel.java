package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelled session state passed through as it came (see UnknownParcel); creator tag 8. */
public final class PlaybackInfoParcel extends UnknownParcel {
    public static final Parcelable.Creator<PlaybackInfoParcel> CREATOR = new TypedParcelCreator((byte) 8);

    public PlaybackInfoParcel(Parcel source) {
        super(source);
    }
}
