/*
 * Collects non-null elements in the inherited buffer and builds an ImmutableList. The result is
 * the empty singleton, a one-element list, or an array-backed list over the buffer's array.
 */
package unnamed;

import java.util.Objects;

public final class ListBuilder extends ElementBuffer {
   @Override
   public final CollectionBuilder add(Object element) {
      addChecked(element);
      return this;
   }

   public ListBuilder(int capacity) {
      super(capacity);
   }

   public final void addChecked(Object element) {
      // getClass() throws NullPointerException for a null element before it reaches the buffer.
      element.getClass();
      this.append(element);
   }

   public final ImmutableList build() {
      int size = this.size;
      if (size != 0) {
         Object[] elements = this.elements;
         if (size != 1) {
            ImmutableList list = new ImmutableArrayList(size, elements);
            this.size = list.size();
            // needsCopy is set because the returned list holds this same elements array.
            this.needsCopy = true;
            return list;
         }
         Object first = elements[0];
         Objects.requireNonNull(first);
         return ImmutableList.n(first);
      }
      return ImmutableArrayList.EMPTY;
   }
}
