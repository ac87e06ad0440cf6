package unnamed;

/** A parsed http or https URL (see ParsedUrl); built by HttpUrlBuilder or by resolving against another. */
public final class HttpUrl extends ParsedUrl {
    public HttpUrl(okhttp3.HttpUrl parsed) {
        super(parsed);
    }
}
