/*
 * BiConsumer that appends a char sequence to a JoinTarget's field a. It writes field b first
 * unless flag c is set, then clears c, so only the first append after c is set skips b.
 */
package unnamed;

import java.util.function.BiConsumer;

public final class JoinAccumulator implements BiConsumer {
   @Override
   public final void accept(Object accumulator, Object value) {
      JoinTarget target = (JoinTarget)accumulator;
      CharSequence sequence = (CharSequence)value;
      ControlUtils.requireNonNullObject(target.a);
      if(!target.c) {
         target.a.append(target.b);
      }
      target.a.append((Object)sequence);
      target.c = false;
   }
}
