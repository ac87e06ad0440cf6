/*
 * Declares one callback that takes a ResultProvider2 and a LifecycleEvent and returns nothing.
 */
package unnamed;

public interface PairHandler {
    void handle(ResultProvider2 provider, LifecycleEvent value);
}
