package unnamed;

/**
 * A cookie as a jar keys it: name (a), domain (d) and path (e). A stored cookie with the same
 * three is the one that a newly received cookie replaces.
 */
public class CookieKey {
    public final String a;
    public final String d;
    public final String e;

    public CookieKey(String name, String domain, String path) {
        this.a = name;
        this.d = domain;
        this.e = path;
    }
}
