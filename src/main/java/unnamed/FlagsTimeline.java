package unnamed;

/** Timeline wrapper that sets the flag on every period and window it returns. */
public final class FlagsTimeline extends ForwardingTimeline {

  public FlagsTimeline(RendererSet timeline) {
    super(timeline);
  }

  @Override
  public final PeriodBase getPeriod(int periodIndex, PeriodBase period, boolean setIds) {
    // Fills the period through the wrapped timeline first, then sets the flag, so the base cannot
    // clear it.
    super.getPeriod(periodIndex, period, setIds);
    period.isPlaceholder = true;
    return period;
  }

  @Override
  public final WindowBase getWindow(
      int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
    super.getWindow(windowIndex, window, defaultPositionProjectionUs);
    window.isPlaceholder = true;
    return window;
  }
}
