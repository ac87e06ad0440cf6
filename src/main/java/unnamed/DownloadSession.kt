/*
 * Downloads either an HLS playlist tree or a single video resource into dir, with resume across
 * runs and cancellation through close. download first calls resolvePlaylist, which walks nested
 * playlists recursively, fetching each through retryWithBackoff and requestWithRedirects, keeping
 * one variant per master playlist and filling the playlist and segment maps. download then pins
 * the result with a digest in plan.txt, fetches each missing segment to a .partial file and
 * renames it, and writes the playlist texts only at the end. downloadVideo instead resumes one
 * file with Range and If-Range, keeping its state in a video.json sidecar. The paused flag, the
 * activeCalls set and checkStorage, which runs before every attempt and every chunk, let close
 * stop any loop in progress.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ProtocolException
import javax.net.ssl.SSLException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Keeps one download per target dir. For playlists, progressListener receives bytes so far,
 * completed segments and total segments; downloadVideo reports (received, 0, 0) while copying and
 * (received, 1, 1) when done.
 */
class DownloadSession(
    val dir: File,
    val tempDir: File,
    private val maxHeight: Int,
    private val progressListener: (Long, Int, Int) -> Unit
) : AutoCloseable {
    /** The local proxy that serves a stream needing resolution; closed with the session. */
    @Volatile @JvmField var source: MediaProxySession? = null
    /**
     * Only close sets this; once it is true, checkStorage throws on its next call, which ends copy
     * loops, retries and redirect loops.
     */
    @Volatile private var paused = false
    /**
     * Starts as the total size of the segment files already on disk and grows by each segment's
     * length once it is renamed into place.
     */
    private var downloadedBytes = 0L
    /**
     * Set from the chosen variant's height, for example 720 formatted with "p"; stays empty when
     * there is no master playlist or no RESOLUTION attribute.
     */
    private var resolution = ""
    @Suppress("UNCHECKED_CAST")
    val activeCalls = ConcurrentUtils.newConcurrentSet() as MutableSet<ActiveCall>
    /**
     * Redirects are turned off so that requestWithRedirects follows them itself, capping the hops
     * and dropping credential headers across origins.
     */
    var client = OkHttpClientBuilder().apply {
        followRedirects = false
        followSslRedirects = false
        readTimeout(45L)
    }.let(::HttpClient)
    /**
     * Sent with every request, except that requestWithRedirects drops any Range or Accept-Encoding
     * entry and sets its own.
     */
    var headers: Map<String, String> = emptyMap()

    /** 已暂停或剩余空间不足 16 MiB 时抛出异常。 */
    fun checkStorage() {
        // Pause is checked first, so a closed session reports a pause even when space is also low;
        // exactly 16,777,216 free bytes still fails because the test is strict.
        if (paused) error("下载已暂停")
        else if (dir.usableSpace > 16L * 1024L * 1024L) return
        else error("存储空间不足，请清理后继续")
    }

    /**
     * playlistText, when given, is used as the root playlist instead of fetching url; the result
     * always names index.m3u8.
     */
    suspend fun download(url: String, playlistText: String?): DownloadResult {
        // Insertion order matters: planByName fixes the download order, and both maps feed the
        // digest in that order.
        val playlistByName = linkedMapOf<String, String>()
        val planByName = linkedMapOf<String, SegmentEntry>()
        // Holds the URLs on the current recursion path, so a playlist that nests itself is
        // rejected.
        val stack = linkedSetOf<String>()
        resolvePlaylist(
            visited = linkedMapOf(),
            stack = stack,
            session = this,
            playlistByName = playlistByName,
            planByName = planByName,
            url = url,
            name = "index.m3u8",
            depth = 0,
            preloadedText = playlistText
        )
        if (planByName.isEmpty()) error("清单没有可下载的分片")
        // Covers every rewritten playlist text and then every segment file name, so a change in
        // either gives a different digest.
        val digest = JsonUtils.digest(
            playlistByName.values.joinToString("\n") + planByName.values.joinToString("\n") { it.fileName }
        )
        val planFile = File(dir, "plan.txt")
        // A mismatch stops before any file is touched, so old segments are never mixed with a
        // changed resource; plan.txt is written only on the first run.
        if (planFile.isFile && planFile.readText() != digest) {
            error("资源已变化，需要重新下载；原进度已保留")
        }
        if (!planFile.isFile) planFile.writeText(digest)
        // Missing segment files count as length 0, so this sums only what earlier runs finished.
        downloadedBytes = planByName.values.sumOf { File(dir, it.fileName).length() }
        var completed = 0
        progressListener(downloadedBytes, 0, planByName.size)
        for (plan in planByName.values) {
            JsonUtils.checkActive(coroutineContext)
            val fileName = plan.fileName
            val finalFile = File(dir, fileName)
            // An existing segment is re-checked from up to 128 leading bytes, read in a loop
            // because one read may return fewer. An empty content type and the real file length
            // are passed, so a saved key that is not 16 bytes also fails.
            if (finalFile.isFile && finalFile.length() > 0) {
                val sample = finalFile.inputStream().use { input ->
                    var offset = 0
                    val buffer = ByteArray(128)
                    while (offset < buffer.size) {
                        val count = input.read(buffer, offset, buffer.size - offset)
                        if (count < 0) break
                        offset += count
                    }
                    buffer.copyOf(offset)
                }
                if (!isValidSegment(plan.kind, sample, "", finalFile.length())) {
                    error("资源已变化，需要重新下载；检测到无效分片，原进度已保留")
                }
            }
            // Missing or empty files are fetched again; non-empty ones that passed the check are
            // kept and counted as complete.
            if (!finalFile.isFile || finalFile.length() == 0L) {
                // The partial file is opened without append, so each retry starts the segment from
                // byte 0.
                val temporaryFile = File(dir, "$fileName.partial")
                // For example, with 2 segments done out of 10 the label reads 3/10; it appears
                // only in retryWithBackoff's final error.
                val manifestName = "下载分片 ${completed + 1}/${planByName.size}"
                retryWithBackoff(manifestName) {
                    requestWithRedirects(plan.uri, 0L, "").use { response ->
                        if (!response.isSuccessful) throw HttpStatusException("下载请求失败", response.code)
                        val body = response.body ?: error("下载返回空内容")
                        val input = body.e()
                        // Up to 128 bytes are buffered first so peekBytes can inspect the head
                        // without consuming it; minOf handles bodies shorter than that.
                        input.request(128L)
                        val head = peekBytes(input, minOf(128L, input.buffer().size))
                        val contentType = HttpResponse.header(response, "Content-Type").orEmpty()
                        // body.b() is passed as the expected size, so a key segment must report
                        // either a negative size or exactly 16.
                        if (!isValidSegment(plan.kind, head, contentType, body.b())) {
                            error("分片无效或大小不匹配")
                        }
                        var copied = 0L
                        // Each 64 KiB chunk rechecks cancellation and storage, so close or low
                        // space stops the copy mid-segment; the reported bytes include the partial
                        // copy while the completed count does not change.
                        FileOutputStream(temporaryFile).use { output ->
                            val buffer = ByteArray(65_536)
                            while (true) {
                                JsonUtils.checkActive(coroutineContext)
                                checkStorage()
                                val count = readChunk(input, buffer)
                                if (count < 0) break
                                output.write(buffer, 0, count)
                                copied += count.toLong()
                                progressListener(
                                    downloadedBytes + copied,
                                    completed,
                                    planByName.size
                                )
                            }
                        }
                    }
                }
                // The rename makes a segment visible only once it is fully copied; if it fails,
                // the partial file stays.
                if (!temporaryFile.renameTo(finalFile)) error("Check failed.")
                downloadedBytes += finalFile.length()
            }
            completed += 1
            progressListener(downloadedBytes, completed, planByName.size)
        }
        // Playlists are written only after every segment is in place, so index.m3u8 never appears
        // beside missing segments.
        playlistByName.forEach { (name, content) -> File(dir, name).writeText(content) }
        return DownloadResult(downloadedBytes, "index.m3u8", "application/x-mpegURL", resolution)
    }

    override fun close() {
        // Setting paused before cancelling makes retryWithBackoff report the resulting failures as
        // a pause instead of retrying them.
        paused = true
        activeCalls.forEach(ActiveCall::cancel)
        activeCalls.clear()
        source?.close()
        source = null
    }

    /**
     * Runs block up to 3 times, retrying only IOException; any other exception passes straight
     * through. After the third failure the last error is replaced by a message built from name,
     * saying either timeout or connection lost.
     */
    suspend fun <T> retryWithBackoff(name: String, block: suspend () -> T): T {
        var lastError: IOException? = null
        repeat(3) { index ->
            JsonUtils.checkActive(coroutineContext)
            checkStorage()
            try {
                return block()
            } catch (error: IOException) {
                JsonUtils.checkActive(coroutineContext)
                if (paused) throw IllegalStateException("下载已暂停")
                // SSL errors and protocol errors are rethrown at once, except a protocol error for
                // an unexpected end of stream, which is treated as a dropped connection and
                // retried.
                if (
                    error is SSLException ||
                    (error is ProtocolException && error.message != "unexpected end of stream")
                ) {
                    throw error
                }
                lastError = error
                // Waits 500 ms after the first failure and 1000 ms after the second; there is no
                // wait after the last.
                if (index != 2) delay(500L * (index + 1))
            }
        }
        val error = lastError ?: throw IllegalStateException("下载重试失败")
        // Socket timeouts are InterruptedIOException subclasses; other timeouts are recognised by
        // their message text, ignoring case.
        val timeout = error is InterruptedIOException ||
            error.message.orEmpty().contains("timeout", true) ||
            error.message.orEmpty().contains("timed out", true)
        throw IOException(
            StringFormat.formatMessage(
                name,
                if (timeout) {
                    " 超时，自动重试后仍未恢复；已下载部分保留，可继续重试"
                } else {
                    " 连接中断，自动重试后仍未恢复；已下载部分保留，可继续重试"
                }
            )
        )
    }

    /**
     * Copies into video.part and renames it to video.bin when complete; video.json holds url,
     * validator and length so a later run can resume.
     */
    suspend fun downloadVideo(url: String, mimeType: String): DownloadResult {
        val video = File(dir, "video.bin")
        val temporary = File(dir, "video.part")
        val sidecar = File(dir, "video.json")
        val previousMetadata = runCatching { JSONObject(sidecar.readText()) }.getOrNull()
        val validator = previousMetadata?.optString("validator").orEmpty()
        // Only a quoted ETag such as "\"abc\"" counts as strong; a weak W/ tag or a Last-Modified
        // date does not.
        val strongValidator = validator.startsWith("\"") && !validator.startsWith("W/")
        // Partial data can be resumed only with a strong validator and a positive recorded length;
        // otherwise it stops here and leaves the file in place.
        if (temporary.length() > 0 && (!strongValidator || previousMetadata!!.optLong("length", -1L) <= 0L)) {
            error("资源已变化，需要重新下载；原进度已保留")
        }
        // Because of the check above, a positive offset always comes with a strong validator,
        // which is sent as If-Range.
        val requestedOffset = if (validator.isNotBlank()) temporary.length() else 0L
        requestWithRedirects(url, requestedOffset, validator).use { response ->
            if (!response.isSuccessful) throw HttpStatusException("下载请求失败", response.code)
            val body = response.body ?: error("下载返回空内容")
            val input = body.e()
            input.request(32L)
            val prefix = String(peekBytes(input, minOf(32L, input.buffer().size)), Charsets.UTF_8)
                .trim('\uFEFF', ' ', '\r', '\n')
            // A playlist is not downloaded as video; the final URL and its text are thrown in
            // DownloadException, and a playlist arriving mid-resume is an error.
            if (prefix.startsWith("#EXTM3U", false)) {
                if (requestedOffset > 0L) error("播放资源类型已变化，请删除后重新下载")
                throw DownloadException(response.request.url.url, readPlaylistText(body))
            }
            if (prefix.startsWith("<", false)) error("源站返回了网页，无法下载视频")
            if (HttpResponse.header(response, "Content-Type").orEmpty().contains("text/html", false)) {
                error("源站返回了网页，无法下载视频")
            }
            val code = response.code
            val resume = requestedOffset > 0L && code == 206
            // A 200 reply to a ranged request means the range was ignored or If-Range failed, so
            // the partial data no longer matches.
            if (requestedOffset > 0L && code != 206) error("资源已变化，需要重新下载；原进度已保留")
            val rangeMatch = HttpResponse.header(response, "Content-Range").orEmpty()
            if (resume && !rangeMatch.startsWith("bytes $requestedOffset-", false)) {
                error("下载字节范围无效")
            }
            // Every 206 needs a full start-end/total Content-Range whose start equals the
            // requested offset, or 0 when not resuming.
            val contentRange = if (code == 206) Regex("bytes (\\d+)-(\\d+)/(\\d+)")
                .matchEntire(HttpResponse.header(response, "Content-Range").orEmpty()) else null
            if (code == 206 &&
                (contentRange == null || contentRange.groupValues[1].toLong() !=
                    if (resume) requestedOffset else 0L)
            ) {
                error("下载字节范围无效")
            }
            val declaredSize = body.b()
            // Example: bytes 1000-4999/5000 with a declared size of 4000 passes, since end is at
            // least start, 5000 > 4999 and 4999 - 1000 + 1 = 4000.
            if (contentRange != null) {
                val start = contentRange.groupValues[1].toLong()
                val end = contentRange.groupValues[2].toLong()
                val total = contentRange.groupValues[3].toLong()
                if (
                    end < start ||
                    total <= end ||
                    (declaredSize >= 0L && declaredSize != end - start + 1L)
                ) {
                    error("下载字节范围无效")
                }
            }
            // Uses the Content-Range total when present, otherwise the declared body size, which
            // may be negative when unknown.
            val totalSize = contentRange?.groupValues?.get(3)?.toLong() ?: declaredSize
            val etag = HttpResponse.header(response, "ETag")
            // A resume also requires the same ETag and the same total length as recorded in the
            // sidecar.
            if (resume && (etag != validator || totalSize != previousMetadata!!.optLong("length"))) {
                error("资源已变化，需要重新下载；原进度已保留")
            }
            // The sidecar is written before copying so an interrupted run can resume; when it
            // falls back to Last-Modified, a later partial file is rejected by the
            // strong-validator check.
            sidecar.writeText(
                JSONObject()
                    .put("url", url)
                    .put("validator", etag ?: HttpResponse.header(response, "Last-Modified").orEmpty())
                    .put("length", totalSize)
                    .toString()
            )
            var received = if (resume) requestedOffset else 0L
            // Append mode is used only when resuming, so a fresh 200 or 206 overwrites any old
            // partial data.
            FileOutputStream(temporary, resume).use { output ->
                val buffer = ByteArray(65_536)
                while (true) {
                    JsonUtils.checkActive(coroutineContext)
                    checkStorage()
                    val count = readChunk(input, buffer)
                    if (count < 0) break
                    output.write(buffer, 0, count)
                    received += count.toLong()
                    progressListener(received, 0, 0)
                }
            }
            // Continuing the example, received must be 1000 + 4000 = 5000 and must also equal the
            // Content-Range total of 5000.
            if (received <= 0L ||
                (declaredSize >= 0L &&
                    received != (if (resume) requestedOffset else 0L) + declaredSize) ||
                (contentRange != null &&
                    received != contentRange.groupValues[3].toLong())
            ) {
                error("视频下载不完整")
            }
            if (!temporary.renameTo(video)) error("Check failed.")
            // The sidecar is removed only after the rename, so a failed rename still leaves the
            // resume state.
            sidecar.delete()
            progressListener(received, 1, 1)
            return DownloadResult(
                received,
                "video.bin",
                mimeType.ifBlank { HttpResponse.header(response, "Content-Type").orEmpty() },
                ""
            )
        }
    }

    /**
     * Sends at most 6 requests; each asks for identity encoding so byte counts and ranges refer to
     * the raw bytes, and Range with If-Range is added only for a positive rangeStart.
     */
    suspend fun requestWithRedirects(
        url: String,
        rangeStart: Long,
        ifRange: String
    ): HttpResponse {
        var currentUrl = url
        var currentHeaders = headers
        repeat(6) {
            JsonUtils.checkActive(coroutineContext)
            checkStorage()
            val request = HttpRequestBuilder().apply {
                url(currentUrl)
                currentHeaders
                    .filterKeys {
                        !it.equals("Range", true) && !it.equals("Accept-Encoding", true)
                    }
                    .forEach { (key, value) -> header(key, value) }
                header("Accept-Encoding", "identity")
                if (rangeStart > 0L) {
                    header("Range", "bytes=$rangeStart-")
                    if (ifRange.isNotBlank()) header("If-Range", ifRange)
                }
            }.build()
            // Registered before awaiting so close can cancel it; for a final response with a body,
            // the call is passed on with the body to ProgressBody.
            val call = ActiveCall(client, request)
            activeCalls += call
            val response = try {
                MediaUtils.awaitCancellable(call)
            } catch (error: Exception) {
                activeCalls -= call
                throw error
            }
            if (response.code !in setOf(301, 302, 303, 307, 308)) {
                // A response without a body is returned unwrapped.
                val body = response.body ?: return response
                return HttpResponse(
                    response.request,
                    response.code,
                    response.message,
                    response.headers,
                    ProgressBody(
                        body,
                        this@DownloadSession,
                        call
                    )
                )
            }
            val location = HttpResponse.header(response, "Location")
            // Location is resolved against the request URL, so relative targets work; a missing
            // Location ends with an error.
            val next = location?.let { response.request.url.resolve(it) }
            response.close()
            activeCalls -= call
            if (next == null) error("下载重定向地址无效")
            // When scheme, host or port differ, cookies, authorization, origin and referer headers
            // are dropped for this hop and every later one.
            if (originOf(next) != originOf(HttpUrlBuilder().apply { parse(null, currentUrl) }.build())) {
                currentHeaders = currentHeaders.filterKeys {
                    it.lowercase() !in setOf(
                        "cookie",
                        "authorization",
                        "proxy-authorization",
                        "origin",
                        "referer"
                    )
                }
            }
            currentUrl = next.url
        }
        error("下载重定向次数过多")
    }

    companion object {
        /**
         * Recursion is bounded by depth 8 and 64 visited playlists; only the root uses
         * preloadedText, since nested calls pass null.
         */
        suspend fun resolvePlaylist(
            visited: LinkedHashMap<String, String>,
            stack: LinkedHashSet<String>,
            session: DownloadSession,
            playlistByName: LinkedHashMap<String, String>,
            planByName: LinkedHashMap<String, SegmentEntry>,
            url: String,
            name: String,
            depth: Int,
            preloadedText: String?
        ) {
            if (depth > 8 || visited.size >= 64) error("清单嵌套过深")
            if (!stack.add(url)) error("清单循环引用")
            visited[url] = name
            val pair = preloadedText?.let { Pair2(url, it) }
                ?: session.retryWithBackoff("读取播放清单") {
                    session.requestWithRedirects(url, 0L, "").use { response ->
                        if (!response.isSuccessful) throw HttpStatusException("下载请求失败", response.code)
                        val responseBody = response.body ?: error("下载返回空内容")
                        Pair2(response.request.url.url, readPlaylistText(responseBody))
                    }
                }
            // Example: with maxHeight 720 and variants 1080, 720 at 3 Mbps, 720 at 5 Mbps and 480,
            // the filter keeps the 720s and 480, and the 5 Mbps 720 wins. Variants with no
            // RESOLUTION pass the filter but rank lowest.
            var body = pair.second
            val lines = body.lines()
            val variantIndexes = lines.indices.filter {
                lines[it].trim().startsWith("#EXT-X-STREAM-INF:", false)
            }
            if (variantIndexes.isNotEmpty()) {
                fun height(index: Int) = Regex("RESOLUTION=\\d+x(\\d+)")
                    .find(lines[index])
                    ?.groupValues
                    ?.get(1)
                    ?.toIntOrNull()
                    ?: 0
                fun bandwidth(index: Int) = Regex("(?:^|,)BANDWIDTH=(\\d+)")
                    .find(lines[index].substringAfter(':'))
                    ?.groupValues
                    ?.get(1)
                    ?.toLongOrNull()
                    ?: 0L
                val candidates = if (session.maxHeight <= 0) {
                    variantIndexes
                } else {
                    val filtered = variantIndexes.filter {
                        height(it) == 0 || height(it) <= session.maxHeight
                    }
                    // When every variant is taller than the limit, the one with the smallest
                    // height is used instead of failing.
                    filtered.ifEmpty {
                        variantIndexes.minBy { if (height(it) == 0) Int.MAX_VALUE else height(it) }
                            .let(::listOf)
                    }
                }
                val selectedIndex = candidates.maxWith(
                    compareBy<Int> { height(it) }.thenBy { bandwidth(it) }
                )
                selectedIndex.let(::height).takeIf { it > 0 }?.let {
                    session.resolution = StringFormat.formatLabel("p", it)
                }
                // Collects the AUDIO, SUBTITLES and CLOSED-CAPTIONS groups of the chosen variant,
                // so only EXT-X-MEDIA lines from those groups survive.
                val groupIds = Regex("(?:AUDIO|SUBTITLES|CLOSED-CAPTIONS)=\"([^\"]+)\"")
                    .findAll(lines[selectedIndex]).map { it.groupValues[1] }.toSet()
                var skipMedia = false
                // Keeps only the chosen STREAM-INF tag; skipMedia drops the URI line that follows
                // each other variant tag. I-frame playlists are always dropped.
                body = lines.filterIndexed { index, value ->
                    if (index in variantIndexes) {
                        skipMedia = index != selectedIndex
                        return@filterIndexed index == selectedIndex
                    }
                    if (value.isBlank() ||
                        value.trim().startsWith('#')
                    ) {
                        if (value.startsWith("#EXT-X-I-FRAME-STREAM-INF:", false)) return@filterIndexed false
                        if (value.startsWith("#EXT-X-MEDIA:", false)) {
                            val group = Regex("GROUP-ID=\"([^\"]+)\"")
                                .find(value)?.groupValues?.get(1)
                            return@filterIndexed group in groupIds
                        }
                        return@filterIndexed true
                    }
                    if (skipMedia) {
                        skipMedia = false
                        false
                    } else {
                        true
                    }
                }.joinToString("\n")
            }
            // Rejects SAMPLE-AES or any KEYFORMAT other than "identity", so plain AES-128 keys
            // still pass.
            if (
                StringFormat.containsMatch(
                    "#EXT-X-(?:SESSION-)?KEY:[^\n]*(?:METHOD=SAMPLE-AES|KEYFORMAT=\"(?!identity\"))",
                    body
                )
            ) {
                error("加密授权视频暂不支持下载")
            }
            val children = arrayListOf<Pair2<Reference2, String>>()
            // children is read afterwards as the list of nested playlists; the returned text is
            // what gets saved under name.
            val manifest = CommonUtils.parseManifest(body, ActionHandler(pair, stack, visited, children, planByName, session))
            // A media playlist with no nested children and no EXT-X-ENDLIST is live and has no
            // fixed end.
            if (children.isEmpty() && manifest.lineSequence().none { it.trim() == "#EXT-X-ENDLIST" }) error("动态直播清单暂不支持下载")
            playlistByName[name] = manifest
            for (entry in children) {
                val child = entry.first
                val childName = entry.second
                // A name already stored is not fetched twice, so two references to one child
                // download it once.
                if (childName !in playlistByName) {
                    resolvePlaylist(
                        visited,
                        stack,
                        session,
                        playlistByName,
                        planByName,
                        child.uri,
                        childName,
                        depth + 1,
                        null
                    )
                }
            }
            // The URL is popped only after its children, so a sibling may reuse it without
            // counting as a cycle.
            stack.remove(url)
        }

        fun readPlaylistText(body: HttpResponseBody): String {
            val input = body.e()
            // Buffering one byte past 2 MiB shows whether the body is larger: a body of exactly
            // 2,097,152 bytes is read, while 2,097,153 is rejected.
            input.request(2L * 1024L * 1024L + 1L)
            return if (input.buffer().size > 2L * 1024L * 1024L) {
                error("下载清单过大")
            } else {
                input.readString()
            }
        }

        /** The first count bytes that input holds in its buffer, left there for the reader. */
        fun peekBytes(input: Source2, count: Long): ByteArray =
            Buffer2().also { input.buffer().copyTo(it, 0L, count) }.readByteArray()

        /** Reads what input has (waiting for at least one byte) into buffer; -1 at the end. */
        fun readChunk(input: Source2, buffer: ByteArray): Int =
            if (input.request(1L)) input.buffer().read(buffer, 0, buffer.size) else -1

        /**
         * Scheme, host and port are joined, so two URLs that differ only in port count as
         * different origins.
         */
        fun originOf(url: ParsedUrl): String =
            "${url.scheme}://${url.host}:${url.port}"

        /**
         * HTML or JSON content types fail for every kind; key segments are checked only by size.
         * Other segments fail when their head looks like HTML, XML, or a JSON object or array.
         */
        fun isValidSegment(
            kind: String,
            content: ByteArray,
            contentType: String,
            expectedSize: Long
        ): Boolean {
            if (contentType.contains("text/html", true) ||
                contentType.contains("application/json", true)
            ) {
                return false
            }
            if (kind == "key") return expectedSize < 0L || expectedSize == 16L
            val head = String(content, Charsets.UTF_8).trim('\uFEFF', ' ', '\r', '\n', '\t')
            if (
                contentType.contains("text/html", true) ||
                contentType.contains("application/json", true) ||
                head.startsWith("<!doctype", true) ||
                head.startsWith("<html", true) ||
                head.startsWith("<?xml", true) ||
                head.startsWith("{\"", false) ||
                head.startsWith("[{", false)
            ) {
                return false
            }
            return true
        }
    }
}
