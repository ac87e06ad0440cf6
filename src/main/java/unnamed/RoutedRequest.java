package unnamed;

/** A pathway clone: the new pathway toId serves what pathway fromId serves, rewritten by params. */
public final class RoutedRequest {
    public final String fromId;
    public final String toId;
    public final QueryParams params;

    public RoutedRequest(String fromId, String toId, QueryParams params) {
        this.fromId = fromId;
        this.toId = toId;
        this.params = params;
    }
}
