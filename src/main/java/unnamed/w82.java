package unnamed;

/**
 * A timeline written with the engine's short names: o window count, h period count, b index of
 * a period uid, l uid of a period index, f fills a t82 period. The long names of RendererSet
 * answer through them.
 */
public abstract class w82 extends RendererSet {
    public static final w82 a = new EmptyTimeline();

    @Override
    public abstract int o();

    @Override
    public abstract int h();

    @Override
    public abstract int b(Object uid);

    @Override
    public abstract Object l(int periodIndex);

    public abstract t82 f(int periodIndex, t82 period, boolean setIds);

    /** The t82 period of that uid, ids included. */
    public final t82 g(Object uid, t82 period) {
        return f(b(uid), period, true);
    }

    @Override
    public int getWindowCount() {
        return o();
    }

    @Override
    public int getPeriodCount() {
        return h();
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return b(uid);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return l(periodIndex);
    }

    /** t82 is this family's period type; callers hand in a period of that kind. */
    @Override
    public PeriodBase getPeriod(int periodIndex, PeriodBase period, boolean setIds) {
        return (PeriodBase) (Object) f(periodIndex, (t82) (Object) period, setIds);
    }
}
