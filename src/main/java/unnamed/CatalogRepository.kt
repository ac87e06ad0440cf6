package unnamed

/** What holds the web page loader that a catalogue's pages are read through. */
interface CatalogRepository {
    val pageClient: WebPageLoader2
}
