package unnamed;

import java.io.IOException;

/**
 * The body of a download response, read through the session: closing it also takes the call out
 * of the session's active calls, which close() would otherwise cancel.
 */
public final class ProgressBody extends HttpResponseBody {
    public final HttpResponseBody body;
    public final DownloadSession session;
    public final ActiveCall call;

    public ProgressBody(HttpResponseBody body, DownloadSession session, ActiveCall call) {
        this.body = body;
        this.session = session;
        this.call = call;
    }

    @Override
    public final MediaType d() {
        return this.body.d();
    }

    @Override
    public final long b() {
        return this.body.b();
    }

    @Override
    public final Source2 e() {
        return this.body.e();
    }

    @Override
    public final void close() throws IOException {
        try {
            this.body.close();
        } finally {
            this.session.getActiveCalls().remove(this.call);
        }
    }
}
