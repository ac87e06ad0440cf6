/*
 * An ArrayList created with an initial capacity, plus a check that reports whether its size is
 * below zero.
 */
package unnamed;

import java.util.ArrayList;

public final class CapacityArrayList extends ArrayList {
   public final boolean hasNegativeSize() {
      boolean result;
      if (this.size() < 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public CapacityArrayList(int capacity) {
      super(capacity);
   }
}
