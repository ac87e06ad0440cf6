package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The local media proxy of one stream. It listens on 127.0.0.1 and serves every resource of the
 * stream under http://127.0.0.1:PORT/SESSION/ID: the main media, and each playlist, segment or key
 * that an HLS playlist names (the playlists are rewritten on the way, so the player's later
 * requests come back here too). Byte ranges that the player asks for are passed on to the origin
 * with the stream's headers; a transform (listener), when set, filters every byte read. With
 * cacheEnabled, whole segments are kept in cacheDir and served again from there.
 */
public final class MediaProxySession {
    /** An id that MultiLambda hands out refers to one resource; at most 20000 per session. */
    public final Map aliases = new HashMap();
    public final Map resources = new HashMap();
    public final StreamSource mediaRequest;
    public final File cacheDir;
    public final boolean cacheEnabled;
    public final StreamTransform listener;
    public final OkHttpClient client;
    /** Told of failures that end the stream, as (code, detail), e.g. ("MEDIA_SOURCE_CHANGED", 0). */
    public final Function2 errorReporter;
    public final String sessionId = UUID.randomUUID().toString();
    public volatile ServerSocket serverSocket;
    public final AtomicBoolean closed = new AtomicBoolean();
    public volatile boolean paused;
    /** While true, a broken upstream read may be retried; close turns it off. */
    public volatile boolean reportEnabled = true;
    public final AtomicInteger cacheHits = new AtomicInteger();
    public final AtomicInteger cacheMisses = new AtomicInteger();
    /** The upstream calls in flight; close cancels them. */
    public final Set activeStreams = ConcurrentHashMap.newKeySet();
    public final SupervisorJobImpl job = new SupervisorJobImpl(null);
    /** The session's job under the name that waits for its children (SuspendTask kind 8). */
    public final SupervisorJobImpl jobs = job;
    /** At most six upstream streams at once; a stream gives its permit back when it closes. */
    public final Releasable taskScheduler = new Releasable(6);
    /** The client of the streams' upstream calls (ActiveCall), made on first use. */
    private HttpClient http;
    public ExecutorService workers;
    public String mainUrl;

    public MediaProxySession(StreamSource request, File cacheDir) {
        this(request, cacheDir, false, null, null, null, 60);
    }

    /**
     * Bits of mask leave an argument at its default: 4 cacheEnabled (false), 8 listener (none), 16
     * client (a plain one), 32 errorReporter (ignores the report).
     */
    public MediaProxySession(StreamSource request, File cacheDir, boolean cacheEnabled, StreamTransform listener,
            OkHttpClient client, Function2 errorReporter, int mask) {
        request.getClass();
        cacheDir.getClass();
        this.mediaRequest = request;
        this.cacheDir = cacheDir;
        this.cacheEnabled = (mask & 4) == 0 && cacheEnabled;
        this.listener = (mask & 8) != 0 ? null : listener;
        this.client = (mask & 16) != 0 || client == null ? MediaCallback.client : client;
        this.errorReporter = (mask & 32) != 0 || errorReporter == null ? new IgnoredReport() : errorReporter;
    }

    /** Ignores a report: the default for callers that watch the stream themselves. */
    public static final class IgnoredReport implements Function2 {
        @Override
        public Object invoke(Object code, Object detail) {
            return Unit.INSTANCE;
        }
    }

