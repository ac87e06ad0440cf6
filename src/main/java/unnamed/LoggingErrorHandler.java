/*
 * A coroutine base whose failures are sent to `DialogHelper` along with its context, and then
 * reported as handled by returning true.
 */
package unnamed;

public class LoggingErrorHandler extends CoroutineBase {
    @Override // unnamed.CoroutineBase
    public final boolean onFailure(Throwable th) {
        DialogHelper.handleCoroutineException(this.context, th);
        return true;
    }

    public LoggingErrorHandler(Cancellation cancellation, boolean z) {
        super(cancellation, z);
    }
}
