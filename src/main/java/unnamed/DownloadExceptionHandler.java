/*
 * Exception handler that logs any throwable it receives through DebugLog under the operation
 * "download.persist", leaving the code to come from the error.
 */
package unnamed;

public final class DownloadExceptionHandler extends ExceptionHandlerBase
            implements ExceptionHandler{
    public DownloadExceptionHandler(Closeable2 replyCh){super(replyCh);}
    
    @Override
    public void handleException(Cancellation _ctx,Throwable e){
        DebugLog.logError("download.persist","",e);
    }}
