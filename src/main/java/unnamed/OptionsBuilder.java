package unnamed;

/** Builds RequestOptions: no timeout (0), no renderer policy and no tag unless set. */
public final class OptionsBuilder {
    public final byte kind;
    public long timeoutMillis;
    public Object policy;
    public Object tag;

    public OptionsBuilder(byte kind) {
        this.kind = kind;
    }

    public RequestOptions build() {
        return new RequestOptions(this);
    }
}
