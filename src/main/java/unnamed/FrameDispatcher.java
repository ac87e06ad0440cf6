package unnamed;

/**
 * Runs the frame work of a ThreadBoundContext: every pending callback gets the frame time, and the
 * next frame is asked for while any remain.
 */
public final class FrameDispatcher {
    public final ThreadBoundContext context;

    public FrameDispatcher(ThreadBoundContext context) {
        this.context = context;
    }

    public void dispatchAnimationFrame(long frameTimeMillis) {
        Object[] callbacks = context.pending.toArray();
        for (Object callback : callbacks) {
            ((kotlin.jvm.functions.Function1) callback).invoke(frameTimeMillis);
        }
        if (!context.pending.isEmpty()) {
            FrameScheduler scheduler = context.activeScheduler != null ? context.activeScheduler : context.scheduler;
            scheduler.postFrameCallback(context.frameHandler);
        }
    }
}
