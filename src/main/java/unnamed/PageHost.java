package unnamed;

/**
 * The coroutine scope of a screen or service (its job and dispatcher); cancelling it cancels the
 * coroutines that the screen launched.
 */
public final class PageHost extends ContextScope {
    public PageHost(Cancellation context) {
        super(context);
    }
}
