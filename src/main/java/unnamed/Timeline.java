package unnamed;

/**
 * A timeline written with the engine's short names: o window count, h period count, b index of
 * a period uid, l uid of a period index, f fills a TimelinePeriod period. The long names of RendererSet
 * answer through them.
 */
public abstract class Timeline extends RendererSet {
    public static final Timeline a = new EmptyTimeline();

    @Override
    public abstract int o();

    @Override
    public abstract int h();

    @Override
    public abstract int b(Object uid);

    @Override
    public abstract Object l(int periodIndex);

    public abstract TimelinePeriod f(int periodIndex, TimelinePeriod period, boolean setIds);

    /** The TimelinePeriod period of that uid, ids included. */
    public final TimelinePeriod g(Object uid, TimelinePeriod period) {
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

    /** TimelinePeriod is this family's period type; callers hand in a period of that kind. */
    @Override
    public PeriodBase getPeriod(int periodIndex, PeriodBase period, boolean setIds) {
        return (PeriodBase) (Object) f(periodIndex, (TimelinePeriod) (Object) period, setIds);
    }
}
