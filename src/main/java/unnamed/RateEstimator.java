/*
 * Estimates a smoothed ratio of position change to timestamp change, clamping each raw ratio to
 * range before blending it into smoothedScale with weight 0.2 for the new value and 0.8 for the
 * old.
 */
package unnamed;

import android.util.Range;

public final class RateEstimator {
   public double smoothedScale = 1.0;
   // -9223372036854775807L marks an unset value.
   public long lastTimestamp = -9223372036854775807L;
   public long lastPosition = -9223372036854775807L;
   public Range range = new Range<>(0.0, 1.0);

   public final void update(long timestamp, long position) {
      Checks.checkArgument(timestamp != -9223372036854775807L);
      Checks.checkArgument(position != -9223372036854775807L);
      long previousTimestamp = this.lastTimestamp;
      long previousPosition;
      double rate;
      if (previousTimestamp != -9223372036854775807L && (previousPosition = this.lastPosition) != -9223372036854775807L && timestamp != previousTimestamp) {
         rate = (double)(position - previousPosition) / (timestamp - previousTimestamp);
      } else {
         // With no previous sample or an equal timestamp, the upper bound stands in for the ratio,
         // which also avoids dividing by zero.
         rate = (Double)this.range.getUpper();
      }

      // Exponential smoothing of the clamped rate.
      this.smoothedScale = (Double)this.range.clamp(rate) * 0.20000000298023224 + this.smoothedScale * 0.800000011920929;
      this.lastTimestamp = timestamp;
      this.lastPosition = position;
   }

   public final void reset() {
      this.smoothedScale = (Double)this.range.getUpper();
      this.lastPosition = -9223372036854775807L;
      this.lastTimestamp = -9223372036854775807L;
   }

   public final void setMaxRatio(float maxRatio) {
      Checks.checkArgument(maxRatio > 0.0F);
      // E.g. maxRatio 2 gives range [0, 0.5], and reset then starts smoothedScale at 0.5.
      this.range = new Range<>(0.0, 1.0 / maxRatio);
      this.reset();
   }
}
