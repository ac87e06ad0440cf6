package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of an http or https URL after parsing (HttpUrlBuilder.parse): decoded user name and
 * password, host, port (the scheme's default when none is given) and the whole canonical text in
 * url (also urlString). Parsing, percent-encoding and resolution follow okhttp3's HttpUrl, which
 * is kept to carry out the operations. HttpUrl is the kind that the builder makes.
 */
public abstract class ParsedUrl {
    public final String scheme;
    public final String username;
    public final String password;
    public final String host;
    public final int port;
    public final String url;
    public final String urlString;
    public final boolean isHttps;
    public final okhttp3.HttpUrl parsed;

    protected ParsedUrl(okhttp3.HttpUrl parsed) {
        this.parsed = parsed;
        this.scheme = parsed.scheme();
        this.username = parsed.username();
        this.password = parsed.password();
        this.host = parsed.host();
        this.port = parsed.port();
        this.url = parsed.toString();
        this.urlString = this.url;
        this.isHttps = parsed.isHttps();
    }

    public final String encodedPath() {
        return this.parsed.encodedPath();
    }

    public final String getEncodedPath() {
        return this.parsed.encodedPath();
    }

    /** The decoded query, or null when the URL has none. */
    public final String query() {
        return this.parsed.query();
    }

    public final String encodedQuery() {
        return this.parsed.encodedQuery();
    }

    public final List<String> pathSegments() {
        return this.parsed.pathSegments();
    }

    /** The link resolved against this URL, or null when the result is not a valid http(s) URL. */
    public final HttpUrl resolve(String link) {
        okhttp3.HttpUrl resolved = this.parsed.resolve(link);
        return resolved == null ? null : new HttpUrl(resolved);
    }

    public final HttpUrlBuilder newBuilder() {
        HttpUrlBuilder builder = new HttpUrlBuilder();
        builder.load(this.parsed);
        return builder;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ParsedUrl && ((ParsedUrl) other).url.equals(this.url);
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return this.url;
    }

    /** Splits an encoded query into alternating names and values; a name without '=' has a null value. */
    static List<String> queryNamesAndValues(String encodedQuery) {
        List<String> result = new ArrayList<>();
        int pos = 0;
        while (pos <= encodedQuery.length()) {
            int ampersand = encodedQuery.indexOf('&', pos);
            if (ampersand == -1) {
                ampersand = encodedQuery.length();
            }
            int equals = encodedQuery.indexOf('=', pos);
            if (equals == -1 || equals > ampersand) {
                result.add(encodedQuery.substring(pos, ampersand));
                result.add(null);
            } else {
                result.add(encodedQuery.substring(pos, equals));
                result.add(encodedQuery.substring(equals + 1, ampersand));
            }
            pos = ampersand + 1;
        }
        return result;
    }
}
