/*
 * Frame callback whose onFrame ignores every argument and does nothing.
 */
package unnamed;

import android.media.MediaFormat;

public final class NoOpFrameListener implements MediaFrameCallback {

    @Override
    public final void onFrame(long position, long pts, Format format, MediaFormat mediaFormat) {
    }
}
