/*
 * A MediaSource2 that carries only a group id: it has no format or data and ignores any listener.
 */
package unnamed;

public final class Mp4AlternateGroupId implements MediaSource2 {
   public final int groupId;

   public Mp4AlternateGroupId(int groupId) {
      this.groupId = groupId;
   }

   @Override
   public final Format getFormat() {
      return null;
   }

   @Override
   public final void setListener(SampleSink2 sink) {
   }

   @Override
   public final byte[] getData() {
      return null;
   }

   @Override
   public final boolean equals(Object other) {
      // Equal exactly when groupIds match, and hashCode is the id, so instances with one id stand
      // for each other as map or set keys; toString gives e.g. Mp4AlternateGroup: 3.
      boolean result;
      if (this == other) {
         result = true;
      } else if (other instanceof Mp4AlternateGroupId) {
         Mp4AlternateGroupId group = (Mp4AlternateGroupId)other;
         if (this.groupId == group.groupId) {
            result = true;
         } else {
            result = false;
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.groupId;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Mp4AlternateGroup: ");
      builder.append(this.groupId);
      return builder.toString();
   }
}
