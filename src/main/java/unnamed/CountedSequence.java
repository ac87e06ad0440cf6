/*
 * Lazily reads source while skipping its first count elements, rejecting a negative count. Slicing
 * folds into one new view of the same source rather than stacking wrappers, unless the summed
 * offset comes out negative.
 */
package unnamed;

import java.util.Iterator;

public final class CountedSequence implements Flow, Sliceable {
   public final int count;
   public final Flow source;

   public CountedSequence(Flow source, int count) {
      this.source = source;
      this.count = count;
      // A negative count is reported and then rejected, since throw null raises a
      // NullPointerException.
      if (count < 0) {
         Logger2.requireFailed(count, "count must be non-negative, but was ", 46);
         throw null;
      }
   }

   @Override
   public final Flow takeHead(int n) {
      // For count 3 and n 4 the result covers source positions 3 to 7; a negative sum, as when the
      // addition overflows, falls back to limiting this sequence instead.
      int count = this.count + n;
      Flow result;
      if (count < 0) {
         result = new LimitedSequence(this, n);
      } else {
         result = new SubRange(this.source, this.count, count);
      }

      return result;
   }

   @Override
   public final Flow takeTail(int n) {
      // Offsets add up: skipping 2 from a sequence that already skips 3 becomes one sequence
      // skipping 5 over the original source.
      int count = this.count + n;
      Flow result;
      if (count < 0) {
         result = new CountedSequence(this, n);
      } else {
         result = new CountedSequence(this.source, count);
      }

      return result;
   }

   @Override
   public final Iterator iterator() {
      return new MapIterator(this);
   }
}
