package unnamed;

import java.io.IOException;

/** The answer of a server that refused a media request: the HTTP status it gave. */
public final class ErrorResponse extends IOException {
    public final int status;

    public ErrorResponse(int status, String message) {
        super("Response code: " + status + (message != null ? " " + message : ""));
        this.status = status;
    }
}
