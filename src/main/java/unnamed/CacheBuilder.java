package unnamed;

import android.util.Pair;
import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Small state holders, picked by constructor:
 * - a batch of routes from RouteSelector.next(), tried in order (routes, nextRouteIndex);
 * - a cookie collector (kind 1): put keeps the last cookie of each name per address or path, in
 *   map as Pair(address, cookie) and in cookies as LegacyCookieImport(path, cookie);
 * - the description of a failed load that retry policies read (error, errorCount);
 * - the settings of the artwork loader (sourceFactory, maxSize as the longest decoded side in
 *   pixels, executor);
 * - the artwork loader of a media session (kind 10): the bitmaps of source, scaled down so that
 *   their longer side is at most maxSize.
 */
public final class CacheBuilder implements DataSource {
    public final byte kind;

    public final List routes;
    public int nextRouteIndex;

    public final LinkedHashMap map;
    public final LinkedHashMap cookies;

    public final IOException error;
    public final int errorCount;

    public SourceProvider sourceFactory;
    public int maxSize;
    public ExecutorService executor;

    public final DataSource source;

    public CacheBuilder(List routes) {
        this.kind = 0;
        this.routes = routes;
        this.map = null;
        this.cookies = null;
        this.error = null;
        this.errorCount = 0;
        this.source = null;
    }

    public CacheBuilder(byte kind) {
        this.kind = kind;
        this.routes = null;
        this.map = new LinkedHashMap();
        this.cookies = new LinkedHashMap();
        this.error = null;
        this.errorCount = 0;
        this.source = null;
    }

    public CacheBuilder(IOException error, int errorCount) {
        this.kind = 2;
        this.routes = null;
        this.map = null;
        this.cookies = null;
        this.error = error;
        this.errorCount = errorCount;
        this.source = null;
    }

    /**
     * Artwork decoding runs on one background thread; the default size leaves bitmaps unscaled.
     * Artwork addresses are read as the app can open them: content, file and resource uris
     * through the content resolver, web addresses over HTTP.
     */
    public CacheBuilder(Context context) {
        context.getClass();
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sourceFactory = () -> new UriSource(appContext);
        this.kind = 3;
        this.routes = null;
        this.map = null;
        this.cookies = null;
        this.error = null;
        this.errorCount = 0;
        this.source = null;
        this.maxSize = Integer.MAX_VALUE;
        this.executor = Executors.newSingleThreadExecutor();
    }

    public CacheBuilder(DataSource source, int maxSize, byte kind) {
        this.kind = kind;
        this.routes = null;
        this.map = null;
        this.cookies = null;
        this.error = null;
        this.errorCount = 0;
        this.source = source;
        this.maxSize = maxSize;
    }

    @Override
    public final Future decodeBitmap(byte[] data) {
        return new AppContextHolder.Scaled(this.source.decodeBitmap(data), this.maxSize);
    }

    @Override
    public final Future loadBitmap(Uri uri) {
        return new AppContextHolder.Scaled(this.source.loadBitmap(uri), this.maxSize);
    }

    public final boolean hasNext() {
        return this.nextRouteIndex < this.routes.size();
    }

    /** A later cookie with the same name under the same address or path replaces the earlier one. */
    public final void put(String where, String cookie) {
        int equals = cookie.indexOf('=');
        String name = (equals < 0 ? cookie : cookie.substring(0, equals)).trim();
        String key = where + "\u0000" + name;
        this.map.put(key, new Pair(where, cookie));
        this.cookies.put(key, new LegacyCookieImport(where, cookie));
    }

    /** Reads the whole of one artwork uri; the transfer listeners of a player are not told. */
    public static final class UriSource implements ChunkSource {
        private static final okhttp3.OkHttpClient HTTP = new okhttp3.OkHttpClient();

        public final Context context;
        public Uri uri;
        public InputStream stream;
        public okhttp3.Response response;

        public UriSource(Context context) {
            this.context = context;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            this.uri = dataSpec.uri;
            String scheme = this.uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                this.response = HTTP.newCall(new okhttp3.Request.Builder().url(this.uri.toString()).build()).execute();
                if (!this.response.isSuccessful()) {
                    int code = this.response.code();
                    this.response.close();
                    this.response = null;
                    throw new IOException("HTTP " + code + " for " + this.uri);
                }
                okhttp3.ResponseBody body = this.response.body();
                this.stream = body.byteStream();
                return body.contentLength();
            }
            this.stream = this.context.getContentResolver().openInputStream(this.uri);
            if (this.stream == null) {
                throw new IOException("Cannot open " + this.uri);
            }
            return -1L;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            return this.stream.read(buffer, offset, length);
        }

        @Override
        public Uri uri() {
            return this.uri;
        }

        @Override
        public Map responseHeaders() {
            return this.response != null ? this.response.headers().toMultimap() : Collections.emptyMap();
        }

        @Override
        public void addTransferListener(MediaSourceListener listener) {
        }

        @Override
        public void close() throws IOException {
            try {
                if (this.stream != null) {
                    this.stream.close();
                }
            } finally {
                this.stream = null;
                if (this.response != null) {
                    this.response.close();
                    this.response = null;
                }
            }
        }
    }
}
