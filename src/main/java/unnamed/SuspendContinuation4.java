package unnamed;

public final class SuspendContinuation4 extends ContinuationImpl {
  public int label;
  public Object result;
  public final BrowseHomeView coroutine;

  public SuspendContinuation4(BrowseHomeView browseHomeView, ContinuationImpl _cont) {
    super(_cont);
    this.coroutine = browseHomeView;
  }

  @Override
  public final Object invokeSuspend(Object object) {
    this.result = object;
    // Setting the sign bit of label tells awaitSource that it is resuming this continuation
    // rather than starting a new call.
    this.label |= Integer.MIN_VALUE;
    return this.coroutine.awaitSource(this);
  }
}
