package unnamed;

/**
 * kind 0: the body of a fetched response and the record of the load that fetched it (meta).
 */
public final class FetchResultBuilder {
    public final byte[] data;
    public final byte kind;
    public RequestSpec meta;

    public FetchResultBuilder(byte[] data, byte kind) {
        this.data = data;
        this.kind = kind;
    }
}