    /** Starts listening (once) and lifts a pause; a closed session stays closed. */
    public final synchronized void resume() {
        if (this.closed.get()) {
            throw new IllegalStateException("MEDIA_SESSION_CLOSED");
        }
        this.paused = false;
        if (this.serverSocket != null) {
            return;
        }
        try {
            final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            this.serverSocket = socket;
            this.workers = Executors.newCachedThreadPool();
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop(socket);
                }
            }, "media-proxy-" + this.sessionId.substring(0, 8));
            acceptor.setDaemon(true);
            acceptor.start();
        } catch (IOException e) {
            throw new IllegalStateException("MEDIA_PROXY_START_FAILED", e);
        }
    }

    /** The source that the player opens instead of the original: the main resource, served here. */
    public final StreamSource buildSource() {
        StreamSource source = this.mediaRequest;
        String mimeType = isPlaylist() ? "application/x-mpegURL" : source.mimeType;
        // The proxy sends the headers and serves the manifest itself, so the copy carries neither.
        return new StreamSource(source.name, buildLocalUrl(), source.description, Collections.emptyMap(), mimeType,
                source.live, "", "", source.processor, source.binding, source.sourceId, source.audio,
                source.audioSummary, source.cenc, source.cencDash);
    }

    /** The local URL of the main resource; starts the server on first use. */
    public final synchronized String buildLocalUrl() {
        resume();
        if (this.mainUrl == null) {
            StreamSource source = this.mediaRequest;
            String kind = isPlaylist() ? "playlist" : "segment";
            this.mainUrl = (String) new MultiLambda(this, source.url, (byte) 18).invoke(new Reference2(source.url, kind, false));
        }
        return this.mainUrl;
    }

    public final boolean isPlaylist() {
        StreamSource source = this.mediaRequest;
        return !BlankText.isNullOrBlank(source.manifest) || TextUtils2.contains(source.mimeType, "mpegurl", true)
                || StringUtils.endsWith(TextUtils2.substringBefore(source.url, '?').toLowerCase(Locale.ROOT), ".m3u8", false);
    }

    /** Stops listening, cancels the upstream calls and drops the cached segments. Runs once. */
    public final void close() {
        if (!this.closed.compareAndSet(false, true)) {
            return;
        }
        this.reportEnabled = false;
        ServerSocket socket = this.serverSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        Iterator it = this.activeStreams.iterator();
        while (it.hasNext()) {
            Object call = it.next();
            if (call instanceof Call) {
                ((Call) call).cancel();
            } else if (call instanceof ActiveCall) {
                ((ActiveCall) call).cancel();
            }
        }
        this.activeStreams.clear();
        ExecutorService pool = this.workers;
        if (pool != null) {
            pool.shutdownNow();
        }
        this.job.cancelWith(null);
        File[] files = sessionCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        sessionCacheDir().delete();
    }

    public final File sessionCacheDir() {
        return new File(this.cacheDir, this.sessionId);
    }

    final void acceptLoop(ServerSocket socket) {
        while (!this.closed.get()) {
            final Socket connection;
            try {
                connection = socket.accept();
            } catch (IOException e) {
                // close() closes the socket, which ends the loop here.
                return;
            }
            try {
                this.workers.execute(new Runnable() {
                    @Override
                    public void run() {
                        serveConnection(connection);
                    }
                });
            } catch (RuntimeException e) {
                closeQuietly(connection);
            }
        }
    }

    /** One request per connection: the player opens a new one for each range. */
    final void serveConnection(Socket connection) {
        try {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = connection.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            Map headers = new LinkedHashMap();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
                writeStatus(out, 405, "Method Not Allowed", null);
                return;
            }
            boolean head = parts[0].equals("HEAD");
            String path = parts[1];
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            String prefix = "/" + this.sessionId + "/";
            Object resource = null;
            if (path.startsWith(prefix)) {
                synchronized (this.aliases) {
                    resource = this.resources.get(path.substring(prefix.length()));
                }
            }
            if (resource == null || this.closed.get()) {
                writeStatus(out, 404, "Not Found", null);
                return;
            }
            serveResource((ScriptSession) resource, (String) headers.get("range"), head, out);
        } catch (IOException e) {
            // The player dropped the connection (a seek, or a stop); nothing to report.
        } catch (RuntimeException e) {
            this.errorReporter.invoke(messageCode(e, "MEDIA_PROXY_FAILED"), 0);
        } finally {
            closeQuietly(connection);
        }
    }

    final void serveResource(ScriptSession resource, String range, boolean head, OutputStream out) throws IOException {
        String url = resolve(resource.baseUrl, resource.uri);
        if ("playlist".equals(resource.kind)) {
            servePlaylist(url, head, out);
            return;
        }
        boolean cacheable = this.cacheEnabled && range == null && "segment".equals(resource.kind) && this.listener == null;
        File cached = cacheable ? new File(sessionCacheDir(), sha1(url)) : null;
        if (cached != null && cached.isFile()) {
            this.cacheHits.incrementAndGet();
            Map headers = new LinkedHashMap();
            headers.put("Content-Length", String.valueOf(cached.length()));
            headers.put("Accept-Ranges", "bytes");
            writeStatus(out, 200, "OK", headers);
            if (!head) {
                try (InputStream file = new FileInputStream(cached)) {
                    copy(file, out, null);
                }
            }
            return;
        }
        if (cached != null) {
            this.cacheMisses.incrementAndGet();
        }
        RetryingMediaInputStream stream;
        try {
            stream = (RetryingMediaInputStream) serveResource(new RequestSpec2(url, this.mediaRequest.headers), range, resource);
        } catch (IOException e) {
            if (!this.closed.get()) {
                this.errorReporter.invoke(messageCode(e, "MEDIA_PROXY_FAILED"), 0);
            }
            writeStatus(out, 502, "Bad Gateway", null);
            return;
        }
        try {
            HttpResponse response = (HttpResponse) stream.source.value;
            int code = response.code;
            if (response.body == null || (code != 200 && code != 206)) {
                writeStatus(out, code == 416 ? 416 : 502, code == 416 ? "Range Not Satisfiable" : "Bad Gateway", null);
                return;
            }
            Map headers = new LinkedHashMap();
            String type = HttpResponse.header(response, "Content-Type");
            if (type != null) {
                headers.put("Content-Type", type);
            }
            // A transform may change the byte count, so only untouched bodies keep their length.
            if (this.listener == null && response.body.b() >= 0) {
                headers.put("Content-Length", String.valueOf(response.body.b()));
            }
            String contentRange = HttpResponse.header(response, "Content-Range");
            if (contentRange != null) {
                headers.put("Content-Range", contentRange);
            }
            headers.put("Accept-Ranges", "bytes");
            writeStatus(out, code, code == 206 ? "Partial Content" : "OK", headers);
            if (head) {
                return;
            }
            // The stream applies the transform itself and reopens the range after a broken read.
            copy(stream, out, null);
        } finally {
            stream.close();
        }
    }

    /**
     * Opens what resource stands for, fetched as request says (range, when the player asked for
     * one, is passed on): a playlist's text with the address it came from (a kotlin.Pair), or
     * else the stream of the range (serveRangeRequest); a whole segment of a caching session is
     * also written to the session's cache.
     */
    public final Object serveResource(RequestSpec2 request, String range, ScriptSession resource) throws IOException {
        if ("playlist".equals(resource.kind)) {
            return downloadWithRetry(resource, request.url, null);
        }
        boolean cacheable = this.cacheEnabled && range == null && "segment".equals(resource.kind) && this.listener == null;
        StreamOptions options = cacheable ? new StreamOptions(MediaCache.DEFAULT, new File(sessionCacheDir(), sha1(request.url))) : null;
        Map headers = new LinkedHashMap(request.headers);
        if (range != null) {
            headers.put("Range", range);
        }
        return serveRangeRequest(new RequestSpec2(request.url, headers), options, null);
    }

    /**
     * Opens one proxied stream: the request's range (its Range header) upstream, read through a
     * RetryingMediaInputStream, which reopens the rest of the range after a broken read while the
     * representation stays the same (the same Content-Range and the same strong ETag or
     * Last-Modified). With options, a whole response (200) is also written to its cache file,
     * which only a complete read keeps. One permit of taskScheduler is held until the stream is
     * closed. The call completes without suspending, so continuation (the frame that a suspended
     * call would resume through) is never used.
     */
    public final Object serveRangeRequest(RequestSpec2 request, StreamOptions options, Object continuation) throws IOException {
        acquirePermit();
        boolean opened = false;
        try {
            String range = null;
            Iterator it = request.headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if ("Range".equalsIgnoreCase(String.valueOf(entry.getKey()))) {
                    range = String.valueOf(entry.getValue());
                }
            }
            kotlin.Pair<ActiveCall, HttpResponse> exchange = fetchWithRedirects(request, range, false);
            ActiveCall call = exchange.getFirst();
            HttpResponse response = exchange.getSecond();
            CatalogueHolder callHolder = new CatalogueHolder();
            callHolder.value = call;
            CatalogueHolder responseHolder = new CatalogueHolder();
            responseHolder.value = response;
            long start = 0L;
            long end = -1L;
            long total = -1L;
            Triple contentRange = parseContentRange(HttpResponse.header(response, "Content-Range"));
            long length = response.body != null ? response.body.b() : -1L;
            if (response.code == 206 && contentRange != null) {
                start = (Long) contentRange.getFirst();
                end = (Long) contentRange.getSecond();
                total = (Long) contentRange.getThird();
            } else if (response.code == 200 && length >= 0) {
                end = length - 1;
                total = length;
            }
            // Weak ETags cannot validate a byte range, so Last-Modified stands in for them.
            String etag = HttpResponse.header(response, "ETag");
            CatalogueHolder validator = new CatalogueHolder();
            validator.value = etag != null && !etag.startsWith("W/") ? etag : HttpResponse.header(response, "Last-Modified");
            // The total length of the representation; only a known one lets a broken read resume.
            MutableLong totalLength = new MutableLong();
            totalLength.value = total;
            MediaSink sink = options != null && options.file != null && response.code == 200 ? new MediaSink(options.file) : null;
            InputStream body = response.body != null ? response.body.a() : new java.io.ByteArrayInputStream(new byte[0]);
            RetryingMediaInputStream stream = new RetryingMediaInputStream(end >= start ? end - start + 1 : -1L, new MutableLong(), this,
                    sink, new AtomicBoolean(), new ManifestCounter(), totalLength, start, end, responseHolder, callHolder, request, validator,
                    options, body);
            opened = true;
            return stream;
        } finally {
            if (!opened) {
                this.taskScheduler.release();
            }
        }
    }

    /**
     * GETs (or HEADs) the request's address with its headers and range; the client follows
     * redirects. The call stays in activeStreams until whoever takes the response lets it go.
     */
    public final kotlin.Pair<ActiveCall, HttpResponse> fetchWithRedirects(RequestSpec2 request, String range, boolean head) throws IOException {
        ArrayList<String> namesAndValues = new ArrayList<>();
        Iterator it = request.headers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String name = String.valueOf(entry.getKey());
            if (!"Range".equalsIgnoreCase(name)) {
                namesAndValues.add(name);
                namesAndValues.add(String.valueOf(entry.getValue()));
            }
        }
        if (range != null) {
            namesAndValues.add("Range");
            namesAndValues.add(range);
        }
        HttpRequest httpRequest = new HttpRequest(new unnamed.HttpUrl(HttpUrl.get(request.url)), head ? "HEAD" : "GET",
                new HeaderSet(namesAndValues.toArray(new String[0])), null, Collections.emptyMap());
        ActiveCall call = new ActiveCall(httpClient(), httpRequest);
        this.activeStreams.add(call);
        try {
            return new kotlin.Pair<>(call, call.execute());
        } catch (IOException | RuntimeException e) {
            this.activeStreams.remove(call);
            throw e;
        }
    }

    private synchronized HttpClient httpClient() {
        if (this.http == null) {
            this.http = new HttpClient(new OkHttpClientBuilder());
        }
        return this.http;
    }

    /** Waits for a free stream permit; an interrupted wait fails the request. */
    private void acquirePermit() throws IOException {
        if (this.taskScheduler.tryAcquire()) {
            return;
        }
        try {
            kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> this.taskScheduler.acquire((kotlin.coroutines.Continuation) continuation));
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException("MEDIA_PROXY_INTERRUPTED");
        }
    }

    /** Fetches a playlist (or takes the source's own manifest) and points every URI in it here. */
    final void servePlaylist(String url, boolean head, OutputStream out) throws IOException {
        StreamSource source = this.mediaRequest;
        String text;
        String base = url;
        if ((url.equals(source.url) || url.equals(String.valueOf(HttpUrl.parse(source.url)))) && !BlankText.isNullOrBlank(source.manifest)) {
            text = source.manifest;
            if (!BlankText.isNullOrBlank(source.baseUrl)) {
                base = source.baseUrl;
            }
        } else {
            kotlin.Pair fetched;
            try {
                fetched = (kotlin.Pair) downloadWithRetry(new ScriptSession(url, null, "playlist", false), url, null);
            } catch (IOException e) {
                writeStatus(out, 502, "Bad Gateway", null);
                return;
            }
            text = (String) fetched.getFirst();
            // Relative URIs resolve against where the playlist really came from.
            base = (String) fetched.getSecond();
        }
        String rewritten = CommonUtils.parseManifest(text, new MultiLambda(this, base, (byte) 18));
        if (rewritten == null) {
            writeStatus(out, 502, "Bad Gateway", null);
            return;
        }
        byte[] bytes = rewritten.getBytes(StandardCharsets.UTF_8);
        Map headers = new LinkedHashMap();
        headers.put("Content-Type", "application/vnd.apple.mpegurl");
        headers.put("Content-Length", String.valueOf(bytes.length));
        writeStatus(out, 200, "OK", headers);
        if (!head) {
            out.write(bytes);
            out.flush();
        }
    }

    /**
     * Downloads a whole resource (a playlist) with the stream's headers: (text, the address it
     * came from after redirects). A failed attempt is tried again after 1 and then 2 seconds; the
     * third failure, or any answer that is not a success, ends it. The call completes without
     * suspending, so continuation (the frame that a suspended call would resume through) is never
     * used.
     */
    public final Object downloadWithRetry(ScriptSession resource, String key, Object continuation) throws IOException {
        String url = key != null ? key : resolve(resource.baseUrl, resource.uri);
        for (int attempt = 0; ; attempt++) {
            Request.Builder builder = new Request.Builder().url(url);
            addStreamHeaders(builder);
            Call call = this.client.newCall(builder.build());
            this.activeStreams.add(call);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("MEDIA_RESOURCE_HTTP_" + response.code());
                }
                return new kotlin.Pair(body.string(), response.request().url().toString());
            } catch (IOException e) {
                if (attempt >= 2 || this.closed.get() || e.getMessage() != null && e.getMessage().startsWith("MEDIA_RESOURCE_HTTP_")) {
                    throw e;
                }
            } finally {
                this.activeStreams.remove(call);
            }
            try {
                Thread.sleep(1000L << attempt);
            } catch (InterruptedException e) {
                throw new java.io.InterruptedIOException("MEDIA_PROXY_INTERRUPTED");
            }
        }
    }

    final void addStreamHeaders(Request.Builder builder) {
        Iterator it = this.mediaRequest.headers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            builder.header(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }

    /** A URI of a playlist, relative or not, against the playlist's URL. */
    public static String resolve(String base, String uri) {
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        HttpUrl resolved = baseUrl != null ? baseUrl.resolve(uri) : HttpUrl.parse(uri);
        if (resolved == null) {
            throw new IllegalArgumentException("MEDIA_RESOURCE_INVALID");
        }
        return resolved.toString();
    }

    /**
     * Reads "bytes START-END/TOTAL" into (start, end, total); an unknown total ("*") is -1. Anything
     * else, null among it, gives null.
     */
    public static Triple parseContentRange(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        if (!text.regionMatches(true, 0, "bytes ", 0, 6)) {
            return null;
        }
        text = text.substring(6).trim();
        int dash = text.indexOf('-');
        int slash = text.indexOf('/');
        if (dash <= 0 || slash <= dash) {
            return null;
        }
        try {
            long start = Long.parseLong(text.substring(0, dash).trim());
            long end = Long.parseLong(text.substring(dash + 1, slash).trim());
            String totalText = text.substring(slash + 1).trim();
            long total = totalText.equals("*") ? -1L : Long.parseLong(totalText);
            if (start < 0 || end < start || (total >= 0 && end >= total)) {
                return null;
            }
            return new Triple(start, end, total);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    final void copy(InputStream source, OutputStream out, StreamTransform transform) throws IOException {
        byte[] buffer = new byte[65536];
        while (!this.closed.get()) {
            int read = transform != null ? transform.read(source, buffer, 0, buffer.length) : source.read(buffer, 0, buffer.length);
            if (read < 0) {
                break;
            }
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    static void writeStatus(OutputStream out, int code, String reason, Map headers) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        if (headers == null || !headers.containsKey("Content-Length")) {
            if (code >= 400) {
                sb.append("Content-Length: 0\r\n");
            }
        }
        if (headers != null) {
            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
            }
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** A header line without its CRLF; null at the end of the stream. */
    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int length = sb.length();
                if (length > 0 && sb.charAt(length - 1) == '\r') {
                    sb.setLength(length - 1);
                }
                return sb.toString();
            }
            if (sb.length() > 16384) {
                throw new SocketException("header line too long");
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 255));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A failure whose message is already a MEDIA_ code keeps it; any other gets fallback. */
    static String messageCode(Throwable error, String fallback) {
        String message = error.getMessage();
        return message != null && message.startsWith("MEDIA_") ? message : fallback;
    }

    static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
