package unnamed;

/** A parser that a ResultSource makes for one format of text tracks. */
public interface SourceResult {
}
