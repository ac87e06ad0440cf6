package unnamed;

/**
 * A resource that MediaProxySession serves under an id of its own: the address uri as it stood in
 * the playlist, baseUrl the playlist address it is resolved against, kind what it is ("playlist",
 * "segment", "key", ...) and whether it was asked for as a byte range. Equal resources share one
 * id, so equality covers every field.
 */
public final class ScriptSession {
    public final String uri;
    public final String baseUrl;
    public final String kind;
    public final boolean byteRange;

    public ScriptSession(String uri, String baseUrl, String kind, boolean byteRange) {
        this.uri = uri;
        this.baseUrl = baseUrl;
        this.kind = kind;
        this.byteRange = byteRange;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScriptSession)) {
            return false;
        }
        ScriptSession that = (ScriptSession) other;
        return Intrinsics.areEqual(this.uri, that.uri) && Intrinsics.areEqual(this.baseUrl, that.baseUrl)
                && Intrinsics.areEqual(this.kind, that.kind) && this.byteRange == that.byteRange;
    }

    @Override
    public final int hashCode() {
        int result = this.uri == null ? 0 : this.uri.hashCode();
        result = result * 31 + (this.baseUrl == null ? 0 : this.baseUrl.hashCode());
        result = result * 31 + (this.kind == null ? 0 : this.kind.hashCode());
        return result * 31 + (this.byteRange ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Resource(uri=" + this.uri + ", baseUrl=" + this.baseUrl + ", kind=" + this.kind + ", byteRange=" + this.byteRange + ")";
    }
}
