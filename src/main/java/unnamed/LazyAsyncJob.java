package unnamed;

/**
 * An AsyncJob that runs its body only once it is started: by start(), join() or await().
 */
public final class LazyAsyncJob extends AsyncJob {
    private final kotlin.jvm.functions.Function2 block;

    public LazyAsyncJob(Cancellation parentContext, kotlin.jvm.functions.Function2 block) {
        super(parentContext, false);
        this.block = block;
    }

    @Override
    public void onStart() {
        start(StartMode.DEFAULT, this, this.block);
    }
}
