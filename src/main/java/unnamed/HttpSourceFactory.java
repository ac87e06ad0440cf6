package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of the engine's HTTP reads: headers sent with every request and the connect and
 * read timeouts. Part of the plain stand-in engine (Player decodes nothing), so it only carries
 * them to the sources that the player is given.
 */
public final class HttpSourceFactory {
    public final Map requestHeaders = new HashMap();
    public int connectTimeoutMs = 8000;
    public int readTimeoutMs = 8000;
    public boolean allowCrossProtocolRedirects;

    /** Replaces the headers sent with every request; null clears them. */
    public final HttpSourceFactory setHeaders(Map headers) {
        this.requestHeaders.clear();
        this.requestHeaders.putAll(headers != null ? headers : Collections.EMPTY_MAP);
        return this;
    }
}
