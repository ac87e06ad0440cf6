/*
 * A coroutine whose child failures cancel it with the same throwable, reporting the result of
 * `cancelWith` back to the child.
 */
package unnamed;

public final class ErrorRetryHandler extends ResumableCoroutine {
  @Override
  public final boolean childFailed(Throwable t) {
    return this.cancelWith(t);
  }

  public ErrorRetryHandler(CallContinuation continuation, Cancellation cancellation) {
    super(continuation, cancellation);
  }
}
