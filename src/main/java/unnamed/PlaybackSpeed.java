package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A rating of the session's own legacy layer: its style and its value. */
public final class PlaybackSpeed implements Parcelable {
    public static final Parcelable.Creator<PlaybackSpeed> CREATOR = new TypedParcelCreator((byte) 19);
    public final float value;
    public final int style;

    public PlaybackSpeed(float value, int style) {
        this.value = value;
        this.style = style;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The style goes first on the wire, as TypedParcelCreator tag 19 reads it.
        dest.writeInt(style);
        dest.writeFloat(value);
    }
}
