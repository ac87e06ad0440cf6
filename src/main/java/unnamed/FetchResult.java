/*
 * Carries a fetched page: its final URL, body text, headers and a MIME type, with value equality
 * and a readable string form. The first constructor takes a flags mask that swaps chosen arguments
 * for defaults. The second builds from a FetchResultBuilder and applies no defaults.
 */
package unnamed;

import java.util.Map;

public final class FetchResult {
    public final String url;
    public final String html;
    public final Map headers;
    public final String mime;

    public FetchResult(String url, String html, Map headers, String mime, int flags) {
        // The bit of value 2 empties the body, 4 swaps the headers for an empty map and 8 empties
        // the MIME type; for example, flags 6 blanks the body and headers, and flags 0 keeps every
        // argument.
        if ((flags & 2) != 0) {
            html = "";
        }
        if ((flags & 4) != 0) {
            headers = EmptyMap2.INSTANCE;
        }
        String mimeDefault = "";
        if ((flags & 8) != 0) {
            mime = mimeDefault;
        }
        // These getClass calls throw NullPointerException for a null url, headers or mime, checked
        // after the defaults are applied.
        url.getClass();
        headers.getClass();
        mime.getClass();
        this.url = url;
        this.html = html;
        this.headers = headers;
        this.mime = mime;
    }

    /**
     * A whole response body that a load fetched (ControlUtils.fetchWithRedirects): the uri that it
     * ended at after redirects, the body as UTF-8 text and the last response's headers; the mime
     * type stays blank.
     */
    public FetchResult(FetchResultBuilder builder) {
        // Flags 0 applies no defaults, so the builder's values pass through as they are.
        this(String.valueOf(builder.meta.uri), new String(builder.data, java.nio.charset.StandardCharsets.UTF_8), builder.meta.headers, "", 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        boolean r2 = obj instanceof FetchResult;
        if (!r2) {
            return false;
        } else {
            FetchResult other = (FetchResult) obj;
            // Fields are compared in order, and the first difference returns false.
            boolean sameUrl = Intrinsics.areEqual(url, other.url);
            if (!sameUrl) return false;
            boolean sameBody = this.html.equals(other.html);
            if (!sameBody) return false;
            boolean sameHeaders = this.headers.equals(other.headers);
            if (!sameHeaders) return false;
            boolean sameMime = this.mime.equals(other.mime);
            if (!sameMime) return false;
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the four field hashes in a multiply-by-31 chain over the same fields that
        // equals compares, so equal results hash equally.
        String str = this.url;
        int hashCode = str.hashCode();
        int i = hashCode * 31;
        String str2 = this.html;
        int hashCode2 = str2.hashCode();
        int i2 = i + hashCode2;
        i2 = i2 * 31;
        int i3 = this.headers.hashCode() + i2;
        i3 = i3 * 31;
        int i4 = this.mime.hashCode() + i3;
        return i4;
    }

    @Override
    public final String toString() {
        String url = this.url;
        String html = this.html;
        Map headers = this.headers;
        String mime = this.mime;
        // The printed label reads Result, not the class name.
        StringBuilder sb = new StringBuilder("Result(url=");
        sb.append(url);
        sb.append(", html=");
        sb.append(html);
        sb.append(", headers=");
        sb.append(headers);
        sb.append(", mime=");
        sb.append(mime);
        sb.append(")");
        String s = sb.toString();
        return s;
    }
}
