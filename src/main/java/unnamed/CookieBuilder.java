package unnamed;

/**
 * Builds a Cookie. Name, value and domain are required; secure and httpOnly are set as fields, and
 * a cookie without expiresAt is a session cookie.
 */
public final class CookieBuilder {
    public final okhttp3.Cookie.Builder builder = new okhttp3.Cookie.Builder();
    public boolean secure;
    public boolean httpOnly;

    public CookieBuilder name(String name) {
        builder.name(name);
        return this;
    }

    public CookieBuilder value(String value) {
        builder.value(value);
        return this;
    }

    public CookieBuilder path(String path) {
        builder.path(path);
        return this;
    }

    /** A host-only cookie is sent to that host alone; otherwise to its subdomains too. */
    public CookieBuilder domain(String domain, boolean hostOnly) {
        if (hostOnly) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        return this;
    }

    public CookieBuilder expiresAt(long expiresAt) {
        builder.expiresAt(expiresAt);
        return this;
    }

    public Cookie build() {
        if (secure) {
            builder.secure();
        }
        if (httpOnly) {
            builder.httpOnly();
        }
        return new Cookie(builder.build());
    }
}
