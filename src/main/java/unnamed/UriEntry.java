package unnamed;

import android.net.Uri;

/** A location that a manifest gives for itself. */
public final class UriEntry {
    public final Uri uri;

    public UriEntry(Uri uri) {
        this.uri = uri;
    }
}
