/*
 * Immutable pair of an int index and a long time value.
 */
package unnamed;

public final class IndexTimePair {
   public final int index;
   public final long timeUs;

   public IndexTimePair(int index, long timeUs) {
      this.index = index;
      this.timeUs = timeUs;
   }
}
