package unnamed;

/** A part that a source holder (PersistentCookieJar's source role) is built from; it only keeps it. */
public interface SourceOptions {
}
