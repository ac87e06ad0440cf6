package unnamed;

/**
 * A session cookie found under one of a domain's recorded paths, to be carried over to the new
 * cookie store: the path it was found under and the cookie as WebView reports it.
 */
public final class LegacyCookieImport {
    public final String path;
    public final String cookie;

    public LegacyCookieImport(String path, String cookie) {
        this.path = path;
        this.cookie = cookie;
    }
}
