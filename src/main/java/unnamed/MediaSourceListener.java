package unnamed;

/**
 * Listens to the data transfers of a media source. The sources only hand it on to their data
 * sources and keep it; no transfer callback is called on it yet.
 */
public interface MediaSourceListener {
}
