/*
 * A TimedItem that also holds a tag and a list of entries.
 */
package unnamed;

import java.util.List;

public final class ExtendedTimedItem extends TimedItem {
   public final String tag;
   public final ImmutableList entries;

   public ExtendedTimedItem(String url, ExtendedTimedItem parent, String tag, long duration, int sequence, long startUs, SchemeDataSet schemeData, String cacheKey, String contentId, long offset, long length, boolean isLast, List entries) {
      super(url, parent, duration, sequence, startUs, schemeData, cacheKey, contentId, offset, length, isLast);
      this.tag = tag;
      // The entries are copied into an ImmutableList, so later changes to the caller's list do not
      // reach this item.
      this.entries = ImmutableList.copyOf(entries);
   }

   public ExtendedTimedItem(String url, long offset, long length, String cacheKey, String contentId) {
      // A standalone item: no parent, empty tag, zero duration, sequence -1, start Long.MIN_VALUE
      // + 1, no scheme data, not last, no entries.
      this(url, null, "", 0L, -1, -9223372036854775807L, (SchemeDataSet)null, cacheKey, contentId, offset, length, false, ImmutableArrayList.EMPTY);
   }
}
