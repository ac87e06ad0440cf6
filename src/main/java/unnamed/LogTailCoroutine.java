/*
 * Suspend lambda with two behaviours picked by kind. invoke builds a fresh instance of the same
 * kind through create and runs invokeSuspend on it with Unit. Kind 0 only rethrows a failed result
 * and yields null. Any other kind returns the tail of the text from DebugLog.dumpLog, so a short
 * log comes back whole.
 */
package unnamed;

import kotlin.Unit;

public final class LogTailCoroutine extends AbstractLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final byte kind;

    public LogTailCoroutine(int i, CallContinuation continuation, byte kind) {
        super(i, continuation);
        this.kind = kind;
    }

    @Override
    public CallContinuation create(Object obj, CallContinuation continuation) {
        switch (this.kind) {
            case 0:
                // obj is ignored. Only the continuation and the kind carry over to the new
                // instance.
                return (CallContinuation) new LogTailCoroutine(2, continuation,(byte)0);
            default:
                return (CallContinuation) new LogTailCoroutine(2, continuation,(byte)1);
        }
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                ((LogTailCoroutine) create((String) p0, (CallContinuation) p1)).invokeSuspend(Unit.INSTANCE);
                break;
            default:
                return ((LogTailCoroutine) create((ResultProvider) p0, (CallContinuation) p1)).invokeSuspend(Unit.INSTANCE);
        }
        return null;
    }

    @Override
    public Object invokeSuspend(Object p0) {
        switch (this.kind) {
            case 0:
                ResultUtils.throwOnFailure((Object) p0);
                break;
            default:
                ResultUtils.throwOnFailure((Object) p0);
                AnalyticsLogger analyticsLogger = DebugLog.logStore;
                String text = DebugLog.dumpLog();
        
                int actualStart = text.length();

                // Keep at most the last 65536 characters of the log.
                int startOffset = 65536;

                // For example, a 100000-character log gives substring(34464), which is its last
                // 65536 characters. A 1000-character log clamps the offset to 1000 and returns the
                // whole text.
                if (startOffset > actualStart) {
                    startOffset = actualStart;
                }

                return text.substring(actualStart - startOffset);
        }
        return null;
    }
}
