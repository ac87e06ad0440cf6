/*
 * Forwarding timeline that rewrites each period it hands out according to the period's window.
 * Periods in a dynamic window are re-set with an empty time constant and a true flag, and all
 * other periods are marked as placeholders. One WindowBase instance is reused for every lookup.
 */
package unnamed;

public final class PeriodTimelineWrapper extends ForwardingTimeline {
    public final WindowBase window;

    public PeriodTimelineWrapper(RendererSet timeline) {
        super(timeline);
        window = new WindowBase();
    }

    @Override
    public final PeriodBase getPeriod(int i, PeriodBase result, boolean setIds) {
        RendererSet base = this.timeline;
        PeriodBase period = base.getPeriod(i, result, setIds);
        if (base.getWindow(period.windowIndex, window, 0L).isDynamic()) {
            period.set(result.id, result.uid, result.windowIndex, result.durationUs,
                    result.positionInWindowUs, TimeConstants.EMPTY, true);
            return period;
        }
        period.isPlaceholder = true;
        return period;
    }
}
