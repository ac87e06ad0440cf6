/*
 * Immutable speed and pitch pair with value equality; DEFAULT is 1.0 for both, and the two field
 * keys are base-36 strings of 0 and 1.
 */
package unnamed;

import java.util.Locale;

public final class PlaybackParameters {
   public static final String FIELD_SPEED;
   public static final PlaybackParameters DEFAULT = new PlaybackParameters(1.0F, 1.0F);
   public static final String FIELD_PITCH;

   static {
      // Reading the field makes sure EngineUtil is initialized first.
      String ignored = EngineUtil.a;
      // Base 36 renders 0 and 1 as "0" and "1".
      FIELD_SPEED = Integer.toString(0, 36);
      FIELD_PITCH = Integer.toString(1, 36);
   }

   public final float speed;
   public final float pitch;
   public final int speedMillis;

   public PlaybackParameters(float speed, float pitch) {
      // Both checks run on strictly positive values, so zero or negative speed or pitch fails the
      // guard.
      ControlUtils.checkGuard(speed > 0.0f);
      ControlUtils.checkGuard(pitch > 0.0f);
      this.speed = speed;
      this.pitch = pitch;
      // Speed rounded to thousandths as an int: 1.5 gives 1500, 0.3333 gives 333.
      this.speedMillis = Math.round(speed * 1000.0f);
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj != null && PlaybackParameters.class == obj.getClass()) {
         PlaybackParameters other = (PlaybackParameters) obj;
         return speed == other.speed && pitch == other.pitch;
      }
      return false;
   }

   @Override
   public final int hashCode() {
      int result = 17;
      // Raw bit patterns of the same two floats that equals compares keep hashCode consistent with
      // equals.
      result = 31 * result + Float.floatToRawIntBits(speed);
      result = 31 * result + Float.floatToRawIntBits(pitch);
      return result;
   }

   @Override
   public final String toString() {
      return String.format(Locale.US, "PlaybackParameters(speed=%.2f, pitch=%.2f)", speed, pitch);
   }
}
