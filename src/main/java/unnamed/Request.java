/*
 * Immutable value object holding a coroutine scope, URL, live flag and pixel count, with equals,
 * hashCode and toString all covering the four fields.
 */
package unnamed;

public final class Request {
    public final CoroutineScope scope;
    public final String url;
    public final boolean live;
    public final int pixels;

    public Request(CoroutineScope scope, String url, boolean live, int pixels) {
        // Each getClass() call throws NullPointerException on a null argument, so scope and url
        // are never null afterwards, which hashCode relies on.
        scope.getClass();
        url.getClass();
        this.scope = scope;
        this.url = url;
        this.live = live;
        this.pixels = pixels;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Request)) return false;
        Request x0 = (Request) o;
        if (!Intrinsics.areEqual(this.scope, x0.scope)) return false;
        if (!Intrinsics.areEqual(this.url, x0.url)) return false;
        if (this.live != x0.live) return false;
        return this.pixels == x0.pixels;
    }

    @Override
    public final int hashCode() {
        // Fields are combined with multiplier 31, and the boolean adds 1231 or 1237; for example
        // scope hash 0, url hash 0, live true and pixels 5 give (0 * 31 + 1231) * 31 + 5 = 38166.
        return (((this.scope.hashCode() * 31 + this.url.hashCode()) * 31 + (this.live ? 1231 : 1237)) * 31) + this.pixels;
    }

    @Override
    public final String toString() {
        return "Request(scope=" + this.scope + ", url=" + this.url + ", live=" + this.live + ", pixels=" + this.pixels + ")";
    }
}
