package unnamed;

import java.util.ArrayDeque;
import java.util.logging.Logger;

/**
 * Tasks queued on an event loop, run first in, first out. A thread-pool worker (TickRunnable kind
 * 9) drains it too: it polls each ready NamedTask2 under the queue's lock, runs it with runTask,
 * and when a run fails hands the drain to a fresh worker on owner's pool.
 */
public final class TaskQueue extends ArrayDeque {
    public static final Logger logger = Logger.getLogger(TaskQueue.class.getName());
    public TaskScheduler owner;

    /** Runs task once; a delay of 0 or more from execute puts it back on its scheduler. */
    public final void runTask(NamedTask2 task) {
        long delayNanos = task.execute();
        if (delayNanos >= 0L) {
            task.scheduler.schedule(task, delayNanos);
        }
    }
}
