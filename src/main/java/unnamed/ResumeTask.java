/*
 * A task that resumes a cancellable continuation with null only while its state is still a
 * SuspendMarker, leaving continuations in any other state alone. Kind 0 resumes through
 * resumeWith, and any other kind through resumeValue.
 */
package unnamed;

import kotlin.Unit;

public final class ResumeTask implements Task {
   public final byte kind;
   public final CancellableContinuation owner;

   public ResumeTask(CancellableContinuation owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object run() {
      Unit done = Unit.INSTANCE;
      CancellableContinuation owner = this.owner;
      switch (this.kind) {
         case 0:
            if (owner.getState() instanceof SuspendMarker) {
               owner.resumeWith(null);
            }
            return done;
         default:
            if (owner.getState() instanceof SuspendMarker) {
               owner.resumeValue(null);
            }
            return done;
      }
   }
}
