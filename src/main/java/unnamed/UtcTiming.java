package unnamed;

/** How a manifest says to learn the server's clock: a scheme id and its value (a URL or a time). */
public final class UtcTiming {
    public final String schemeIdUri;
    public final String value;

    public UtcTiming(String schemeIdUri, String value) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
    }
}
