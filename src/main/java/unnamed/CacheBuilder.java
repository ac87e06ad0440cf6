package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small state holders, picked by constructor:
 * - a batch of routes from RouteSelector.next(), tried in order (routes, nextRouteIndex);
 * - a cookie collector (kind 1): put keeps the last cookie of each name per address or path, in
 *   map as Pair(address, cookie) and in cookies as LegacyCookieImport(path, cookie);
 * - the description of a failed load that retry policies read (error, errorCount);
 * - the settings of the artwork loader (sourceFactory, maxSize as the longest decoded side in
 *   pixels, executor).
 */
public final class CacheBuilder {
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

    public CacheBuilder(List routes) {
        this.kind = 0;
        this.routes = routes;
        this.map = null;
        this.cookies = null;
        this.error = null;
        this.errorCount = 0;
    }

    public CacheBuilder(byte kind) {
        this.kind = kind;
        this.routes = null;
        this.map = new LinkedHashMap();
        this.cookies = new LinkedHashMap();
        this.error = null;
        this.errorCount = 0;
    }

    public CacheBuilder(IOException error, int errorCount) {
        this.kind = 2;
        this.routes = null;
        this.map = null;
        this.cookies = null;
        this.error = error;
        this.errorCount = errorCount;
    }

    /** Artwork decoding runs on one background thread; the default size leaves bitmaps unscaled. */
    public CacheBuilder(Context context) {
        context.getClass();
        this.kind = 3;
        this.routes = null;
        this.map = null;
        this.cookies = null;
        this.error = null;
        this.errorCount = 0;
        this.maxSize = Integer.MAX_VALUE;
        this.executor = Executors.newSingleThreadExecutor();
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
}
