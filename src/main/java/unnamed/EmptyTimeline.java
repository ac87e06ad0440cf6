package unnamed;

/**
 * Has no windows or periods: every index lookup throws IndexOutOfBoundsException, and b returns -1
 * for any uid.
 */
public final class EmptyTimeline extends w82 {
    @Override
    public final int b(Object obj) {
        return -1;
    }

    @Override
    public final int o() {
        return 0;
    }

    @Override
    public final int h() {
        return 0;
    }

    @Override
    public final Object l(int i) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final t82 f(int i, t82 period, boolean z) {
        throw new IndexOutOfBoundsException();
    }
}
