package unnamed;

/**
 * What a source offers for one entry, whatever kind of source it is (WebContent for a web rule's
 * lines).
 */
public interface SourceContent {
}
