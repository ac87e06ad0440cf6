/*
 * An immutable list over the first length slots of a backing array, always starting at index 0.
 * The constructor keeps the array reference it is given, so the caller must not change that array
 * afterwards. Copying, the internal range methods and element access all work only on those length
 * slots.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableList {
   /**
    * A shared empty instance with length zero.
    */
   public static final ImmutableArrayList EMPTY = new ImmutableArrayList(0, new Object[0]);
   public final transient Object[] array;
   public final transient int length;

   public ImmutableArrayList(int length, Object[] array) {
      this.array = array;
      this.length = length;
   }

   @Override
   public final int b(int offset, Object[] destination) {
      Object[] array = this.array;
      int length = this.length;
      System.arraycopy(array, 0, destination, offset, length);
      return offset + length;
   }

   @Override
   public final Object[] internalArray() {
      return this.array;
   }

   @Override
   public final int internalArrayEnd() {
      return this.length;
   }

   @Override
   public final int internalArrayStart() {
      return 0;
   }

   @Override
   public final boolean isPartialView() {
      return false;
   }

   @Override
   public final Object get(int index) {
      // The bounds check is against length, not the array size, so slots past length stay hidden;
      // a null element is rejected by requireNonNull.
      ControlUtils.checkIndexInRange(index, this.length);
      Object element = this.array[index];
      Objects.requireNonNull(element);
      return element;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
