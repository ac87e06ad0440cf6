package unnamed

/** An image to fetch, with the decryption to apply when its address came as a belsara:image: payload. */
class ImageRequest(
    @JvmField val imageUrl: String,
    @JvmField val decode: ImageDecoder? = null,
)
