package unnamed;

import android.net.Uri;

/** A side-loaded subtitle track: where it is, its MIME type and language, flags, label and id. */
public final class MediaSourceConfig {
    public final Uri uri;
    public final String mimeType;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final String label;
    public final String id;

    public MediaSourceConfig(Uri uri, String mimeType, String language, int selectionFlags, int roleFlags, String label, String id) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.language = language;
        this.selectionFlags = selectionFlags;
        this.roleFlags = roleFlags;
        this.label = label;
        this.id = id;
    }
}
