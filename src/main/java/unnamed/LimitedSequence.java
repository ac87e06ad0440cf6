/*
 * A sequence view that yields at most `count` elements of its source. It supports cheap head and
 * tail slicing without walking the elements.
 */
package unnamed;

import java.util.Iterator;

public final class LimitedSequence implements Flow, Sliceable {
  public final Flow source;
  public final int count;

  public LimitedSequence(Flow sequence, int n) {
    this.source = sequence;
    this.count = n;
    // A negative count is rejected at construction, so every instance has count ≥ 0.
    if (n < 0) {
      Logger2.requireFailed(n, "count must be non-negative, but was ", 46);
      throw null;
    }
  }

  @Override
  public final Flow takeHead(int n) {
    // For a count of 5, takeHead(7) returns this same object and takeHead(3) returns a new view
    // limited to 3.
    return n >= this.count ? this : new LimitedSequence(this.source, n);
  }

  @Override
  public final Flow takeTail(int n) {
    int n2 = this.count;
    // Skipping `count` or more elements gives the empty sequence; otherwise the result covers
    // source positions n up to `count`.
    return n >= n2 ? EmptyIterable.INSTANCE : new SubRange((Flow)this.source, n, n2);
  }

  @Override
  public final Iterator iterator() {
    return new MapIterator((LimitedSequence)this);
  }
}
