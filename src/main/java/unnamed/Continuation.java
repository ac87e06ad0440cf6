/*
 * Resumable computation step that exposes its context and accepts a result to resume with.
 */
package unnamed;

public interface Continuation {
    Cancellation getContext();

    void resumeWith(Object result);
}
