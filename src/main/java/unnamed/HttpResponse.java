package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * An HTTP response: the request that it answers, status code and reason (message), headers and
 * the body (null once taken away, as for a response that is only kept for its headers). Callers
 * read the status as code or statusCode. Closing the response closes its body.
 */
public final class HttpResponse implements Closeable {
    public final HttpRequest request;
    public final int code;
    public final int statusCode;
    public final String message;
    public final HeaderSet headers;
    public final HttpResponseBody body;

    public HttpResponse(HttpRequest request, int code, String message, HeaderSet headers, HttpResponseBody body) {
        request.getClass();
        message.getClass();
        headers.getClass();
        this.request = request;
        this.code = code;
        this.statusCode = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    /** The last value of the named header, or null. */
    public static String header(HttpResponse response, String name) {
        return response.headers.get(name);
    }

    /** 2xx: the request was received, understood and accepted. */
    public final boolean isSuccessful() {
        return this.code >= 200 && this.code < 300;
    }

    /** A builder that starts from this response, for a copy with some parts changed. */
    public final Builder toBuilder() {
        return new Builder(this);
    }

    /** The parts of a response, to be changed before build() makes the copy. */
    public static final class Builder {
        public HttpRequest request;
        public int code;
        public String message;
        public HeaderSet headers;
        public HttpResponseBody body;

        public Builder(HttpResponse response) {
            this.request = response.request;
            this.code = response.code;
            this.message = response.message;
            this.headers = response.headers;
            this.body = response.body;
        }

        public final HttpResponse build() {
            return new HttpResponse(this.request, this.code, this.message, this.headers, this.body);
        }
    }

    @Override
    public final void close() {
        if (this.body == null) {
            return;
        }
        try {
            this.body.close();
        } catch (IOException ignored) {
            // A body that fails to close has nothing left to give back.
        }
    }

    @Override
    public final String toString() {
        return "HttpResponse{code=" + this.code + ", message=" + this.message + ", url=" + this.request + "}";
    }
}
