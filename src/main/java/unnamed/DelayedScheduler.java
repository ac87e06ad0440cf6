/*
 * Declares one operation: arranging for a continuation to resume at a millisecond time.
 */
package unnamed;

public interface DelayedScheduler {
   void scheduleResume(long timeMillis, BitReader continuation);
}
