/*
 * Implements Task by cancelling the held TaskHandle with a CancellationException that carries a
 * fixed message, and then returns Kotlin's Unit.
 */
package unnamed;

import kotlin.Unit;

import java.util.concurrent.CancellationException;

public final class CancelCallback implements Task {
    public final byte action;
    public final TaskHandle deferred;

    @Override
    public final Object run() {
        Unit result;
        // Both branches make the same cancelWith call, so every action value, 0 or otherwise, ends
        // in the same cancellation.
        switch (this.action) {
            case 0: {
                String message = "\u5185\u5bb9\u6e90\u5df2\u66f4\u65b0\u6216\u5220\u9664";
                this.deferred.cancelWith(new CancellationException(message));
                result = Unit.INSTANCE;
                break;
            }
            default: {
                String message = "\u5185\u5bb9\u6e90\u5df2\u66f4\u65b0\u6216\u5220\u9664";
                this.deferred.cancelWith(new CancellationException(message));
                result = Unit.INSTANCE;
            }
        }

        return result;
    }

    public CancelCallback(TaskHandle deferred, byte action) {
        this.action = action;
        this.deferred = deferred;
    }
}
