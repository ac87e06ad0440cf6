/*
 * Timeline with nothing in it: both counts o and h are zero, b finds no index for any object, and
 * each lookup by index throws IndexOutOfBoundsException.
 */
package unnamed;

public final class EmptyTimeline extends Timeline {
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
    public final TimelinePeriod f(int i, TimelinePeriod period, boolean z) {
        throw new IndexOutOfBoundsException();
    }
}
