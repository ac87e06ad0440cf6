/*
 * Maps long keys to values in two parallel arrays, with size counting the used slots. An entry
 * whose value is the marker AppHelpers.lock counts as deleted. While garbage is set, size2,
 * valueAt and toString first compact the arrays: live entries slide left in order, vacated value
 * slots are nulled, garbage is cleared and size is lowered.
 */
package unnamed;

public final class LongSparseArray implements Cloneable {
   /**
    * While this is true, size may still count marker slots; compaction clears it.
    */
   public boolean garbage;
   public long[] keys;
   public Object[] values;
   public int size;

   // Compacts out deleted entries before reporting the size.
   public final int size2() {
      if (this.garbage) {
         int count = this.size;
         long[] keys = this.keys;
         Object[] values = this.values;
         int source = 0;
         int target = 0;

         // For example, values [A, marker, B] with size 3: A stays at 0, B moves from 2 to 1,
         // value slot 2 is nulled and size becomes 2.
         while (source < count) {
            Object value = values[source];
            if (value != AppHelpers.lock) {
               int next = target;
               if (source != target) {
                  keys[target] = keys[source];
                  values[target] = value;
                  values[source] = null;
                  next = target;
               }

               target = next + 1;
            }

            source++;
         }

         this.garbage = false;
         this.size = target;
      }

      return this.size;
   }

   public final Object valueAt(int index) {
      // An out-of-range index is reported through Logger2, and null is returned instead of
      // throwing.
      if (index < 0 || index >= this.size) {
         Logger2.reportIndexOutOfRange(CommonUtils2.appendInt("Expected index to be within 0..size()-1, but was ", index));
         return null;
      } else {
         // Uses the same compaction as size2, so the index reads a live slot.
         if (this.garbage) {
            int count = this.size;
            long[] keys = this.keys;
            Object[] values = this.values;
            int source = 0;
            int target = 0;

            while (source < count) {
               Object value = values[source];
               if (value != AppHelpers.lock) {
                  int next = target;
                  if (source != target) {
                     keys[target] = keys[source];
                     values[target] = value;
                     values[source] = null;
                     next = target;
                  }

                  target = next + 1;
               }

               source++;
            }

            this.garbage = false;
            this.size = target;
         }

         return this.values[index];
      }
   }

   @Override
   public final Object clone() throws CloneNotSupportedException {
      // super.clone copies the fields shallowly. The arrays are cloned so the copy can change its
      // slots without touching this one, but the value objects are shared.
      Object copy = super.clone();
      copy.getClass();
      LongSparseArray array = (LongSparseArray)copy;
      array.keys = (long[])this.keys.clone();
      array.values = (Object[])this.values.clone();
      return copy;
   }

   @Override
   public final String toString() {
      // Compaction runs first, so an array holding only marker entries prints as {}.
      if (this.size2() <= 0) {
         return "{}";
      } else {
         // The capacity assumes about 28 characters per entry; the builder grows if more are
         // needed.
         StringBuilder builder = new StringBuilder(this.size * 28);
         builder.append('{');
         int count = this.size;

         for (int index = 0; index < count; index++) {
            if (index > 0) {
               builder.append(", ");
            }

            if (index < 0 || index >= this.size) {
               Logger2.reportIndexOutOfRange(CommonUtils2.appendInt("Expected index to be within 0..size()-1, but was ", index));
               return null;
            }

            if (this.garbage) {
               int current = this.size;
               long[] keys = this.keys;
               Object[] values = this.values;
               int source = 0;
               int target = 0;

               while (source < current) {
                  Object value = values[source];
                  if (value != AppHelpers.lock) {
                     int next = target;
                     if (source != target) {
                        keys[target] = keys[source];
                        values[target] = value;
                        values[source] = null;
                        next = target;
                     }

                     target = next + 1;
                  }

                  source++;
               }

               this.garbage = false;
               this.size = target;
            }

            builder.append(this.keys[index]);
            builder.append('=');
            Object value = this.valueAt(index);
            // A map that contains itself prints (this Map) instead of recursing without end.
            if (value != this) {
               builder.append(value);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }
}
