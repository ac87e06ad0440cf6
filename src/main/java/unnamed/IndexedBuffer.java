/*
 * Pairs a ByteBuffer with an int index, both fixed at construction.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class IndexedBuffer {
   public final int index;
   public final ByteBuffer data;

   public IndexedBuffer(int index, ByteBuffer data) {
      this.index = index;
      this.data = data;
   }
}
