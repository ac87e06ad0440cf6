/*
 * Unchecked exception holding an HTTP status and an optional error code; the message has the
 * status appended in full-width parentheses, e.g. "Failed（HTTP 404）".
 */
package unnamed;

public final class HttpException2 extends IllegalStateException{
    public final int statusCode;
    public final Integer errorCode;

    public HttpException2(int statusCode,Integer errorCode,String message) {
        super(new StringBuilder(message).append("（HTTP ").append(statusCode).append("）").toString());
        this.statusCode=statusCode;
        this.errorCode=errorCode;
    }

}
