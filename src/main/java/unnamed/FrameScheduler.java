package unnamed;

import android.view.Choreographer;

/**
 * Hands frame callbacks to the Choreographer of the current thread, which calls them at the next
 * display frame. kind tells the schedulers apart; 3 is the one each ThreadBoundContext starts with.
 */
public final class FrameScheduler {
    public final byte kind;
    private final Choreographer choreographer = Choreographer.getInstance();

    public FrameScheduler(byte kind) {
        this.kind = kind;
    }

    public void postFrameCallback(Choreographer.FrameCallback callback) {
        choreographer.postFrameCallback(callback);
    }

    public long getFrameTime() {
        return System.nanoTime() / 1000000L;
    }
}
