package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A named queue of tasks (NamedTask2) that run one at a time, in the order of their due times, on
 * the queue's own background thread. schedule runs a task after a delay in nanoseconds; a task
 * whose execute returns a delay of 0 or more runs again after that delay, -1 ends it. Once
 * shutdown, the queue takes no more tasks.
 */
public final class TaskScheduler {
    public final String name;
    public final ScheduledThreadPoolExecutor executor;
    public boolean shutdown;

    public TaskScheduler(String name) {
        this.name = name;
        this.executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "TaskScheduler " + TaskScheduler.this.name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public final synchronized void schedule(NamedTask2 task, long delayNanos) {
        if (this.shutdown) {
            return;
        }
        task.scheduler = this;
        task.nextExecuteNanoTime = System.nanoTime() + delayNanos;
        this.executor.schedule(() -> run(task), delayNanos, TimeUnit.NANOSECONDS);
    }

    private void run(NamedTask2 task) {
        long next = task.execute();
        if (next >= 0L) {
            schedule(task, next);
        }
    }

    /** Cancelable tasks that have not run yet are dropped; the others still run. */
    public final synchronized void shutdown() {
        this.shutdown = true;
        this.executor.shutdown();
    }
}
