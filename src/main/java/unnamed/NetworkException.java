/*
 * Maps an IOException to a numeric error code and wraps it as a NetworkException, or as a
 * CleartextTrafficException when the message reports blocked cleartext traffic; subCode records
 * the display type.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class NetworkException extends ErrorCodeException {
    private static int convertError(int displayType, IOException cause) {
                // SocketTimeoutException is tested first because it is itself an
                // InterruptedIOException and would otherwise get 1004; displayType plays no part
                // in the mapping.
                if (cause instanceof SocketTimeoutException) {
                    return 2002;
                } else {
                    if (cause instanceof InterruptedIOException) {
                        return 1004;
                    } else {
                        boolean isCleartextError = false;
                        String msg = cause.getMessage();
                        // matches() must cover the whole lowercased message, so it has to begin
                        // with "cleartext"; e.g. "CLEARTEXT communication not permitted by policy"
                        // gives 2007.
                        if (msg != null &&
                                MediaUtils.toLowerCaseAscii(msg).matches("cleartext.*not permitted.*")) {
                            isCleartextError = true;
                        }
                        return isCleartextError ? 2007 : 2001;
                    }
                }
    }
    public static NetworkException fromIOException(int displayType, IOException cause) {
        final int h = convertError(displayType,cause);
        // convertError never returns 2000, so the 2000-to-2001 remapping in the constructors never
        // fires on this path.
        if (h == 2007) {
            return  new CleartextTrafficException("Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted", cause, 2007);
        } else {
            return new NetworkException(h, displayType, cause);
        }
    }

    public final byte subCode;

    public NetworkException(String message, IOException cause, int errorCode) {
        super(message, cause , errorCode == 2000 ? 2001 : errorCode);
        subCode = 1;
    }
    public NetworkException(int errorCode, int displayType, IOException cause) {
       super(cause, errorCode == 2000 && displayType == 1 ? 2001 : errorCode);
       subCode = (byte) displayType;
    }
    public NetworkException() {
          super(2008);
          subCode = 1;
    }
}
