package unnamed;

import java.util.ArrayDeque;

/**
 * A view of a dispatcher that runs at most parallelism blocks at a time: blocks wait in a queue,
 * and each worker handed to the base dispatcher runs queued blocks until the queue is empty.
 */
public final class LimitedDispatcher extends CoroutineDispatcher2 implements Runnable {
    public final CoroutineDispatcher2 dispatcher;
    public final int parallelism;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int runningWorkers;

    public LimitedDispatcher(CoroutineDispatcher2 dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatchTask(Cancellation context, Runnable block) {
        synchronized (queue) {
            queue.addLast(block);
            if (runningWorkers >= parallelism) {
                return;
            }
            runningWorkers++;
        }
        dispatcher.dispatchTask(context, this);
    }

    @Override
    public void run() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.pollFirst();
                if (next == null) {
                    runningWorkers--;
                    return;
                }
            }
            try {
                next.run();
            } catch (Throwable error) {
                // A failing block must not stop the worker, or the blocks behind it would wait
                // forever.
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
            }
        }
    }

    @Override
    public String toString() {
        return dispatcher + ".limitedParallelism(" + parallelism + ")";
    }
}
