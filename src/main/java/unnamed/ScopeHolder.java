/*
 * Holds a Cancellation and returns it from getResult; toString labels it as a coroutine scope.
 */
package unnamed;

public final class ScopeHolder implements ResultProvider {
    public final Cancellation context;
    public ScopeHolder(Cancellation cancellation) {
        context = cancellation;
    }
    @Override
    public final Cancellation getResult() {
        return context;
    }
    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + context + ")";
    }
}
