/*
 * Immutable collection holding exactly one non-null element. Membership, hashing, text and
 * iteration all go through that element, and iterator returns the same single-element iterator as
 * singletonIterator.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonImmutableSet extends ImmutableCollection {
   public final transient Object element;

   public SingletonImmutableSet(Object element) {
      element.getClass();
      this.element = element;
   }

   @Override
   public final ImmutableList asList() {
      return ImmutableList.n(this.element);
   }

   @Override
   public final int copyIntoArray(int offset, Object[] array) {
      // Writes at offset and returns offset + 1 so the caller can keep filling; the array must
      // have room at offset.
      array[offset] = this.element;
      return offset + 1;
   }

   @Override
   public final boolean contains(Object object) {
      // Goes through the element's equals, so contains(null) returns whatever element.equals(null)
      // returns.
      return this.element.equals(object);
   }

   @Override
   public final boolean f() {
      return false;
   }

   @Override
   public final UnmodifiableIterator singletonIterator() {
      return new SingletonIterator(this.element);
   }

   @Override
   public final int hashCode() {
      // Equals the element's hash, which matches the sum of element hashes for a one-element set.
      return this.element.hashCode();
   }

   @Override
   public final Iterator iterator() {
      return this.singletonIterator();
   }

   @Override
   public final int size() {
      return 1;
   }

   @Override
   public final String toString() {
      return "[" + this.element.toString() + "]";
   }
}
