/*
 * Holds the saved locals of a suspended MediaProxySession.serveRangeRequest call so that the call
 * can be resumed.
 */
package unnamed;

public final class ContinuationState2 extends SuspendStateMachineBase {
   public int state;
   public final MediaProxySession session;
   public Object result;
   public CatalogueHolder lockHolder;
   public RequestSpec2 request;
   public CatalogueHolder entryHolder;
   public int index;
   public CatalogueHolder holder;
   public String url;
   public long offset;
   public int retryCount;
   public Pair2 pair;
   public String cacheKey;
   public MutableLong length;
   public StreamOptions options;
   public Pair2 rangePair;

   public ContinuationState2(MediaProxySession session, SuspendStateMachineBase completion) {
      super(completion);
      this.session = session;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit flags this call as a resume, following the Kotlin coroutine
      // convention, while the low bits keep the suspension label.
      this.state |= Integer.MIN_VALUE;
      try {
          // The arguments are null because a resumed call works from the fields saved in this
          // object.
          return this.session.serveRangeRequest((RequestSpec2)null, (StreamOptions)null, this);
      } catch (Exception e) {
          // Any exception from the resumed call is rethrown as is, not wrapped.
          throw sneakyThrow(e);
      }
   }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast satisfies Java's checked-exception rules, and erasure makes it a no-op
        // at run time.
        throw (T) thrown;
    }
}
