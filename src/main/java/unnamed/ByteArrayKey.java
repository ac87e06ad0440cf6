/*
 * Value key for a byte range: equality and hash cover keyType, offset, length and the whole
 * array's contents, not just the offset..offset+length window, so equal windows in different
 * arrays give different keys. The array is held by reference; changing it after use as a map key
 * changes its hash.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey {
   public final int keyType;
   public final byte[] bytes;
   public final int offset;
   public final int length;

   public ByteArrayKey(int keyType, int offset, int length, byte[] bytes) {
      this.keyType = keyType;
      this.bytes = bytes;
      this.offset = offset;
      this.length = length;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (other != null && ByteArrayKey.class == other.getClass()) {
            ByteArrayKey key = (ByteArrayKey)other;
            if (this.keyType != key.keyType || this.offset != key.offset || this.length != key.length || !Arrays.equals(this.bytes, key.bytes)) {
               result = false;
            }
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int length = this.length;
      int offset = this.offset;
      return ((Arrays.hashCode(this.bytes) + this.keyType * 31) * 31 + offset) * 31 + length;
   }
}
