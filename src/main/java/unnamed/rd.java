package unnamed;

/** A base URL that a DASH representation is served from. */
public final class rd {
    public final String a;

    public rd(String url) {
        this.a = url;
    }
}
