package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The executor a loader runs its loads on, with what releases it when the loader is released
 * (releaser.accept(executor)).
 */
public final class ReleasableExecutor implements Executor {
    public final ExecutorService executor;
    public final ExecutorReleaser releaser;
    public final int kind;

    public ReleasableExecutor(ExecutorService executor, ExecutorReleaser releaser, int kind) {
        this.executor = executor;
        this.releaser = releaser;
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        this.executor.execute(command);
    }
}
