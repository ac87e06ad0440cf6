/*
 * An immutable value holding a URI, a label and a start/end pair, with equality and hashing over
 * all four fields.
 */
package unnamed;

import java.util.Objects;

public final class SourceUri {
   public final String uri;
   public final String label;
   public final int start;
   public final int end;

   public SourceUri(int start, int end, String uri, String label) {
      this.uri = uri;
      this.label = label;
      this.start = start;
      this.end = end;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SourceUri)) {
         return false;
      } else {
         SourceUri that = (SourceUri)other;
         // The strings are compared with Objects.equals, so two null URIs or two null labels count
         // as equal.
         return this.start == that.start && this.end == that.end && Objects.equals(this.uri, that.uri) && Objects.equals(this.label, that.label);
      }
   }

   @Override
   public final int hashCode() {
      Integer startValue = this.start;
      Integer endValue = this.end;
      // The hash uses the same four fields as equals, so equal instances always hash alike.
      return Objects.hash(this.uri, this.label, startValue, endValue);
   }
}
