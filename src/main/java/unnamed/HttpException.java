package unnamed;

public final class HttpException extends Exception {
    /**
     * HTTP status code carried by the exception; no message is set.
     */
    public final int code;

    public HttpException(int code) {
        this.code = code;
    }
}
