/*
 * Callback with no arguments and no result, run when something completes.
 */
package unnamed;

public interface CompletionCallback {
    void onComplete();
}
