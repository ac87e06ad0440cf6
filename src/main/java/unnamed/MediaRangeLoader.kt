/*
 * Fetches byte ranges of a remote media file over OkHttp, caches them as spans, decrypts AES-CTR
 * regions, and, in a second construction, picks among CDN base URLs and tells track loaders when
 * the choice changes. On the range path, recordIndirectionLoad maps plaintext offsets through the
 * index segments and reads 256 KiB aligned source blocks through readRange. readRange serializes
 * reads under a Mutex, tries the span cache, and otherwise calls fetchWithRedirects with retries.
 * The two constructors store different runtime types in the same fields, so each method works only
 * on an instance built by the constructor whose types it casts to.
 */
package unnamed

import android.net.Uri
import android.os.Handler
import unnamed.ImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.TreeMap
import java.util.concurrent.Callable
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLException
import kotlin.coroutines.coroutineContext

/**
 * The two constructors share these fields: one form picks among CDN base URLs,
 * the other fetches, caches and decrypts byte ranges of a remote media file.
 */
class MediaRangeLoader {
    /**
     * In the range form this becomes true after the first accepted response, after which a changed
     * validator is an error; in the URL form it gates retryWithNextUrl, and reset clears it.
     */
    @JvmField
    var resolved = false

    /**
     * In the URL form this holds the selected CDN URL key; in the range form it holds the last
     * ETag or Last-Modified validator, seeded from the index.
     */
    @JvmField
    var currentUrl: String?

    @JvmField
    val state: Any?

    @JvmField
    val httpFactory: Any?

    @JvmField
    val cache: Any?

    @JvmField
    val openCheck: Any?

    @JvmField
    val callExecutor: Any?

    @JvmField
    val releaseCall: Any?

    @JvmField
    val onCacheHit: Any?

    @JvmField
    val allowedUrls: Any?

    @JvmField
    val failedUrls: Any?

    @JvmField
    val handler: Any?

    @JvmField
    var urlQueue: Any? = null

    /**
     * URL-selection form: manifest groups 0 to 3 fill four fields, and the first CdnEntry of group
     * 0 supplies both the allowed URL set and the initial currentUrl.
     */
    constructor(host: VodApiClient, manifest: ManifestState, owner: VodApiClient, policy: RetryPolicy) {
        state = SegmentRefresher { host }
        httpFactory = owner
        cache = policy
        openCheck = manifest.group(0)
        callExecutor = manifest.group(1)
        releaseCall = manifest.group(2)
        onCacheHit = manifest.group(3)
        EngineAssertions.r(!(openCheck as List<*>).isEmpty())
        val first = (openCheck as List<*>)[0] as CdnEntry
        // The allowed set is a copy of the first entry's keys, and no URL starts out as failed.
        allowedUrls = HashSet(first.keys())
        failedUrls = HashSet<String>()
        val looper = EngineUtil.x()
        // This handler posts the delayed removals from failedUrls, and reset drops everything
        // pending on it.
        handler = Handler2(Handler(looper, null))
        currentUrl = ((openCheck as List<*>)[0] as CdnEntry).key
    }

    /**
     * Range form: allowedUrls holds the cache-miss callback and failedUrls the optional
     * rate-limited reader, so those names do not describe their contents here.
     */
    constructor(
        state: RemoteMedia,
        httpFactory: OkHttpClient,
        cache: SpanCache?,
        openCheck: Callable<*>,
        callExecutor: suspend (Call) -> Response,
        releaseCall: (Call) -> Unit,
        onCacheHit: Callable<*>,
        onCacheMiss: Callable<*>,
        reader: RateLimitedReader?,
    ) {
        this.state = state
        this.httpFactory = httpFactory
        this.cache = cache
        this.openCheck = openCheck
        this.callExecutor = callExecutor
        this.releaseCall = releaseCall
        this.onCacheHit = onCacheHit
        allowedUrls = onCacheMiss
        failedUrls = reader
        // A null index fails here with a NullPointerException, before any field that depends on it
        // is set.
        val index = state.index!!
        handler = index
        // The Mutex is the only value of urlQueue that readRange accepts.
        urlQueue = Mutex()
        // Seeding from the stored validator means even the first response must match it; see the
        // check in fetchWithRedirects.
        currentUrl = (handler as EncryptedIndex).validator as String?
    }

