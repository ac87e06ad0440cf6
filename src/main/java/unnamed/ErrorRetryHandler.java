package unnamed;

public final class ErrorRetryHandler extends ResumableCoroutine {
  @Override
  public final boolean shouldRetry(Throwable t) {
    return this.cancelWith(t);
  }

  public ErrorRetryHandler(Continuation continuation, Cancellation cancellation) {
    super(continuation, cancellation);
  }
}
