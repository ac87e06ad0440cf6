/*
 * Checked exception carrying only the numeric HTTP status code, without a message.
 */
package unnamed;

public final class HttpException extends Exception {
    public final int statusCode;

    public HttpException(int code) {
        this.statusCode = code;
    }
}
