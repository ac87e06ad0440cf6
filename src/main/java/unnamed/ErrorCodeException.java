/*
 * IOException that also carries an integer error code; every constructor takes the code, while
 * message and cause are optional.
 */
package unnamed;

import java.io.IOException;

public class ErrorCodeException extends IOException {
    public final int errorCode;

    public ErrorCodeException(Exception exc, int errorCode) {
        super(exc);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(String str, Exception exc, int errorCode) {
        super(str, exc);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }
}
