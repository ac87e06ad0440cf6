/*
 * Collects integer ids in a SelectionBuilder and turns them into Commands. An instance may start
 * from an existing Commands' flags, then adds ids or conditionally adds and removes them, and
 * build wraps the result. Two shared PolicyKey constants are built once from fixed id lists.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class TrackIdFilter {
   public static final PolicyKey BASIC_IDS;
   public static final PolicyKey EXTENDED_IDS;
   public final SelectionBuilder builder = new SelectionBuilder((byte)2);

   static {
      SparseBooleanArray basic = new SparseBooleanArray();
      for (int id : new int[]{16, 17, 18, 21, 22, 23, 28, 30}) {
         Checks.checkState(!false);
         basic.append(id, true);
      }
      Checks.checkState(!false);
      BASIC_IDS = new PolicyKey(basic);

      SparseBooleanArray extended = new SparseBooleanArray();
      // SparseBooleanArray.append also accepts an id smaller than the last one, such as 20 after
      // 31 here, by falling back to an ordinary insert.
      for (int id : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 19, 31, 20, 24, 25, 33, 26, 34, 35, 27, 29, 32}) {
         Checks.checkState(!false);
         extended.append(id, true);
      }
      Checks.checkState(!false);
      EXTENDED_IDS = new PolicyKey(extended);
   }

   public TrackIdFilter(Commands commands) {
      this.builder.addSelection(commands.flags);
   }

   public TrackIdFilter() {
   }

   public final void add(int id) {
      this.builder.add(id);
   }

   public final void addIf(int id, boolean condition) {
      if (condition) {
         this.builder.add(id);
      }
   }

   public final Commands build() {
      return new Commands(this.builder.build());
   }

   public final void removeIf(int id, boolean condition) {
      if (condition) {
         SelectionBuilder builder = this.builder;
         // Removal is allowed only before build; after build, the state check fails.
         Checks.checkState(!builder.built);
         ((SparseBooleanArray)builder.values).delete(id);
      }
   }
}
