/*
 * Callback receiving a frame's times with its Format and MediaFormat.
 */
package unnamed;

import android.media.MediaFormat;

public interface MediaFrameCallback {
   void onFrame(long frameTime, long renderTime, Format format, MediaFormat mediaFormat);
}
