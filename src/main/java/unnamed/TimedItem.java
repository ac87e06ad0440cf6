/*
 * Immutable base for one timed entry of a media list, holding its url, parent, duration, index,
 * start time, DRM data, two tags, byte offset and length, and a flag. compareTo orders an item
 * against a Long start time rather than another TimedItem, so a list sorted by startTime can be
 * searched with a time key.
 */
package unnamed;

public abstract class TimedItem implements Comparable {
   public final String url;
   public final ExtendedTimedItem parent;
   public final long duration;
   public final int index;
   public final long startTime;
   public final SchemeDataSet drmInitData;
   public final String firstTag;
   public final String secondTag;
   public final long offset;
   public final long length;
   public final boolean flagged;

   public TimedItem(String url, ExtendedTimedItem parent, long duration, int index, long startTime, SchemeDataSet drmInitData, String firstTag, String secondTag, long offset, long length, boolean flagged) {
      this.url = url;
      this.parent = parent;
      this.duration = duration;
      this.index = index;
      this.startTime = startTime;
      this.drmInitData = drmInitData;
      this.firstTag = firstTag;
      this.secondTag = secondTag;
      this.offset = offset;
      this.length = length;
      this.flagged = flagged;
   }

   @Override
   public final int compareTo(Object other) {
      // Any argument other than a Long throws ClassCastException; for example, startTime 5000
      // compared with 3000 returns 1, and with 5000 returns 0.
      Long value = (Long) other;
      long target = value;
      long start = this.startTime;
      if (start > target) {
         return 1;
      } else {
         return start < value ? -1 : 0;
      }
   }
}
