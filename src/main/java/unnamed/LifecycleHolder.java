package unnamed;

/**
 * A coroutine scope tied to a lifecycle: it watches the lifecycle, and once the lifecycle is
 * destroyed it stops watching and cancels the job of its context, which cancels every coroutine
 * launched in it.
 */
public final class LifecycleHolder implements PairHandler {
    public final Lifecycle lifecycle;
    public final Cancellation context;

    public LifecycleHolder(Lifecycle lifecycle, Cancellation context) {
        this.lifecycle = lifecycle;
        this.context = context;
        // A lifecycle that is already over cancels the scope at once.
        if (lifecycle.state == LifecycleState.DESTROYED) {
            cancelJob();
        }
    }

    @Override
    public void handle(ResultProvider2 provider, LifecycleEvent value) {
        if (lifecycle.state.compareTo(LifecycleState.DESTROYED) <= 0) {
            lifecycle.removeObserver(this);
            cancelJob();
        }
    }

    private void cancelJob() {
        CoroutineContextElement job = context.get(DrawableFactory.jobKey);
        if (job instanceof TaskHandle) {
            ((TaskHandle) job).cancel(null);
        }
    }
}
