/*
 * Handle for a cancellable task, exposed as a context element: it can be started, joined and
 * cancelled, takes completion listeners, and attaches and lists child tasks.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface TaskHandle extends ContextElement {
   Object join(SuspendContinuation continuation);

   boolean isActive();

   ElementSequence children();

   ChildLink attachChild(ChildTask child);

   CancellationException getCancellationException();

   boolean start();

   Registration onCompletion(Callback2 handler);

   void cancel(CancellationException cause);

   boolean cancelWith(Throwable cause);

   Registration registerCompletion(boolean onCancelling, boolean invokeImmediately, CompletionListener listener);
}
