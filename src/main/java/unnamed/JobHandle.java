package unnamed;

/**
 * A job that can be completed from outside (a supervisor or a plain completable job); the same as
 * TaskHandle.
 */
public interface JobHandle extends TaskHandle {
    boolean complete();

    boolean completeExceptionally(Throwable exception);
}
