package unnamed;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Lifecycle calls and execute go straight to j. Every submit goes through AbstractExecutorService,
 * so tasks are wrapped as CallableFutureTask by newTaskFor and then cast to CommandResult.
 */
public class ListeningExecutorDecorator extends AbstractExecutorService implements AutoCloseable, ExecutorService {
    public ListeningExecutorDecorator(ExecutorService delegate) {
        // A null delegate fails here with NullPointerException.
        delegate.getClass();
        this.j = delegate;
    }

    public final ExecutorService j;

    /**
     * Typed form of submit(Callable) that returns CommandResult without a cast at the call site.
     */
    public final CommandResult a(Callable callable) {
        return (CommandResult) super.submit(callable);
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return j.awaitTermination(timeout, unit);
    }

    @Override
    public void close() {
        // close goes through shutdownAndAwait with this wrapper rather than calling j directly.
        ConcurrentUtils.shutdownAndAwait(this);
    }

    @Override
    public final void execute(Runnable command) {
        j.execute(command);
    }

    @Override
    public final boolean isShutdown() {
        return j.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return j.isTerminated();
    }

    @Override
    public final RunnableFuture newTaskFor(Runnable runnable, Object value) {
        // Adapts the runnable through Executors.callable so that both newTaskFor forms build a
        // CallableFutureTask from a Callable.
        return new CallableFutureTask(Executors.callable(runnable, value));
    }

    @Override
    public final void shutdown() {
        j.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return j.shutdownNow();
    }

    @Override
    public final Future submit(Runnable runnable) {
        return (CommandResult) super.submit(runnable);
    }

    @Override
    public final String toString() {
        return super.toString() + "[" + j + "]";
    }

    @Override
    public final Future submit(Runnable runnable, Object value) {
        return (CommandResult) super.submit(runnable, value);
    }

    @Override
    public final Future submit(Callable callable) {
        return (CommandResult) super.submit(callable);
    }

    @Override
    public final RunnableFuture newTaskFor(Callable callable) {
        return new CallableFutureTask(callable);
    }
}
