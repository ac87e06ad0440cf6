package unnamed;

/**
 * What MediaMetadataLoader found for a film: the JSON-LD of its Rotten Tomatoes page ("" when
 * none was found). kind 1 marks a result read from that page.
 */
public final class MetadataResult {
    public final String jsonLd;
    public final byte kind;

    public MetadataResult(String jsonLd, byte kind) {
        this.jsonLd = jsonLd;
        this.kind = kind;
    }
}