    /**
     * Reads bytes [start, end] of the remote file, from the span cache when possible,
     * otherwise over the network with up to four attempts for transient failures.
     */
    suspend fun readRange(start: Long, end: Long): ByteArray {
        // The lock is held across the cache lookup, every attempt and the backoff delays, so
        // concurrent reads wait for one another.
        return (urlQueue as Mutex).withLock {
            if (!((openCheck as Callable<*>).call() as Boolean)) {
                throw IllegalStateException("MEDIA_SESSION_CLOSED")
            }
            coroutineContext.ensureActive()
            val spanCache = cache as SpanCache?
            if (spanCache != null) {
                // Only an exact range string hits, so callers must repeat the same boundaries;
                // recordIndirectionLoad does so by always reading aligned blocks.
                val entry = spanCache.lookup("bytes=$start-$end", false)
                if (entry != null) {
                    (onCacheHit as Callable<*>).call()
                    return entry.stream.use { it.readBytes() }
                }
            }
            (allowedUrls as Callable<*>).call()
            var attempt = 0
            while (attempt < 4) {
                try {
                    return fetchWithRedirects(start, end)
                } catch (e: IOException) {
                    coroutineContext.ensureActive()
                    // A retry happens only when no reader is set and this is not the last attempt.
                    // Failures from attempts 0, 1 and 2 wait 1000, 2000 and 4000 ms, and a failure
                    // on attempt 3 is rethrown. Non-IOException errors from check or require skip
                    // this block and propagate at once.
                    if ((failedUrls as RateLimitedReader?) == null && attempt != 3) {
                        val message = e.message
                        if ((message == null || !message.startsWith("MEDIA_")) && e !is SSLException) {
                            // Exponential backoff: 1s, 2s, 4s.
                            delay(1000L shl attempt)
                            attempt++
                            continue
                        }
                    }
                    throw e
                }
            }
            throw IllegalStateException("MEDIA_RETRY_EXHAUSTED")
        }
    }

    /**
     * The position goes to selectUrl and also serves as the delay in milliseconds before the
     * abandoned URL becomes selectable again.
     */
    fun retryWithNextUrl(position: Long): Boolean {
        if (resolved && (urlQueue as ImmutableList<*>?) != null) {
            val old = currentUrl
            selectUrl(position)
            if (currentUrl != old) {
                (failedUrls as HashSet<String?>).add(old)
                (handler as Handler2).handler.postDelayed({ (failedUrls as HashSet<String?>).remove(old) }, position)
                return true
            }
        }
        return false
    }

