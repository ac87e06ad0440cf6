/*
 * Runs a task as a subscribable unit: a failure is recorded with setFailure and then rethrown so
 * the caller still sees it.
 */
package unnamed;

public final class RunnableTaskWrapper extends AbstractFuture implements Runnable {
    public final Runnable task;

    public RunnableTaskWrapper(Runnable runnable) {
        // getClass forces a NullPointerException for a null task at construction rather than at
        // run time.
        runnable.getClass();
        this.task = runnable;
    }

    @Override
    public final String describe() {
        return "task=[" + this.task + "]";
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } catch (Throwable th) {
            setException(th);
            throw th;
        }
    }
}
