package unnamed

/**
 * The index of an encrypted remote media file: its validator (ETag or Last-Modified) and size,
 * the size of the plaintext it decrypts to, the segments that map plaintext to source bytes (or
 * carry their bytes themselves), the encrypted ranges sorted by start, and the AES key.
 */
class EncryptedIndex(
    @JvmField val validator: String?,
    @JvmField val sourceSize: Long,
    @JvmField val plainSize: Long,
    @JvmField val segments: ArrayList<Segment>,
    @JvmField val encryptedRanges: ArrayList<CipherRange>,
    @JvmField val key: ByteArray,
)
