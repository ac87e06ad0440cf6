/*
 * Presents a fixed list as a timed source with one entry, starting at time 0, whose items apply at
 * every non-negative time. It also maps EntryRecord items to name/value Pairs.
 */
package unnamed;

import android.util.Pair;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ItemListWrapper implements TimedItemSource, ItemMapper {
   public final List items;

   public ItemListWrapper(List items) {
      this.items = items;
   }

   @Override
   public int findIndex(long timeUs) {
      // Times before 0 get index 0, the only entry; from time 0 on there is none and -1 is
      // returned.
      if (timeUs < 0L) {
         return 0;
      }
      return -1;
   }

   @Override
   public Object convertItem(Object item) {
      EntryRecord entry = (EntryRecord) item;
      return new Pair(entry.name, entry.value);
   }

   @Override
   public long getStartTimeUs(int index) {
      // Only index 0 exists, so any other index fails the guard.
      ControlUtils.checkGuard(index == 0);
      return 0L;
   }

   @Override
   public List getItemsAt(long timeUs) {
      if (timeUs >= 0L) {
         return this.items;
      }
      return Collections.EMPTY_LIST;
   }

   @Override
   public Iterator iterator() {
      return this.items.iterator();
   }

   @Override
   public int getCount() {
      return 1;
   }
}
