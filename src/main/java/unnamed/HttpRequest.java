package unnamed;

import java.util.Map;

/**
 * One request of the project's HTTP client (ActiveCall): its address, method, headers, body
 * (null for a request without one) and tags, keyed by type. tag() is the plain tag, the one kept
 * under Object.
 */
public final class HttpRequest {
    public final HttpUrl url;
    public final String method;
    public final HeaderSet headers;
    public final Object body;
    public final Map tags;

    public HttpRequest(HttpUrl url, String method, HeaderSet headers, Object body, Map tags) {
        url.getClass();
        method.getClass();
        headers.getClass();
        tags.getClass();
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
    }

    public final Object tag() {
        return this.tags.get(Object.class);
    }

    @Override
    public final String toString() {
        return "Request{method=" + this.method + ", url=" + this.url + '}';
    }
}
