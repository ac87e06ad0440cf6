package unnamed;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media description of the session's own legacy layer, read from a platform MediaDescription
 * (TypedParcelCreator tag 6). The platform description it came from is kept and is what is
 * parcelled again.
 */
public final class ParsedDescription implements Parcelable {
    public static final Parcelable.Creator<ParsedDescription> CREATOR = new TypedParcelCreator((byte) 6);
    public final String mediaId;
    public final CharSequence title;
    public final CharSequence subtitle;
    public final CharSequence description;
    public final Bitmap iconBitmap;
    public final Uri iconUri;
    public final Bundle extras;
    public final Uri mediaUri;
    public MediaDescription platformDescription;
    /** The icon encoded as PNG, made once when first needed and kept for later calls. */
    public byte[] iconBytes;

    public ParsedDescription(String mediaId, CharSequence title, CharSequence subtitle, CharSequence description, Bitmap iconBitmap, Uri iconUri, Bundle extras, Uri mediaUri) {
        this.mediaId = mediaId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.iconBitmap = iconBitmap;
        this.iconUri = iconUri;
        this.extras = extras;
        this.mediaUri = mediaUri;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        MediaDescription platform = platformDescription;
        if (platform == null) {
            platform = new MediaDescription.Builder().setMediaId(mediaId).setTitle(title).setSubtitle(subtitle).setDescription(description)
                    .setIconBitmap(iconBitmap).setIconUri(iconUri).setExtras(extras).setMediaUri(mediaUri).build();
            platformDescription = platform;
        }
        platform.writeToParcel(dest, flags);
    }
}
