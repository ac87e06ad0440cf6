package unnamed

/**
 * A remote media file as the range loader fetches it: its URL, the headers to send, where the
 * Cookie header goes instead (cookies, or null to send it), and its encryption index.
 */
class RemoteMedia(
    @JvmField val url: String,
    @JvmField val headers: Map<String, String>,
    @JvmField val cookies: Cookies?,
    @JvmField val index: EncryptedIndex?,
) {
    /** Takes the Cookie header of each hop, with the hop's location, instead of the request. */
    class Cookies(@JvmField val sink: (location: String, cookie: String) -> Unit)
}
