package unnamed;

/** What a connection is for: key is the host name that its TLS certificates must be valid for. */
public final class RequestParams {
    public final String key;

    public RequestParams(String key) {
        this.key = key;
    }
}
