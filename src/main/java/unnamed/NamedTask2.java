package unnamed;

/**
 * A named unit of work for a task queue. execute runs it once and returns the delay in nanoseconds
 * before it should run again, or -1 when it is done; scheduler is the queue that it is on.
 */
public abstract class NamedTask2 {
    public final String name;
    public final boolean cancelable;
    public TaskScheduler scheduler;
    public long nextExecuteNanoTime = -1L;

    public NamedTask2(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
    }

    public abstract long execute();

    @Override
    public String toString() {
        return this.name;
    }
}
