package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * Releases a loader's executor. Kind 5: the executor belongs to the loader alone, so it is shut
 * down; work already queued, such as a release callback, still runs.
 */
public final class ExecutorReleaser {
    public final int kind;

    public ExecutorReleaser(int kind) {
        this.kind = kind;
    }

    public final void accept(Object executor) {
        ((ExecutorService) executor).shutdown();
    }
}
