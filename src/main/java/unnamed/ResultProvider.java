package unnamed;

/**
 * A coroutine scope: getResult() is its context, which coroutines started in it join.
 * ScriptEvalTask passes this through to its poll callback.
 */
public interface ResultProvider {
    Cancellation getResult();

    /** The scope's context, under the name that the coroutine builders use. */
    default Cancellation getCoroutineContext() {
        return getResult();
    }
}
