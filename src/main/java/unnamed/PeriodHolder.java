package unnamed;

/**
 * Owner of the PeriodInfo entries of one playback: it keeps a window and a period that the
 * entries fill in turn while they remap themselves to a new timeline.
 */
public final class PeriodHolder {
    public final WindowBase window = new WindowBase();
    public final PeriodBase period = new PeriodBase();
}
