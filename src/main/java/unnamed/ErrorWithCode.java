/*
 * Exception type that carries a wrapped exception and an integer code, both handed to
 * ErrorCodeException.
 */
package unnamed;

public final class ErrorWithCode extends ErrorCodeException {

    public ErrorWithCode(Exception exception, int code) {
        super(exception, code);
    }
}
