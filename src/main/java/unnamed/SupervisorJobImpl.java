package unnamed;

/**
 * A supervisor job: a child's failure does not cancel it or its other children, while cancelling
 * it cancels them all. It completes once cancelled and its children are done, or when complete()
 * is called.
 */
public class SupervisorJobImpl extends CancellableJob implements JobHandle {
    public SupervisorJobImpl(TaskHandle parent) {
        super(true);
        attach(parent);
    }

    @Override
    public final boolean isTerminal() {
        return true;
    }

    @Override
    public final boolean childFailed(Throwable cause) {
        // Each child handles its own failure.
        return false;
    }
}
