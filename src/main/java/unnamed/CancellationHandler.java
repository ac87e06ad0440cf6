package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * What runs when a resumed waiter of a mutex is cancelled before it could use the lock (cause,
 * value, context): kind 0 hands the cause to its callback, kind 1 gives the mutex back.
 */
public final class CancellationHandler implements Function3 {
    public final Object target;
    public final Object owner;
    public final byte kind;

    public CancellationHandler(Object target, byte kind) {
        this.target = target;
        this.owner = null;
        this.kind = kind;
    }

    public CancellationHandler(Mutex mutex, ContinuationDelegate owner) {
        this.target = mutex;
        this.owner = owner;
        this.kind = 1;
    }

    @Override
    public Object invoke(Object cause, Object value, Object context) {
        switch (kind) {
            case 0:
                ((Callback2) target).invoke(cause);
                break;
            default:
                ((Mutex) target).unlock(null);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
