package unnamed;

import android.net.Uri;

import java.util.HashSet;

/** A media playlist URI of a rendition, with the pathways (sources) that serve it there. */
public final class TrackEntry {
    public final Object root;
    public final Uri uri;
    public final HashSet sources = new HashSet();

    public TrackEntry(Object root, Uri uri, String source) {
        this.root = root;
        this.uri = uri;
        this.sources.add(source);
    }
}