    /** Fetches one byte range, following redirects, and stores it in the span cache. */
    suspend fun fetchWithRedirects(start: Long, end: Long): ByteArray {
        val spanCache = cache as SpanCache?
        val index = handler as EncryptedIndex
        @Suppress("UNCHECKED_CAST")
        val release = releaseCall as (Call) -> Unit
        val source = state as RemoteMedia
        // This starts at the source URL and is replaced by each resolved Location.
        var location = source.url
        var redirects = 0
        val maxRedirects = 8
        while (true) {
            // The counter rises only after a redirect response, so at most eight requests are made
            // before this check fails.
            check(redirects < maxRedirects) { "MEDIA_REDIRECT_LIMIT" }
            check((openCheck as Callable<*>).call() as Boolean) { "MEDIA_SESSION_CLOSED" }
            coroutineContext.ensureActive()
            val url = location.toHttpUrl()
            // URLs carrying a user name or password are rejected, whether they are the source or a
            // redirect target.
            require(url.username.isEmpty() && url.password.isEmpty()) { "MEDIA_REDIRECT_INVALID" }
            // An https source may not be redirected to plain http.
            if (!url.isHttps) {
                // A plain http target is allowed only when the original source was itself http.
                require(!source.url.toHttpUrl().isHttps) { "MEDIA_REDIRECT_INVALID" }
            }
            val sameOrigin = AppUtils.isSameOrigin(location, source.url)
            var headers = source.headers
            if (!sameOrigin) {
                // Cross-origin requests drop every header that AppUtils.isSensitiveHeader flags.
                headers = headers.filterKeys { !AppUtils.isSensitiveHeader(it) }
            }
            val cookies = source.cookies
            // With a cookie holder present, any Cookie header goes to its sink together with the
            // current location and is never sent as a request header.
            if (cookies != null) {
                val sink = cookies.sink
                val cookie = headers.entries.firstOrNull { it.key.equals("Cookie", ignoreCase = true) }
                if (cookie != null) {
                    sink.invoke(location, cookie.value)
                }
                headers = headers.filterKeys { !it.equals("Cookie", ignoreCase = true) }
            }
            val builder = Request.Builder().url(url)
            for ((name, value) in headers) {
                builder.header(name, value)
            }
            builder.header("Range", "bytes=$start-$end")
            // Identity encoding keeps the body byte-for-byte equal to the requested range, which
            // the length checks below rely on.
            builder.header("Accept-Encoding", "identity")
            val call = (httpFactory as OkHttpClient).newCall(builder.build())
            try {
                @Suppress("UNCHECKED_CAST")
                val response = (callExecutor as suspend (Call) -> Response).invoke(call)
                // The use block yields the next location only for a redirect; every other path
                // either returns bytes from the function or throws.
                location = response.use {
                    val code = response.code
                    if (code in listOf(301, 302, 303, 307, 308)) {
                        // Relative Location values are resolved against the URL just requested.
                        return@use response.header("Location")?.let { url.resolve(it) }?.toString()
                            ?: throw IllegalStateException("MEDIA_REDIRECT_INVALID")
                    }
                    // These codes become IOExceptions without the MEDIA_ prefix, so readRange
                    // retries them, while MEDIA_HTTP_ codes are final.
                    if (code in setOf(408, 429, 500, 502, 503, 504)) {
                        throw IOException("transient upstream $code")
                    }
                    if (code != 206) {
                        throw IOException("MEDIA_HTTP_$code")
                    }
                    // The header must match exactly: for start 0, end 262143 and sourceSize
                    // 1000000, only "bytes 0-262143/1000000" passes.
                    if (response.header("Content-Range") != "bytes $start-$end/${index.sourceSize}") {
                        throw IllegalArgumentException("MEDIA_CENC_RANGE_CHANGED")
                    }
                    // A weak ETag does not identify byte-identical content.
                    val etag = response.header("ETag")?.takeUnless { it.startsWith("W/") }
                    val validator = etag ?: response.header("Last-Modified")
                    // A null validator equals a null currentUrl. A mismatch empties the span cache
                    // and throws a MEDIA_ error, which readRange does not retry.
                    if (resolved || (index.validator as String?) != null) {
                        if (validator != currentUrl) {
                            spanCache?.clear()
                            throw IOException("MEDIA_CENC_RESOURCE_CHANGED")
                        }
                    }
                    currentUrl = validator
                    resolved = true
                    val body = response.body ?: throw IllegalStateException("MEDIA_BODY_MISSING")
                    // For example, start 262144 and end 524287 give 262144 bytes.
                    val length = (end - start + 1L).toInt()
                    // A length of -1 means the server did not declare one; any other value must
                    // equal the range size.
                    if (body.contentLength() !in listOf(-1L, length.toLong())) {
                        throw IllegalArgumentException("MEDIA_CENC_LENGTH_INVALID")
                    }
                    val bytes = ByteArray(length)
                    body.byteStream().use { stream ->
                        var offset = 0
                        while (offset < length) {
                            coroutineContext.ensureActive()
                            val reader = failedUrls as RateLimitedReader?
                            val read = if (reader != null) {
                                reader.read(stream, bytes, offset, length - offset)
                            } else {
                                stream.read(bytes, offset, length - offset)
                            }
                            // Running out early raises an EOFException, which lacks the MEDIA_
                            // prefix and so can be retried.
                            if (read < 0) {
                                throw EOFException("truncated media span")
                            }
                            offset += read
                        }
                        // Any byte beyond the range marks the response as invalid.
                        if (stream.read() != -1) {
                            throw IllegalArgumentException("MEDIA_CENC_LENGTH_INVALID")
                        }
                    }
                    coroutineContext.ensureActive()
                    val cacheControl = response.cacheControl
                    // Expiry is 0 when caching is forbidden. With max-age it is now plus (max-age
                    // minus Age) seconds, floored at zero, so max-age 600 and Age 120 give now +
                    // 480000 ms. Otherwise it comes from Expires, or never expires.
                    val expiresAt = if (!cacheControl.noStore && !cacheControl.noCache && response.header("Vary") != "*") {
                        if (cacheControl.maxAgeSeconds >= 0) {
                            val now = System.currentTimeMillis()
                            val age = response.header("Age")?.toIntOrNull() ?: 0
                            maxOf(0, cacheControl.maxAgeSeconds - age) * 1000L + now
                        } else {
                            response.headers.getDate("Expires")?.time ?: Long.MAX_VALUE
                        }
                    } else {
                        0L
                    }
                    if (spanCache != null) {
                        // The entry is keyed by its start offset, total size, content type and
                        // current validator; when edit returns null the bytes are still returned
                        // but not cached.
                        spanCache.edit(start, index.sourceSize, "video/mp4", currentUrl, expiresAt)?.use { writer ->
                            writer.write(bytes, 0, length)
                            writer.commit()
                        }
                    }
                    return bytes
                }
            } finally {
                // The call is released after every request, whether it redirected, returned or
                // threw.
                release.invoke(call)
            }
            redirects++
        }
    }

