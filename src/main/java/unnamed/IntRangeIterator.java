/*
 * Iterates ints from first toward last in increments of step, and returns last exactly once before
 * stopping. The range is empty when step points away from last. In that case nextValue starts at
 * last and hasMore is false, so the first nextInt already reports that no element is left.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntRangeIterator implements Iterator, KMappedMarker {
   public final int step;
   public final int last;
   public boolean hasMore;
   public int nextValue;

   public IntRangeIterator(int first, int last, int step) {
      this.step = step;
      this.last = last;
      boolean hasMore = false;
      if (step > 0 ? first <= last : first >= last) {
         hasMore = true;
      }

      this.hasMore = hasMore;
      this.nextValue = !hasMore ? last : first;
   }

   @Override
   public final boolean hasNext() {
      return this.hasMore;
   }

   @Override
   public final Object next() {
      return this.nextInt();
   }

   public final int nextInt() {
      int value = this.nextValue;
      // Stopping relies on landing exactly on last. For 1 to 7 by 3 the values are 1, 4 and 7.
      // nextValue is not advanced past last, so the next call finds hasMore false and calls
      // ErrorReporter.noSuchElement.
      if (value == this.last) {
         if (this.hasMore) {
            this.hasMore = false;
            return value;
         }

         ErrorReporter.noSuchElement();
         return 0;
      }

      this.nextValue = this.step + value;
      return value;
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
