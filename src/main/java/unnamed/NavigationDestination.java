package unnamed;

/** A saved page to go back to: its kind, the source it belongs to and up to six arguments (a to f). */
public final class NavigationDestination {
    public final String kind;
    public final String source;
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;

    public NavigationDestination(String kind, String source, String a, String b, String c, String d, String e, String f) {
        this.kind = kind;
        this.source = source;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
