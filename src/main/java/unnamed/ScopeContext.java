package unnamed;

/**
 * The context held by a scope; the same as Cancellation.
 */
public interface ScopeContext extends Cancellation {
}
