package unnamed;

import android.media.session.MediaSession;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A session token of the session's own legacy layer: the platform token, and the extra session
 * binder when one is known. Only the platform token travels in a parcel.
 */
public final class SessionTokenCompat implements Parcelable {
    public static final Parcelable.Creator<SessionTokenCompat> CREATOR = new TypedParcelCreator((byte) 12);
    public final MediaSession.Token inner;
    public final Object extraBinder;

    public SessionTokenCompat(MediaSession.Token inner, Object extraBinder) {
        this.inner = inner;
        this.extraBinder = extraBinder;
    }

    @Override
    public final int describeContents() {
        return inner.describeContents();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(inner, flags);
    }
}
