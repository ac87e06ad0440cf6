/*
 * Wraps another timeline and forwards every query to it unchanged. The window navigation and count
 * methods are final, so subclasses cannot change them. getPeriod, getWindow, getIndexOfPeriod and
 * getUidOfPeriod stay overridable, so a subclass can rewrite period or window data and still
 * inherit the wrapped timeline's structure.
 */
package unnamed;

public abstract class ForwardingTimeline extends RendererSet {
   /**
    * Set once in the constructor, and the target of every forwarded call, so the wrapper always
    * reports the same counts and indices as this timeline.
    */
   public final RendererSet timeline;

   @Override
   public int getIndexOfPeriod(Object uid) {
      return this.timeline.getIndexOfPeriod(uid);
   }

   @Override
   public PeriodBase getPeriod(int periodIndex, PeriodBase period, boolean setIds) {
      return this.timeline.getPeriod(periodIndex, period, setIds);
   }

   @Override
   public final int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
      return this.timeline.getPreviousWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
   }

   @Override
   public Object getUidOfPeriod(int periodIndex) {
      return this.timeline.getUidOfPeriod(periodIndex);
   }

   @Override
   public final int getLastWindowIndex(boolean shuffleModeEnabled) {
      return this.timeline.getLastWindowIndex(shuffleModeEnabled);
   }

   @Override
   public final int getWindowCount() {
      return this.timeline.getWindowCount();
   }

   @Override
   public final int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
      return this.timeline.getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
   }

   public ForwardingTimeline(RendererSet timeline) {
      this.timeline = timeline;
   }

   @Override
   public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
      return this.timeline.getFirstWindowIndex(shuffleModeEnabled);
   }

   @Override
   public final int getPeriodCount() {
      return this.timeline.getPeriodCount();
   }

   @Override
   public WindowBase getWindow(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
      return this.timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
   }
}
