/*
 * Pairs a SegmentedControl with a byte tag, both fixed at construction.
 */
package unnamed;

public final class TaggedTarget {
   public final byte tag;
   public final SegmentedControl target;

   public TaggedTarget(SegmentedControl target, byte tag) {
      this.tag = tag;
      this.target = target;
   }
}
