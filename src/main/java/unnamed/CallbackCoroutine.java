/*
 * Holds the two bodies of a three-argument suspend lambda, picked by switchId: 0 takes two numbers
 * and a continuation, and any other value takes a string, a list and a continuation. invoke builds
 * a fresh instance for its branch (switchId 0 or 1) around the given continuation and runs
 * invokeSuspend on it at once with Unit. Each call therefore completes synchronously and returns
 * Unit.
 */
package unnamed;

import kotlin.Unit;

import java.util.List;

public final class CallbackCoroutine extends AbstractLambda implements kotlin.jvm.functions.Function3 {
   /**
    * Selects the body in both invoke and invokeSuspend; it is set once in the constructor.
    */
   public final byte switchId;

   public CallbackCoroutine(int arity, Continuation continuation, byte switchId) {
      super(arity, continuation);
      this.switchId = switchId;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
      byte switchId = this.switchId;
      Unit unit = Unit.INSTANCE;
      switch (switchId) {
         case 0:
            ((Number)first).longValue();
            ((Number)second).longValue();
            Continuation continuation = (Continuation)third;
            new CallbackCoroutine(3, continuation, (byte)0).invokeSuspend(unit);
            return unit;
         default:
            String text = (String)first;
            List items = (List)second;
            Continuation other = (Continuation)third;
            new CallbackCoroutine(3, other, (byte)1).invokeSuspend(unit);
            return unit;
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      byte switchId = this.switchId;
      Unit unit = Unit.INSTANCE;
      switch (switchId) {
         case 0:
            // throwOnFailure rethrows a failed result; otherwise the body completes with Unit.
            ResultUtils.throwOnFailure(result);
            return unit;
         default:
            ResultUtils.throwOnFailure(result);
            return unit;
      }
   }
}
