package unnamed;

import android.view.Choreographer;

/**
 * The frame callback of a ThreadBoundContext (kind 1): each display frame is handed to the
 * context's dispatcher in milliseconds.
 */
public final class FrameTask implements Choreographer.FrameCallback {
    public final ThreadBoundContext context;
    public final byte kind;

    public FrameTask(ThreadBoundContext context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        context.dispatcher.dispatchAnimationFrame(frameTimeNanos / 1000000L);
    }
}
