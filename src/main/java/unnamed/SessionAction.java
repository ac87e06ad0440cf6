/*
 * Carries one session action (an id, a title, an icon resource int and an optional extras Bundle)
 * across process boundaries as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, or every later field is read from the wrong bytes.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import java.util.Objects;

public final class SessionAction implements Parcelable {
    public static final Parcelable.Creator<SessionAction> CREATOR = new TypedParcelCreator((byte) 18);
    public final String getId;
    public final CharSequence getTitle;
    public final int getIcon;
    public final Bundle getExtras;

    /**
     * Reads in the order that writeToParcel writes: string, CharSequence, int, Bundle. A missing
     * id or title throws a NullPointerException instead of building an incomplete action.
     */
    public SessionAction(Parcel source) {
        String id = source.readString();
        Objects.requireNonNull(id);
        getId = id;
        CharSequence title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        Objects.requireNonNull(title);
        getTitle = title;
        getIcon = source.readInt();
        // The Bundle is read with ActionHost's class loader so that any Parcelable values in the
        // extras can be unmarshalled.
        getExtras = source.readBundle(ActionHost.class.getClassLoader());
    }

    public SessionAction(String getId, CharSequence getTitle, int getIcon, Bundle getExtras) {
        this.getId = getId;
        this.getTitle = getTitle;
        this.getIcon = getIcon;
        this.getExtras = getExtras;
    }

    @Override public final int describeContents() {
        return 0;
    }

    @Override public final String toString() {
        return "Action:mName='" + getTitle + ", mIcon=" + getIcon + ", mExtras=" + getExtras;
    }

    @Override public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId);
        TextUtils.writeToParcel(getTitle, dest, flags);
        dest.writeInt(getIcon);
        dest.writeBundle(getExtras);
    }
}
