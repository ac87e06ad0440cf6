/*
 * A delayed task built with a time value that runs the wrapped Runnable; its text form is the base
 * text followed by the task.
 */
package unnamed;

public final class TimedRunnable extends DelayedTask {
    public final Runnable task;

    public TimedRunnable(long time, Runnable task) {
        super(time);
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.task;
    }
}
