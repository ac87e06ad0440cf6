package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.List;

/**
 * One request on an HttpClient, run once. addListener starts it in the background and reports
 * the response or the failure to the listener; cancel stops it at any point, including while a
 * connection is being set up (connectionToCancel). The connection fields keep the pool's
 * bookkeeping: a call holds at most one pooled connection, and the connection lists the calls
 * that use it.
 */
public final class ActiveCall {
    /** Hears the end of a call started with addListener. */
    public interface Listener {
        void onFailure(ActiveCall call, IOException e);

        void onResponse(ActiveCall call, HttpResponse response);
    }

    public final HttpClient client;
    public final HttpRequest request;
    public volatile boolean canceled;
    public PooledConnection connection;
    public volatile PooledConnection connectionToCancel;
    private boolean executed;
    private okhttp3.Call transportCall;

    public ActiveCall(HttpClient client, HttpRequest request) {
        client.getClass();
        request.getClass();
        this.client = client;
        this.request = request;
    }

    public final void addListener(Listener listener) {
        okhttp3.Call call = start();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                listener.onFailure(ActiveCall.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) {
                listener.onResponse(ActiveCall.this, toResponse(response));
            }
        });
    }

    public final HttpResponse execute() throws IOException {
        return toResponse(start().execute());
    }

    private synchronized okhttp3.Call start() {
        if (this.executed) {
            throw new IllegalStateException("Already Executed");
        }
        this.executed = true;
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(this.request.url.url);
        HeaderSet headers = this.request.headers;
        for (int i = 0; i < headers.size(); i++) {
            builder.addHeader(headers.name(i), headers.value(i));
        }
        builder.method(this.request.method, null);
        this.transportCall = this.client.transport.newCall(builder.build());
        if (this.canceled) {
            this.transportCall.cancel();
        }
        return this.transportCall;
    }

    private HttpResponse toResponse(okhttp3.Response response) {
        okhttp3.Headers headers = response.headers();
        String[] namesAndValues = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            namesAndValues[2 * i] = headers.name(i);
            namesAndValues[2 * i + 1] = headers.value(i);
        }
        okhttp3.ResponseBody body = response.body();
        return new HttpResponse(this.request, response.code(), response.message(), new HeaderSet(namesAndValues), body == null ? null : new StreamBody(body));
    }

    public final void cancel() {
        if (this.canceled) {
            return;
        }
        this.canceled = true;
        okhttp3.Call call;
        synchronized (this) {
            call = this.transportCall;
        }
        if (call != null) {
            call.cancel();
        }
        PooledConnection connecting = this.connectionToCancel;
        if (connecting != null && connecting.rawSocket != null) {
            try {
                connecting.rawSocket.close();
            } catch (IOException ignored) {
                // The connect attempt fails on its own once its socket is gone.
            }
        }
    }

    public final void release() {
        cancel();
    }

    public final void acquireConnectionNoEvents(PooledConnection connection) {
        if (this.connection != null) {
            throw new IllegalStateException("Check failed.");
        }
        this.connection = connection;
        connection.calls.add(new WeakReference<>(this));
    }

    /**
     * Lets go of the connection. When no call uses it any more it becomes idle, and its socket is
     * returned for closing if it can take no new exchanges.
     */
    public final Socket releaseConnectionNoEvents() {
        PooledConnection connection = this.connection;
        connection.getClass();
        List calls = connection.calls;
        for (int i = 0; i < calls.size(); i++) {
            if (((WeakReference) calls.get(i)).get() == this) {
                calls.remove(i);
                break;
            }
        }
        this.connection = null;
        if (calls.isEmpty()) {
            connection.idleAtNanos = System.nanoTime();
            if (connection.noNewExchanges) {
                return connection.socket;
            }
        }
        return null;
    }

    /**
     * Called by an exchange when its request or response is done; once both are done the
     * connection is released. Returns the failure to report, if any.
     */
    public final IOException messageDone(PersistentCookieJar exchange, boolean requestDone, boolean responseDone, IOException e) {
        if (requestDone && responseDone && this.connection != null) {
            Socket socket;
            synchronized (this.connection) {
                socket = releaseConnectionNoEvents();
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // The connection is being dropped anyway.
                }
            }
        }
        if (e == null && this.canceled) {
            return new IOException("Canceled");
        }
        return e;
    }

    /** An okhttp3 body read through the app's source types. */
    private static final class StreamBody extends HttpResponseBody {
        private final okhttp3.ResponseBody body;
        private RealSource source;

        StreamBody(okhttp3.ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType d() {
            okhttp3.MediaType type = this.body.contentType();
            if (type == null) {
                return null;
            }
            try {
                return Compare.parse(type.toString());
            } catch (IllegalArgumentException unreadable) {
                // okhttp let it through; a type this reader refuses counts as none.
                return null;
            }
        }

        @Override
        public long b() {
            return this.body.contentLength();
        }

        @Override
        public synchronized Source2 e() {
            if (this.source == null) {
                InputStream in = this.body.byteStream();
                this.source = new RealSource(new Source() {
                    @Override
                    public long read(long byteCount, Buffer2 sink) throws IOException {
                        byte[] chunk = new byte[(int) Math.min(byteCount, 8192L)];
                        int read = in.read(chunk, 0, chunk.length);
                        if (read == -1) {
                            return -1L;
                        }
                        sink.write(chunk, 0, read);
                        return read;
                    }

                    @Override
                    public Timeout timeout() {
                        return Timeout.NONE;
                    }

                    @Override
                    public void close() throws IOException {
                        in.close();
                    }
                });
            }
            return this.source;
        }
    }
}
