/*
 * Runs each submitted Runnable in the way chosen by the kind byte given at construction. Kinds 1
 * to 4 pass it to Util.postOrRun with a Handler read from the cast target, kind 0 calls the
 * target's dispatch, and any other kind calls postTask.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    public final Object target;
    public final byte kind;

    public DispatchExecutor(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((Handler2) this.target).dispatch(runnable);
                return;
            case 1:
                Util.postOrRun(((ChangeListener) target).handler, runnable);
                return;
            case 2:
                Util.postOrRun(((SessionController) target).handler, runnable);
                return;
            case 3:
                Util.postOrRun(((CommandReceiver) target).applicationHandler, runnable);
                return;
            case 4:
                Util.postOrRun(((MediaSessionLegacyStub) target).session.applicationHandler, runnable);
                return;
            // Every kind above 4, and every negative kind, lands here, so the target must then be
            // an EventSink or the cast throws ClassCastException.
            default:
                ((EventSink) target).postTask(runnable);
        }
    }
}
