/*
 * Response body that keeps a content-type string, a long value and a source. It parses the string
 * into a MediaType each time d() is called and returns the other two from b() and e().
 */
package unnamed;

import java.util.regex.Pattern;

public final class TimedUri extends ResponseBody {
    public final String uri;
    public final long expiresAt;
    public final RealSource source;

    public TimedUri(String uri, long expiresAt, RealSource source) {
        this.uri = uri;
        this.expiresAt = expiresAt;
        this.source = source;
    }

    @Override
    public final long b() {
        return this.expiresAt;
    }

    @Override
    public final MediaType d() {
        String str = this.uri;
        // A null or unparseable type string gives null rather than an exception.
        if (str != null) {
            Pattern pattern = MediaType.c;
            try {
                return Compare.parse(str);
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final Source2 e() {
        return this.source;
    }
}
