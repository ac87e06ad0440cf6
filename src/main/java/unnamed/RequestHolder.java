package unnamed;

/**
 * Wraps the request parameters. Only the first argument is kept.
 */
public final class RequestHolder {
    public final RequestParams request;
    /** The owner whose current request this is while it stays current; ProgressUpdater checks it. */
    public RequestOwner owner;

    public RequestHolder(RequestParams requestParams, PlayerConfig playerConfig) {
        this.request = requestParams;
    }
}
