package unnamed;

/** Kind 0 steps along an error chain: a throwable gives its cause, the end gives null. */
public final class NoopSelectListener implements Callback2 {
    public final byte kind;

    public NoopSelectListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        return ((Throwable) value).getCause();
    }
}
