package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The dispatcher for blocking work (files, network): up to 64 worker threads that end after a
 * minute without work. G(n) gives a view of it that runs at most n blocks at a time.
 */
public final class IoDispatcher extends CoroutineDispatcher2 {
    public static final IoDispatcher k = new IoDispatcher();

    private final ThreadPoolExecutor executor;

    private IoDispatcher() {
        AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "DefaultDispatcher-io-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        this.executor = new ThreadPoolExecutor(64, 64, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory);
        this.executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void dispatchTask(Cancellation context, Runnable block) {
        this.executor.execute(block);
    }

    public void dispatch(Cancellation context, Runnable block) {
        dispatchTask(context, block);
    }

    public CoroutineDispatcher2 G(int parallelism) {
        return limitedParallelism(parallelism);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
