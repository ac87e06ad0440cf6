package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * One variant or rendition of a steered stream: its format (origin), and the URI that serves it
 * on each pathway, keyed by pathway id. key is the pathway it is first listed under.
 */
public final class CdnEntry {
    public final Format origin;
    public final Map uris;
    public final String key;

    public CdnEntry(Format origin, Map uris, String key) {
        this.origin = origin;
        this.uris = uris;
        this.key = key;
    }

    /** The pathways that serve this entry. */
    public final Set keys() {
        return this.uris.keySet();
    }
}
