package unnamed;

import java.util.List;

/**
 * Builds an HttpUrl from parts, or from text through parse. Parts are kept encoded, as an URL
 * carries them: queryNamesAndValues alternates names and values (a null value for a name without
 * '='), and is null for no query; fragment is null for none. A null port means the scheme's
 * default.
 */
public final class HttpUrlBuilder {
    public String scheme;
    public String encodedUsername = "";
    public String encodedPassword = "";
    public String host;
    public int port = -1;
    public String encodedPath = "/";
    public List<String> queryNamesAndValues;
    public String fragment;

    /**
     * Reads input, resolved against base when base is given. Throws IllegalArgumentException when
     * the text is not an http or https URL.
     */
    public final HttpUrlBuilder parse(ParsedUrl base, String input) {
        okhttp3.HttpUrl parsed;
        if (base == null) {
            parsed = okhttp3.HttpUrl.get(input);
        } else {
            parsed = base.parsed.resolve(input);
            if (parsed == null) {
                throw new IllegalArgumentException("Invalid URL: " + input);
            }
        }
        load(parsed);
        return this;
    }

    final void load(okhttp3.HttpUrl parsed) {
        this.scheme = parsed.scheme();
        this.encodedUsername = parsed.encodedUsername();
        this.encodedPassword = parsed.encodedPassword();
        this.host = parsed.host();
        this.port = parsed.port() == okhttp3.HttpUrl.defaultPort(parsed.scheme()) ? -1 : parsed.port();
        this.encodedPath = parsed.encodedPath();
        String query = parsed.encodedQuery();
        this.queryNamesAndValues = query == null ? null : ParsedUrl.queryNamesAndValues(query);
        this.fragment = parsed.encodedFragment();
    }

    public final HttpUrlBuilder scheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public final HttpUrlBuilder host(String host) {
        this.host = host;
        return this;
    }

    /** Sets the path as given; a missing leading '/' is added. */
    public final HttpUrlBuilder path(String path) {
        this.encodedPath = path.startsWith("/") ? path : "/" + path;
        return this;
    }

    public final String getEncodedPath() {
        return this.encodedPath;
    }

    public final void setEncodedPath(String encodedPath) {
        path(encodedPath);
    }

    /** Replaces the query with the given decoded text, encoded as okhttp3 encodes it; null removes it. */
    public final HttpUrlBuilder query(String query) {
        if (query == null) {
            this.queryNamesAndValues = null;
        } else {
            String encoded = new okhttp3.HttpUrl.Builder().scheme("http").host("localhost").query(query).build().encodedQuery();
            this.queryNamesAndValues = encoded == null ? null : ParsedUrl.queryNamesAndValues(encoded);
        }
        return this;
    }

    public final String getQuery() {
        return encodedQuery();
    }

    public final void setQuery(String query) {
        query(query);
    }

    public final HttpUrlBuilder addQueryParameter(String name, String value) {
        okhttp3.HttpUrl.Builder encoder = new okhttp3.HttpUrl.Builder().scheme("http").host("localhost");
        encoder.addQueryParameter(name, value);
        List<String> pair = ParsedUrl.queryNamesAndValues(encoder.build().encodedQuery());
        if (this.queryNamesAndValues == null) {
            this.queryNamesAndValues = pair;
        } else {
            this.queryNamesAndValues.addAll(pair);
        }
        return this;
    }

    private String encodedQuery() {
        if (this.queryNamesAndValues == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i + 1 < this.queryNamesAndValues.size(); i += 2) {
            if (i > 0) {
                out.append('&');
            }
            out.append(this.queryNamesAndValues.get(i));
            String value = this.queryNamesAndValues.get(i + 1);
            if (value != null) {
                out.append('=').append(value);
            }
        }
        return out.toString();
    }

    public final HttpUrl build() {
        okhttp3.HttpUrl.Builder builder = new okhttp3.HttpUrl.Builder()
                .scheme(this.scheme)
                .encodedUsername(this.encodedUsername)
                .encodedPassword(this.encodedPassword)
                .host(this.host)
                .encodedPath(this.encodedPath)
                .encodedQuery(encodedQuery())
                .encodedFragment(this.fragment);
        if (this.port != -1) {
            builder.port(this.port);
        }
        return new HttpUrl(builder.build());
    }

    @Override
    public final String toString() {
        return build().url;
    }
}
