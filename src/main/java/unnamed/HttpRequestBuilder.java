package unnamed;

import java.util.Collections;

/**
 * Builds a GET HttpRequest: url parses the address (http or https), header sets a header,
 * replacing any of the same name, and build makes the request.
 */
public final class HttpRequestBuilder {
    public HttpUrl url;
    public String method = "GET";
    public final TimedCueList headers = new TimedCueList((byte) 1);

    public final HttpRequestBuilder url(String url) {
        this.url = new HttpUrlBuilder().parse(null, url).build();
        return this;
    }

    public final HttpRequestBuilder header(String name, String value) {
        this.headers.setHeader(name, value);
        return this;
    }

    public final HttpRequest build() {
        if (this.url == null) {
            throw new IllegalStateException("url == null");
        }
        return new HttpRequest(this.url, this.method, this.headers.toHeaders(), null, Collections.emptyMap());
    }
}
