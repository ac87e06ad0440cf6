package unnamed;

/**
 * A coroutine scope held by a screen or a loader (a CoroutineScopeBase): it holds the context that its coroutines
 * run in, which callers read to derive child scopes.
 */
public abstract class is_2 implements CoroutineScopeBase {
    public final Cancellation context;

    protected is_2(Cancellation context) {
        this.context = context;
    }
}
