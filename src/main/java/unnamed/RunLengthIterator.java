/*
 * Expands counted entries into repeated elements. Each entry's element is returned count() times
 * before the next entry is read, so (a, 2) followed by (b, 1) yields a, a, b.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public final class RunLengthIterator extends UnmodifiableIterator {
   public int remaining;
   public Object element;
   public final Iterator entryIterator;

   public RunLengthIterator(Iterator entryIterator) {
      this.entryIterator = entryIterator;
   }

   @Override
   public final boolean hasNext() {
      // Stays true while copies of the current entry remain, even after the entry iterator is
      // exhausted.
      return this.remaining > 0 || this.entryIterator.hasNext();
   }

   @Override
   public final Object next() {
      int remaining = this.remaining;
      if (remaining <= 0) {
         CountedEntry entry = (CountedEntry) this.entryIterator.next();
         this.element = entry.element;
         remaining = entry.count();
         this.remaining = remaining;
      }

      --remaining;
      this.remaining = remaining;
      Object element = this.element;
      Objects.requireNonNull(element);
      return element;
   }
}
