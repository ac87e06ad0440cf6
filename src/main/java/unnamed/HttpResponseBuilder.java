package unnamed;

/** A response being assembled from what a codec read; exchange is the exchange that read it. */
public final class HttpResponseBuilder {
    public PersistentCookieJar exchange;
}
