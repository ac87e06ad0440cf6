/*
 * Declares the operations a video output offers: setting it up, feeding input streams and frames,
 * choosing surfaces, effects and playback parameters, rendering, and release. The interface fixes
 * no call order of its own.
 */
package unnamed;

import android.view.Surface;

import java.util.List;

public interface VideoOutput {

    void enableRendering();

    void setVideoSize(BundleHolder size);

    void prepareOutput();

    void setEffects(List effectList);

    void setPlaybackActive(boolean active);

    void setStreamOffset(long inputStreamOffsetUs);

    boolean isInitialized();

    Surface getSurface();

    void setFrameMetadataListener(MediaFrameCallback frameMetadataListener);

    /**
     * Each input stream is described by its format, a presentation time, a type code and its own
     * effects list.
     */
    void registerInputStream(Format format, long presentationTimeUs, int type, List effects);

    void signalEndOfStream();

    void clearOutput();

    void flushOutput();

    void setPlaybackSpeed(float speed);

    boolean queueFrame(long presentationTimeUs, VideoFrameHandler frameHandler);

    void setRenderingEnabled(boolean enabled);

    void setOutputSurface(Surface surface, SurfaceConfig config);

    void clearRenderedFrame();

    boolean isReady();

    boolean configureFromFlag(boolean configFlag);

    void setScalingMode(int scalingMode);

    /**
     * Rendering failures surface as VideoOutputException.
     */
    void render(long positionUs, long elapsedRealtimeUs) throws VideoOutputException;

    void release();

    boolean handleInputFormat(Format inputFormat);
}
