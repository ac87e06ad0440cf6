/*
 * Turns rotation vector sensor events into a 4x4 orientation matrix relative to the first reading
 * and passes it, with the roll angle, to the first two listeners. Each event builds the matrix,
 * undoes the display rotation, remaps the axes, takes the roll, turns the matrix 90 degrees about
 * X and multiplies it by the stored reference. The three 16-float arrays are reused across events,
 * with remappedMatrix serving as scratch space.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

public final class RotationSensorListener implements SensorEventListener {
   public final DeviceOrientationListener[] listeners;
   public boolean initialized;
   /**
    * Holds the result of each step and, after onSensorChanged, the matrix sent to listeners.
    */
   public final float[] rotationMatrix;
   public final Display display;
   public final float[] remappedMatrix;
   public final float[] referenceMatrix;
   /**
    * Filled by getOrientation as azimuth, pitch and roll in radians.
    */
   public final float[] orientationAngles;

   public RotationSensorListener(Display display, DeviceOrientationListener... listeners) {
      this.display = display;
      this.listeners = listeners;
      this.rotationMatrix = new float[16];
      this.remappedMatrix = new float[16];
      this.referenceMatrix = new float[16];
      this.orientationAngles = new float[3];
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      // A 16-element destination makes the platform fill a 4x4 matrix.
      SensorManager.getRotationMatrixFromVector(this.rotationMatrix, event.values);
      int rotation = this.display.getRotation();
      // Rotation values 1, 2 and 3 are the display's 90, 180 and 270 degree turns. Any other
      // non-zero value calls SessionCommandTask.i() and drops the event.
      if (rotation != 0) {
         // Compensate for the display rotation.
         int axisX;
         int axisY;
         if (rotation == 1) {
            axisX = SensorManager.AXIS_Y;
            axisY = SensorManager.AXIS_MINUS_X;
         } else if (rotation == 2) {
            axisX = SensorManager.AXIS_MINUS_X;
            axisY = SensorManager.AXIS_MINUS_Y;
         } else if (rotation == 3) {
            axisX = SensorManager.AXIS_MINUS_Y;
            axisY = SensorManager.AXIS_X;
         } else {
            SessionCommandTask.i();
            return;
         }
         // remapCoordinateSystem needs distinct input and output arrays, so the matrix is copied
         // out and remapped back into rotationMatrix.
         System.arraycopy(this.rotationMatrix, 0, this.remappedMatrix, 0, this.remappedMatrix.length);
         SensorManager.remapCoordinateSystem(this.remappedMatrix, axisX, axisY, this.rotationMatrix);
      }
      // Maps the device Y axis to world minus Z before taking orientation angles.
      SensorManager.remapCoordinateSystem(this.rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, this.remappedMatrix);
      SensorManager.getOrientation(this.remappedMatrix, this.orientationAngles);
      float roll = this.orientationAngles[2];
      // Turns the matrix 90 degrees about the X axis in place.
      Matrix.rotateM(this.rotationMatrix, 0, 90.0F, 1.0F, 0.0F, 0.0F);
      if (!this.initialized) {
         // Only the first event hands referenceMatrix and the current matrix to
         // OrientationMatrixUtils.c; the flag stops later events from doing so.
         OrientationMatrixUtils.c(this.referenceMatrix, this.rotationMatrix);
         this.initialized = true;
      }
      // multiplyMM gives undefined results when the output overlaps an input, so the current
      // matrix is copied first.
      System.arraycopy(this.rotationMatrix, 0, this.remappedMatrix, 0, this.remappedMatrix.length);
      Matrix.multiplyMM(this.rotationMatrix, 0, this.remappedMatrix, 0, this.referenceMatrix, 0);
      // Exactly two listeners are notified.
      for (int i = 0; i < 2; i++) {
         this.listeners[i].a(this.rotationMatrix, roll);
      }
   }
}
