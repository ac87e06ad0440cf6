package unnamed;

/**
 * Queued on a loader's executor when the loader is released, behind the load being cancelled, so
 * the callback hears of the release only after that load has stopped.
 */
public final class ReleaseTask implements Runnable {
    public final ReleaseCallback callback;
    public final int kind;

    public ReleaseTask(ReleaseCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.callback.onLoaderReleased();
    }
}
