package unnamed;

/**
 * An HTTP cookie as the jar keeps it. The matching and the Set-Cookie form are okhttp's; the fields
 * are read directly by the jar, and the identity (name, domain, path) is the CookieKey that a newly
 * received cookie replaces.
 */
public final class Cookie extends CookieKey {
    public final okhttp3.Cookie cookie;
    public final String name;
    public final String value;
    public final long expiresAt;
    public final String domain;
    public final String path;
    public final boolean secure;
    public final boolean httpOnly;
    public final boolean persistent;
    public final boolean hostOnly;

    public Cookie(okhttp3.Cookie cookie) {
        super(cookie.name(), cookie.domain(), cookie.path());
        this.cookie = cookie;
        this.name = cookie.name();
        this.value = cookie.value();
        this.expiresAt = cookie.expiresAt();
        this.domain = cookie.domain();
        this.path = cookie.path();
        this.secure = cookie.secure();
        this.httpOnly = cookie.httpOnly();
        this.persistent = cookie.persistent();
        this.hostOnly = cookie.hostOnly();
    }

    /** Whether the cookie is sent with a request to url: domain, path and the secure flag. */
    public boolean matches(HttpUrl url) {
        return cookie.matches(url.parsed);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Cookie && ((Cookie) other).cookie.equals(cookie);
    }

    @Override
    public int hashCode() {
        return cookie.hashCode();
    }

    /** The cookie in Set-Cookie header form. */
    @Override
    public String toString() {
        return cookie.toString();
    }
}
