package unnamed;

/** Timeline wrapper that sets the flag on every period and window it returns. */
public final class FlagsTimeline extends rb0 {

  public FlagsTimeline(RendererSet timeline) {
    super(timeline);
  }

  @Override
  public final PeriodBase f(int periodIndex, PeriodBase period, boolean setIds) {
    // Fills the period through the wrapped timeline first, then sets the flag, so the base cannot
    // clear it.
    super.f(periodIndex, period, setIds);
    period.flagged = true;
    return period;
  }

  @Override
  public final WindowBase m(
      int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
    super.m(windowIndex, window, defaultPositionProjectionUs);
    window.flagged = true;
    return window;
  }
}
