package unnamed;

/**
 * The marker that a suspending call returns when it has not finished yet. It is Kotlin's own
 * marker, so Kotlin suspend functions and the Java state machines agree on it.
 */
public final class ct {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private ct() {
    }
}
