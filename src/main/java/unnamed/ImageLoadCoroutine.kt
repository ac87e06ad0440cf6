/*
 * Turns a string into an image request and fetches it over HTTP. A plain value must pass the URL
 * check. A belsara:image: value instead carries JSON naming the url and an aes-cbc decode spec
 * with hex key, iv and padding. The request is sent on the cover loader's client with a fixed
 * User-Agent, and ImageResponse resumes the suspended coroutine with the result. The two private
 * helpers forward to a controller refresh and to MediaResolver.resolveMedia.
 */
package unnamed

import dev.belsara.app.MainActivity
import org.json.JSONObject
import kotlinx.coroutines.suspendCancellableCoroutine

/** The bytes of an image address, or of a belsara:image: payload's encrypted image, decrypted. */
suspend fun loadImage(
    encodedValue: String
): Any? {
    // The limit is 12 * 1024 = 12288 characters, so a longer value fails before any parsing.
    require(encodedValue.length <= 12 * 1024) { "Image request is too large" }
    // Prefixed payloads carry a JSON spec for decrypting the image
    val request = if (!encodedValue.startsWith("belsara:image:")) {
        InputValidator.validateImageUrl(encodedValue)
        ImageRequest(imageUrl = encodedValue)
    } else {
        // Any failure in this block, whether from JSON parsing or validation, becomes the same
        // IllegalArgumentException.
        try {
            val payload = JSONObject(encodedValue.substring("belsara:image:".length))
            InputValidator.requireJsonKeys(payload, setOf("url", "decode"))
            val url = payload.getString("url")
            InputValidator.validateImageUrl(url)
            val decode = payload.getJSONObject("decode")
            InputValidator.requireJsonKeys(decode, setOf("algorithm", "key", "iv", "padding"))
            require(decode.getString("algorithm") == "aes-cbc")
            // The key and iv hex strings must each have one of the listed lengths, as checked by
            // decodeHex.
            val keyBytes = InputValidator.decodeHex(decode.getString("key"), setOf(32, 48, 64))
            val ivBytes = InputValidator.decodeHex(decode.getString("iv"), setOf(32))
            val padding = decode.getString("padding")
            require(padding in setOf("none", "pkcs7"))
            ImageRequest(
                imageUrl = url,
                decode = ImageDecoder(
                    keyBytes = keyBytes,
                    ivBytes = ivBytes,
                    padding = padding,
                ),
            )
        } catch (_: Exception) {
            throw IllegalArgumentException("Invalid image decoder request")
        }
    }
    return suspendCancellableCoroutine<Any?> { continuation ->
        val httpRequest = HttpRequestBuilder().apply {
            url(request.imageUrl)
            header("User-Agent", "BelsaRa")
        }.build()
        val folder = ActiveCall(CoverImageLoader.httpClient, httpRequest)
        // Cancelling the coroutine also cancels the HTTP call.
        continuation.invokeOnCancellation { folder.cancel() }
        folder.addListener(
            ImageResponse(
                callback = continuation,
                rules = request,
            ),
        )
    }
}

private suspend fun MainActivity.refreshController(): Any? = controller().refresh()

private suspend fun StreamSource.resolveSource(): StreamSource = MediaResolver.resolveMedia(this)
