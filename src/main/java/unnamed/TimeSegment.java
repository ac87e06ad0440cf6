/*
 * An immutable time range with a speed divisor. The constructor passes ControlUtils.checkGuard
 * whether the start is strictly before the end, so a range of 100 to 100 gives false. equals and
 * hashCode both use all three fields.
 */
package unnamed;

import java.util.Objects;

public final class TimeSegment {
   public final long startTimeMs;
   public final long endTimeMs;
   public final int speedDivisor;

   public TimeSegment(int speedDivisor, long startTimeMs, long endTimeMs) {
      boolean valid;
      if(startTimeMs < endTimeMs) {
         valid = true;
      } else {
         valid = false;
      }

      ControlUtils.checkGuard(valid);
      this.startTimeMs = startTimeMs;
      this.endTimeMs = endTimeMs;
      this.speedDivisor = speedDivisor;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal = true;
      if(this == other) {
         return true;
      } else if(other != null && TimeSegment.class == other.getClass()) {
         TimeSegment segment = (TimeSegment)other;
         // Any one of the three fields differing makes two segments unequal, even when their time
         // ranges are identical.
         if(this.startTimeMs != segment.startTimeMs || this.endTimeMs != segment.endTimeMs || this.speedDivisor != segment.speedDivisor) {
            equal = false;
         }

         return equal;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Hashes exactly the fields that equals compares, so equal segments always share a hash
      // code.
      return Objects.hash(new Object[]{Long.valueOf(this.startTimeMs), Long.valueOf(this.endTimeMs), Integer.valueOf(this.speedDivisor)});
   }

   @Override
   public final String toString() {
      return StringFormat.startBuilder("Segment: startTimeMs=", this.startTimeMs, ", endTimeMs=").append(this.endTimeMs).append(", speedDivisor=").append(this.speedDivisor).toString();
   }
}
