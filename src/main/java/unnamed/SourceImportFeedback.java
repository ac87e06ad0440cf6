/*
 * Immutable pair of lists for added and failed items, with value equality, hash and a text form.
 * The mask constructor lets a caller replace either list with the empty list.
 */
package unnamed;

import java.util.List;

public final class SourceImportFeedback {
   public final List added;
   public final List failed;

   // Bit 1 and bit 2 of the mask replace the given lists with the empty list.
   public SourceImportFeedback(int mask, List added, List failed) {
      // Example: mask 3 replaces both lists, and mask 2 keeps added and empties failed.
      this((mask & 1) != 0 ? EmptyList.j : added, (mask & 2) != 0 ? EmptyList.j : failed);
   }

   public SourceImportFeedback(List added, List failed) {
      // Both lists must be non-null; getClass throws on null.
      added.getClass();
      failed.getClass();
      this.added = added;
      this.failed = failed;
   }

   @Override
   public final boolean equals(Object object) {
      if(this == object) {
         return true;
      }
      if(!(object instanceof SourceImportFeedback)) {
         return false;
      }
      if(!Intrinsics.a(this.added, ((SourceImportFeedback)object).added)) {
         return false;
      }
      return Intrinsics.a(this.failed, ((SourceImportFeedback)object).failed);
   }

   @Override
   public final int hashCode() {
      // Computed as added's hash times 31 plus failed's hash.
      return this.failed.hashCode() + this.added.hashCode() * 0x1F;
   }

   @Override
   public final String toString() {
      return "SourceImportFeedback(added=" + this.added + ", failed=" + this.failed + ")";
   }
}
