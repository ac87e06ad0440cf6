package unnamed;

import java.util.Map;

/**
 * What MediaProxySession fetches upstream for one proxied stream: the address and the request
 * headers that go with it. A retried range (RangeFetchCoroutine) asks for the same spec again.
 */
public final class RequestSpec2 {
    public final String url;
    public final Map headers;

    public RequestSpec2(String url, Map headers) {
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final String toString() {
        return "RequestSpec(url=" + this.url + ")";
    }
}
