package unnamed;

/**
 * Wraps the request parameters. Only the first argument is kept.
 */
public final class RequestHolder {
    public final RequestParams request;

    public RequestHolder(RequestParams requestParams, PlayerConfig playerConfig) {
        this.request = requestParams;
    }
}
