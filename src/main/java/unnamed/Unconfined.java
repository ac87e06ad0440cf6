package unnamed;

/**
 * The dispatcher that is not confined to any thread: a block runs at once on the thread that
 * resumes it. CoroutineDispatcher2.isDispatchNeeded tells it apart from every other dispatcher.
 */
public final class Unconfined extends CoroutineDispatcher2 {
    public static final Unconfined INSTANCE = new Unconfined();

    private Unconfined() {
    }

    @Override
    public void dispatchTask(Cancellation context, Runnable block) {
        block.run();
    }

    @Override
    public String toString() {
        return "Dispatchers.Unconfined";
    }
}