    /** Returns the decrypted plaintext bytes [start, end] assembled from the index segments. */
    suspend fun recordIndirectionLoad(start: Long, end: Long): ByteArray {
        val index = handler as EncryptedIndex
        // The end must be inside the plaintext, and the span check limits one read to 65536 bytes.
        require(start >= 0L && end >= start && end < index.plainSize) { "MEDIA_CENC_READ_INVALID" }
        val span = end - start
        require(span < 65536L) { "MEDIA_CENC_READ_INVALID" }
        val out = ByteArrayOutputStream((span + 1L).toInt())
        // Each segment covers plaintext bytes [start, start+size-1] and gets them either from
        // embedded bytes or from source offset remote.
        for (segment in index.segments as ArrayList<Segment>) {
            val segmentStart = segment.start
            val from = maxOf(start, segmentStart)
            // A segment with start 1000 and size 500, read for 1200..1800, is clipped to
            // 1200..1499.
            val to = minOf(end, segment.size + segmentStart - 1L)
            if (from > to) {
                continue
            }
            val embedded = segment.bytes
            if (embedded != null) {
                out.write(embedded, (from - segmentStart).toInt(), (to - from + 1L).toInt())
                continue
            }
            // This is the source offset that matches the clipped plaintext start within the
            // segment.
            var position = segment.remote + from - segmentStart
            var remaining = to - from + 1L
            while (remaining > 0L) {
                // Source reads are aligned to 256 KiB blocks.
                val blockStart = position / 262144L * 262144L
                val blockEnd = minOf(blockStart + 262144L, index.sourceSize) - 1L
                val block = readRange(blockStart, blockEnd)
                // The count stops at the block end; the loop continues with the next block for the
                // rest.
                val count = minOf(remaining, blockEnd - position + 1L).toInt()
                val offset = (position - blockStart).toInt()
                val chunk = block.copyOfRange(offset, offset + count)
                val ranges = index.encryptedRanges as ArrayList<CipherRange>
                // First encrypted range that ends after the chunk start.
                var low = 0
                var high = ranges.size
                // The binary search assumes the ranges are sorted by start and do not overlap; it
                // finds the first range ending after position.
                while (low < high) {
                    val mid = (low + high) ushr 1
                    if (ranges[mid].start + ranges[mid].length <= position) {
                        low = mid + 1
                    } else {
                        high = mid
                    }
                }
                for (i in low until ranges.size) {
                    val range = ranges[i]
                    val rangeStart = range.start
                    // Later ranges begin past this chunk, so none of them can overlap it.
                    if (rangeStart >= chunk.size + position) {
                        break
                    }
                    val overlapStart = maxOf(position, rangeStart)
                    val overlapEnd = minOf(chunk.size + position, rangeStart + range.length)
                    if (overlapStart < overlapEnd) {
                        // AES-CTR: bytes 8..15 of the IV hold the 16-byte block counter.
                        val iv = ByteArray(16)
                        range.iv.copyInto(iv)
                        val ivBuffer = ByteBuffer.wrap(iv)
                        val intoRange = overlapStart - rangeStart
                        // This overwrites IV bytes 8..15 with the 16-byte block index inside the
                        // range, replacing whatever range.iv held there; 40 bytes into a range
                        // gives counter 2.
                        ivBuffer.putLong(8, intoRange / 16L)
                        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
                        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(index.key as ByteArray, "AES"), IvParameterSpec(iv))
                        val skip = intoRange % 16L
                        if (skip != 0L) {
                            // Encrypting throwaway zeros moves the keystream forward to the right
                            // byte within the block; with 40 bytes in, 8 bytes are skipped.
                            cipher.update(ByteArray(skip.toInt()))
                        }
                        val at = (overlapStart - position).toInt()
                        val plain = cipher.doFinal(chunk, at, (overlapEnd - overlapStart).toInt())
                        // Decrypted bytes replace the ciphertext inside the chunk, so unencrypted
                        // bytes pass through unchanged.
                        plain.copyInto(chunk, at)
                    }
                }
                out.write(chunk)
                position += count
                remaining -= count
            }
        }
        val bytes = out.toByteArray()
        // If the segments leave gaps in the requested range, the output is short and this check
        // fails.
        check(bytes.size.toLong() == end - start + 1L) { "MEDIA_CENC_INDEX_INVALID" }
        return bytes
    }

    fun updateListeners(position: Long) {
        val owner = httpFactory as VodApiClient
        val key = currentUrl
        val manifest = owner.manifest as ManifestState
        // A full reset is requested only with the sentinel position and no pending manifest
        // reload.
        val reset = position == -9223372036854775807L && manifest.pendingReload == null
        for (loader in manifest.loaders.values as Collection<TrackLoader>) {
            // Each loader resumes from its source's resume URI when the position is real and such
            // a URI exists; otherwise it restarts with the new key.
            val uri = if (position != -9223372036854775807L) loader.source.resumeUri() else null
            if (uri == null) {
                loader.restart(key, reset)
                continue
            }
            loader.resumeAt(uri, position, key)
        }
    }

    /**
     * This takes the first queued URL that is allowed and not marked failed. It must also differ
     * from the current one, unless the position is the sentinel. If none qualifies, currentUrl is
     * left unchanged, and listeners hear only of a real change.
     */
    fun selectUrl(position: Long) {
        val old = currentUrl
        (urlQueue as ImmutableList<String>).firstOrNull {
            (position == -9223372036854775807L || it != old) &&
                (allowedUrls as HashSet<String>).contains(it) &&
                it !in (failedUrls as HashSet<String>)
        }?.let { currentUrl = it }
        if (currentUrl != old) updateListeners(position)
    }

    /**
     * Only the URL form has a SegmentRefresher in state. Clearing the own handler also cancels
     * pending failedUrls removals, so URLs marked failed stay excluded.
     */
    fun reset() {
        val refresher = state as SegmentRefresher
        val job = refresher.job
        if (job != null) {
            job.cancel(null)
            refresher.job = null
        }
        val refreshHandler = refresher.handler
        if (refreshHandler != null) {
            refreshHandler.handler.removeCallbacksAndMessages(null)
            refresher.handler = null
        }
        refresher.request = null
        refresher.result = null
        refresher.failure = null
        refresher.loading = false
        (handler as Handler2).handler.removeCallbacksAndMessages(null)
        resolved = false
    }

    companion object {
        @JvmStatic
        fun withQueryParams(uri: Uri, rewrite: QueryParams): Uri.Builder {
            val builder = uri.buildUpon().clearQuery()
            val authority = rewrite.authority
            if (authority != null) {
                builder.authority(authority)
            }
            // Query parameters are emitted in key order.
            val params = TreeMap<String, String>()
            for (name in uri.queryParameterNames) {
                params[name] = uri.getQueryParameter(name)!!
            }
            params.putAll(rewrite.params)
            for ((name, value) in params) {
                builder.appendQueryParameter(name, value)
            }
            return builder
        }

        @JvmStatic
        fun collectUris(request: RoutedRequest, entries: List<*>, rewritten: RenderBuilder, originals: RenderBuilder) {
            val rewrite = request.params
            val overrides = rewrite.overrides
            for (entry in entries as List<CdnEntry>) {
                val original = entry.uris[request.fromId] as Uri?
                val id = entry.origin.id
                original!!
                val resolvedUri: Uri? = if (overrides.containsKey(id)) {
                    (overrides[id] as Uri?)!!
                } else {
                    withQueryParams(original, rewrite).build()
                }
                if (resolvedUri != null) {
                    rewritten.add(resolvedUri)
                    originals.add(original)
                }
            }
        }
    }
}
