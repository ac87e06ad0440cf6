/*
 * Base dispatcher that is also a context element under DrawableFactory.KEY. By default it hands
 * work to the shared background dispatcher, reports that dispatch is needed unless it is
 * Unconfined, and wraps itself for limited parallelism. Lookup and removal by key accept the exact
 * key or a ContextKey built on it.
 */
package unnamed;

public abstract class CoroutineDispatcher2 extends ExceptionHandlerBase implements CoroutineContextElement {
   public static final ContextKey contextKey = new ContextKey(DrawableFactory.KEY, new TaskMapper((byte)5));

   public CoroutineDispatcher2() {
      super(DrawableFactory.KEY);
   }

   // Hands the block to the shared background dispatcher unless overridden.
   public void dispatchTask(Cancellation context, Runnable block) {
      BackgroundDispatcher.shared.dispatchTask(context, block);
   }

   public void dispatchYielded(Cancellation context, Runnable block) {
      CommonUtils.dispatchSafely(this, context, block);
   }

   public boolean isDispatchNeeded(Cancellation context) {
      return !(this instanceof Unconfined);
   }

   public CoroutineDispatcher2 limitedParallelism(int parallelism) {
      PlaybackUtils.checkParallelism(parallelism);
      return new LimitedDispatcher(this, parallelism);
   }

   @Override
   public final CoroutineContextElement get(Closeable2 key) {
      // A ContextKey matches when it is this element's key or wraps it; safeCast then decides, and
      // it may return null for an element of the wrong type.
      if (key instanceof ContextKey) {
         ContextKey elementKey = (ContextKey)key;
         Closeable2 ownKey = this.getKey();
         if (ownKey != elementKey && elementKey.key != ownKey) {
            return null;
         }

         return (CoroutineContextElement)elementKey.safeCast.invoke(this);
      }

      return DrawableFactory.KEY == key ? this : null;
   }

   @Override
   public final Cancellation minusKey(Closeable2 key) {
      // The element is removed, leaving the empty context, only when the key matches and safeCast
      // accepts it; otherwise the context is returned unchanged.
      if (key instanceof ContextKey) {
         ContextKey elementKey = (ContextKey)key;
         Closeable2 ownKey = this.getKey();
         if (ownKey != elementKey && elementKey.key != ownKey) {
            return this;
         }

         if ((CoroutineContextElement)elementKey.safeCast.invoke(this) == null) {
            return this;
         }
      } else if (DrawableFactory.KEY != key) {
         return this;
      }

      return EmptyContext.INSTANCE;
   }

   @Override
   public String toString() {
      return this.getClass().getSimpleName() + '@' + RegexUtil.identityHashHex(this);
   }
}
