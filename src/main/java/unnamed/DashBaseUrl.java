package unnamed;

/** A base URL that a DASH representation is served from. */
public final class DashBaseUrl {
    public final String a;

    public DashBaseUrl(String url) {
        this.a = url;
    }
}
