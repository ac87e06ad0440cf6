package unnamed;

/**
 * The event loop of the current thread, made on first use: undispatched resumes that nest on one
 * thread queue their tasks in it instead of growing the stack, and the outermost one runs them.
 */
public final class EventLoopRegistry {
    private static final ThreadLocal<TaskDispatcher> loops = new ThreadLocal<>();

    private EventLoopRegistry() {
    }

    public static TaskDispatcher current() {
        TaskDispatcher loop = loops.get();
        if (loop == null) {
            loop = new ThreadLoop();
            loops.set(loop);
        }
        return loop;
    }

    /** A thread's loop; it is dropped from the thread once its last user has released it. */
    static final class ThreadLoop extends TaskDispatcher {
        @Override
        public long getNextDelay() {
            TaskQueue pending = this.pending;
            return pending == null || pending.isEmpty() ? Long.MAX_VALUE : 0L;
        }

        @Override
        public void shutdown() {
            if (loops.get() == this) {
                loops.remove();
            }
        }

        @Override
        public void dispatchTask(Cancellation context, Runnable block) {
            // Dispatched tasks wait for the running loop to reach them; other work has no loop
            // turn to wait for on this thread, so it runs now.
            if (block instanceof DispatchedTask) {
                enqueue((DispatchedTask) block);
            } else {
                block.run();
            }
        }

        @Override
        public String toString() {
            return "BlockingEventLoop@" + Integer.toHexString(System.identityHashCode(this));
        }
    }
}
