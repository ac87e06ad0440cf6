/*
 * A task whose kind byte chooses one action on a MediaProxySession. It can count a cache miss or
 * hit, fetch a ScriptRuntime through the request's processor binding, report a source change and
 * close the session, or test whether the session may proceed. The counting and closing kinds
 * return Unit, kind 1 returns the runtime or null, and kind 3 returns a Boolean.
 */
package unnamed;

import kotlin.Unit;

public final class PlayerTask implements Task {
   public final byte kind;
   public final MediaProxySession owner;

   public PlayerTask(MediaProxySession owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object run() {
      boolean result = false;
      MediaProxySession owner = this.owner;
      switch (this.kind) {
         case 0: {
            owner.cacheMisses.incrementAndGet();
            return Unit.INSTANCE;
         }
         case 1: {
            ProcessorBinding binding = owner.mediaRequest.binding;
            ScriptRuntime reader;
            if (binding != null) {
               reader = (ScriptRuntime) binding.uiTask.invoke();
            } else {
               // A missing binding is logged and gives null instead of throwing.
               Logger2.error("MEDIA_PROCESSOR_BINDING_MISSING");
               reader = null;
            }
            return reader;
         }
         case 2: {
            owner.errorReporter.invoke("MEDIA_SOURCE_CHANGED", 0);
            owner.close();
            return Unit.INSTANCE;
         }
         case 3:
            // True only when the session is neither closed nor paused and its binding is either
            // absent or valid.
            if (!owner.closed.get() && !owner.paused) {
               ProcessorBinding binding = owner.mediaRequest.binding;
               if (binding == null || binding.isValid()) {
                  result = true;
               }
            }
            return result;
         default: {
            owner.cacheHits.incrementAndGet();
            return Unit.INSTANCE;
         }
      }
   }
}
