package unnamed;

import kotlin.jvm.functions.Function1;

/** Kind 0 steps along an error chain: a throwable gives its cause, the end gives null. */
public final class NoopSelectListener implements Function1 {
    public final byte kind;

    public NoopSelectListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        return ((Throwable) value).getCause();
    }
}
