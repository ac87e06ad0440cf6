/*
 * Sends HTTP requests described by JSON objects through OkHttp and returns each response as a
 * JSONObject holding status, headers, final URL and body. execute takes one of five permits, waits
 * in awaitRateLimit for room in the per-second and per-minute windows, then builds the URL,
 * headers and body, and runs the call on a copy of httpClient with that request's redirect and
 * timeout settings. The shared cookie jar, the version counter and cookieCache link requests to
 * web sessions: saveCookie stores cookies and mirrors them into the session resolved from
 * cacheKey, and clearAll empties all three. Response bodies are read through readBounded, which
 * caps them at a byte limit.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.ByteString.Companion.decodeBase64
import okio.Source
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class JsonRequestClient(
    store: ConfigStore? = null,
    val cacheKey: String = ""
) {
    /**
     * Wrapped below as okhttp's CookieJar, and also written directly by saveCookie and clearAll.
     */
    @JvmField val cookieStore = PersistentCookieJar(store)
    val httpClient = OkHttpClient.Builder().apply {
        // The jar keeps the project's cookie records; the client speaks okhttp's cookies.
        cookieJar(object : CookieJar {
            // Wraps okhttp's URL in the project's HttpUrl and unwraps each stored record back into
            // okhttp's Cookie.
            override fun loadForRequest(url: okhttp3.HttpUrl): List<Cookie> =
                cookieStore.readProgrammes(HttpUrl(url)).map { (it as unnamed.Cookie).cookie }

            override fun saveFromResponse(url: okhttp3.HttpUrl, cookies: List<Cookie>) =
                cookieStore.writeProgrammes(HttpUrl(url), cookies.map { unnamed.Cookie(it) })
        })
        // Any response with at least one Set-Cookie header bumps version. The lambda reads version
        // only when a call runs, after construction has finished.
        addInterceptor { chain ->
            chain.proceed(chain.request()).also { response ->
                if (response.headers("Set-Cookie").isNotEmpty()) version.incrementAndGet()
            }
        }
        // A network interceptor runs for every hop, so these checks also apply to each redirect
        // target.
        addNetworkInterceptor { chain ->
            val request = chain.request()
            // requests flagged httpsOnly must not go out over plain HTTP, redirects included
            val tag = request.tag(RequestTag::class.java)
            // The IOException fails the call, and the caller receives it through runAndAwait's
            // onFailure.
            if (tag?.httpsOnly == true && !request.url.isHttps) {
                throw IOException("HTTPS required")
            }
            // A check for a web session sends that session's cookies, redirects included.
            val session = tag?.action
            // Cookies come from the session's own cookie manager for the current hop's URL.
            // execute gives such calls a NO_COOKIES jar, so the jar adds nothing of its own.
            val cookie = session?.let {
                (it.sessionStore as WebSessionStore).getCookieManager(it.cookiePath as String).getCookie(request.url.toString())
            }
            // If the session has no cookie for this URL, the request goes out unchanged. Otherwise
            // header() replaces any existing Cookie header.
            chain.proceed(if (cookie.isNullOrEmpty()) request else request.newBuilder().header("Cookie", cookie).build())
        }
    }.build()
    /**
     * Maps an origin to the last Set-Cookie string mirrored into the web session. Insertion order
     * lets saveCookie evict the oldest entry past 128. Every access is synchronized on the map
     * itself.
     */
    private val cookieCache = LinkedHashMap<String, String>()
    /** Goes up whenever the cookies of this client change; a web session started before is stale. */
    val version = AtomicLong()
    /**
     * At most five execute calls run at once, and time spent waiting on the rate limit counts
     * against a permit.
     */
    private val rateLimiter = Semaphore(5)
    /**
     * Guards requestTimes, so counting and recording a request happen as one step.
     */
    private val dispatcher = Mutex()
    /**
     * Millisecond timestamps of admitted requests from the last minute, oldest first.
     */
    private val requestTimes = ArrayDeque<Long>()

    /**
     * Besides the jar and the origin cache, drops the browser cache entries and session-host data
     * for cacheKey when it is set. Bumping version marks existing sessions as stale.
     */
    fun clearAll() {
        cookieStore.clearAll()
        synchronized(cookieCache) { cookieCache.clear() }
        version.incrementAndGet()
        if (!cacheKey.isBlank()) {
            BrowserTaskSupport.evictCacheEntries(cacheKey)
            BrowserTaskSupport.sessionHost?.clear(cacheKey)
        }
    }

    // at most 150 requests per minute and 5 per second
    suspend fun awaitRateLimit() {
        // Loops because another caller may take the freed slot during the delay, so the windows
        // are checked again under the lock.
        while (true) {
            val waitMs = dispatcher.withLock {
                // Uses the monotonic clock, so wall-clock changes do not shift the windows.
                val now = System.nanoTime() / 1_000_000
                // Because timestamps are oldest first, pruning stops at the first one younger than
                // a minute.
                while (requestTimes.isNotEmpty() && now - requestTimes.first() >= 60_000) {
                    requestTimes.removeFirst()
                }
                val shortWindow = requestTimes.filter { now - it < 1_000 }
                when {
                    // Waits until the oldest timestamp leaves the minute: oldest at now-59_000
                    // gives a wait of 1_000 ms.
                    requestTimes.size >= 150 ->
                        60_000 - (now - requestTimes.first())
                    // Waits until the newest stamp in the last second is a second old: stamps at
                    // now-900 through now-100 give a wait of 900 ms.
                    shortWindow.size >= 5 ->
                        1_000 - (now - shortWindow.last())
                    else -> {
                        // The request is admitted only by recording its time while still holding
                        // the lock.
                        requestTimes.addLast(now)
                        0L
                    }
                }
            }
            if (waitMs <= 0L) return
            delay(waitMs)
        }
    }

    @Throws(JSONException::class)
    suspend fun execute(json: JSONObject, action: ActionHost? = null, budget: Int? = null): JSONObject {
        // A caller's byte budget outside 1..1_048_576 throws IllegalArgumentException.
        if (budget != null) require(budget in 1..1_048_576)
        // maxResponseBytes in the request JSON must lie in 1..4_194_304.
        val configuredLimit = if (!json.has("maxResponseBytes")) null
        else json.getInt("maxResponseBytes").also {
            require(it in 1..4_194_304) { "" }
        }
        // Takes the smallest limit given: budget 500_000 with maxResponseBytes 1_000_000 gives
        // 500_000, and with neither set the limit is 16_777_216. Only webResponse uses this value.
        val effectiveLimit = listOfNotNull(
            16_777_216,
            budget,
            configuredLimit
        ).min()
        // Taken before the permit is acquired, so the queue trace covers both the permit wait and
        // the rate-limit wait.
        val queueStartNs = System.nanoTime()
        return rateLimiter.withPermit {
            awaitRateLimit()
            HttpTracing.record(CoalescePolicy.HTTP_QUEUE, queueStartNs)
            // Each params entry becomes a query parameter. JSON nulls are skipped, and other
            // values are sent through toString, so 5 becomes "5".
            val urlBuilder = json.getString("url").toHttpUrl().newBuilder()
            json.optJSONObject("params")?.let { params ->
                params.keys().forEach { key ->
                    if (!params.isNull(key)) urlBuilder.addQueryParameter(key, params.opt(key).toString())
                }
            }
            @Suppress("UNCHECKED_CAST")
            val headers = (json.optJSONObject("headers")?.let { JsonUtils.toMap(it) } as Map<String, String>?).orEmpty()
            // An explicit Cookie header is never sent as a header (see the loop at 169). It is
            // saved into the jar for the final URL, and the jar then supplies it. It may not be
            // combined with a session check.
            val explicitCookie = headers.entries.firstOrNull { it.key.equals("Cookie", ignoreCase = true) }
            if (explicitCookie != null) {
                require(action == null) { "候选检查不能混用显式 Cookie" }
                saveCookie(urlBuilder.build().toString(), explicitCookie.value)
            }
            val method = JsonUtils.getStringOr(json, "method", "GET").uppercase(Locale.ROOT)
            // JSON null data is treated as absent.
            val data = json.opt("data").takeIf { it !== JSONObject.NULL }
            var contentType = headers.entries.firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }?.value

            // Cases are tried in order. GET and HEAD never carry a body. POST, PUT and PATCH
            // without data get an empty body. Other methods without data, such as DELETE, send
            // none.
            val body: RequestBody? = when {
                method == "GET" || method == "HEAD" -> null
                json.has("bodyBase64") -> {
                    require(data == null) { "二进制正文不能与文本正文混用" }
                    val encoded = json.getString("bodyBase64")
                    // Caps the Base64 text at 12_582_912 characters, which is at most 9_437_184
                    // decoded bytes.
                    require(encoded.length <= 12_582_912) { "二进制请求正文过大" }
                    // decodeBase64 returns null on input that is not Base64, and error() then
                    // throws IllegalStateException.
                    encoded.decodeBase64()?.toByteArray()?.let { bytes ->
                        bytes.toRequestBody(contentType?.toMediaTypeOrNull())
                    } ?: error("二进制请求正文不是 Base64")
                }
                // A form body is built only for an object with a form-urlencoded type, compared
                // case-insensitively. A value getStringOr cannot read as a string becomes "".
                data is JSONObject && contentType?.startsWith("application/x-www-form-urlencoded", true) == true -> {
                    FormBody.Builder().apply {
                        data.keys().forEach { key ->
                            add(key, JsonUtils.getStringOr(data, key, ""))
                        }
                    }.build()
                }
                data != null -> {
                    // With no Content-Type given, an object is sent as JSON. Anything else, such
                    // as an array, string or number, is sent as plain text through toString.
                    if (contentType == null) contentType = if (data is JSONObject) "application/json; charset=utf-8" else "text/plain; charset=utf-8"
                    data.toString().toRequestBody(contentType.toMediaTypeOrNull())
                }
                method in listOf("POST", "PUT", "PATCH") -> ByteArray(0).toRequestBody(contentType?.toMediaTypeOrNull())
                else -> null
            }

            val request = Request.Builder().apply {
                url(urlBuilder.build())
                // The network interceptor reads this tag on every hop.
                tag(
                    RequestTag::class.java,
                    RequestTag(urlBuilder.build().toString(), json.optBoolean("httpsOnly"), action)
                )
                headers.forEach { (key, value) ->
                    if (!key.equals("Cookie", ignoreCase = true)) {
                        addHeader(
                            key,
                            value
                        )
                    }
                }
                method(method, body)
            }.build()

            // A missing timeout gives 20 s. Native checks are clamped to 0.001..60 s and other
            // requests to 3..40 s, so 100 becomes 40 and 1 becomes 3.
            val timeoutSeconds = json.optDouble("timeout", 20.0).let {
                if (it.isNaN() || it.isInfinite()) 20.0
                else if (json.optBoolean("native")) it.coerceIn(0.001, 60.0)
                else it.coerceIn(3.0, 40.0)
            }
            val redirects = json.optBoolean("allow_redirects", true)
            // A builder copy of the shared client keeps its interceptors. Session checks swap in
            // NO_COOKIES, so only the session's cookies reach the server.
            val execution = httpClient.newBuilder()
                .also { if (action != null) it.cookieJar(CookieJar.NO_COOKIES) }
                .followRedirects(redirects)
                .followSslRedirects(redirects)
                .callTimeout((timeoutSeconds * 1000).toLong(), TimeUnit.MILLISECONDS)
                .build().newCall(request)
            val traceStartNs = System.nanoTime()
            var failureKind = ErrorKind.NONE
            var traceStatus = TraceOutcome.OK
            var selectedMode: String? = null
            try {
                // The block runs on OkHttp's callback thread, and use() closes the response even
                // if reading fails.
                execution.runAndAwait { response ->
                    selectedMode = response.protocol.toString()
                    response.use {
                        if (json.optBoolean("native", false)) response.nativeResponse()
                        else response.webResponse(
                            effectiveLimit,
                            json.optBoolean("binary", false)
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is recorded and rethrown unclassified. Other exceptions are
                // classified first, and finally traces every outcome.
                traceStatus = TraceOutcome.CANCELLED
                throw e
            } catch (e: Exception) {
                traceStatus = TraceOutcome.FAILED
                failureKind = HttpTracing.classify(e)
                throw e
            } finally {
                HttpTracing.record(CoalescePolicy.HTTP, traceStartNs, traceStatus, selectedMode, failureKind)
            }
        }
    }

    /** Seeds a new web session's profile with the jar's cookies that have not run out (DownloadCommandTask 1). */
    fun copyCookiesTo(session: ActionHost) {
        (DownloadCommandTask(this, session, null).create(ScopeHolder(EmptyContext.instance), null) as DownloadCommandTask).invokeSuspend(Unit)
    }

    /** Requests the check page of a web session natively, with that session's cookies and User-Agent. */
    suspend fun runCheck(check: JSONObject, webResult: JSONObject, session: ActionHost): JSONObject {
        // Sends only the User-Agent from the web result, and only when it is non-empty. Passing
        // the session as action makes the interceptor send that session's cookies.
        val headers = JSONObject()
        val userAgent = webResult.optString("userAgent")
        if (userAgent.isNotEmpty()) headers.put("User-Agent", userAgent)
        // With native set, the timeout is clamped to 0.001..60 s, and the body is read through
        // nativeResponse with its 16_777_216-byte limit.
        return execute(JSONObject().put("url", check.getString("url")).put("headers", headers).put("native", true), session)
    }

    fun saveCookie(url: String, setCookie: String) {
        // The jar write comes first. version goes up only when saveCookies reports a change.
        val httpUrl = HttpUrl(url.toHttpUrl())
        if (cookieStore.saveCookies(httpUrl, setCookie)) version.incrementAndGet()
        // Without a cacheKey or a session resolved for it, nothing is mirrored.
        val key = cacheKey.takeUnless { it.isBlank() } ?: return
        val action = actionHostResolver?.invoke(key) as ActionHost? ?: return
        val origin = with(BrowserTaskSupport) { url.toOrigin() }
        // put returns the previous string. The map is then trimmed to 128 entries by removing
        // first-inserted keys.
        val previous = synchronized(cookieCache) {
            cookieCache.put(origin, setCookie).also {
                while (cookieCache.size > 128) cookieCache.remove(cookieCache.keys.first())
            }
        }
        // The same string for this origin as last time has already been mirrored.
        if (previous == setCookie) return
        val store = action.sessionStore as WebSessionStore
        val cookiePath = action.cookiePath as String
        store.addPath(cookiePath, url)
        // Names of cookies the session already holds for this URL.
        val existingNames = (store.getCookieManager(cookiePath).getCookie(url) ?: "")
            .split(';').map { it.substringBefore('=').trim() }.toSet()
        // Each ';' piece becomes a host-only cookie for path "/", expiring in 43_200_000 ms (12
        // hours), and marked secure on HTTPS. Pieces that fail to build are dropped by
        // runCatching.
        val cookies = setCookie.split(';').mapNotNull { assignment ->
            runCatching {
                val name = assignment.substringBefore('=').trim()
                val value = assignment.substringAfter('=', "").trim()
                // On the first mirror for an origin, cookies the session already has are kept.
                // Later strings overwrite them.
                if (previous == null && name in existingNames) null
                else Cookie.Builder().name(name).value(value).hostOnlyDomain(httpUrl.host).path("/")
                    .expiresAt(System.currentTimeMillis() + 12 * 60 * 60 * 1000)
                    .apply { if (httpUrl.isHttps) secure() }
                    .build().toString()
            }.getOrNull()
        }
        if (cookies.isNotEmpty()) {
            try {
                action.applyCookies(url, cookies)
                version.incrementAndGet()
            } catch (e: Exception) {
                // Rolls back only if the entry is still this string, so a retry with the same
                // string is not skipped at 244.
                synchronized(cookieCache) {
                    if (cookieCache[origin] == setCookie) {
                        if (previous == null) cookieCache.remove(origin)
                        else cookieCache[origin] = previous
                    }
                }
                throw e
            }
        }
    }

    /**
     * Holds settings shared by every client, marked volatile so all threads see updates.
     */
    companion object {
        /** 宿主注入的按站点隔离 WebView 会话解析器 可空 */
        @Volatile
        @JvmField
        var actionHostResolver: CallbackDispatcher? = null

        @Volatile
        @JvmField
        var fileWriter: FileWriterFunction? = null

        /**
         * Reads at most limit+1 bytes in chunks of up to 8192. The extra byte shows an overflow
         * without reading the whole body: with a limit of 10, an 11-byte body throws, while a
         * 10-byte body ends at EOF and is returned.
         */
        internal fun readBounded(source: Source, limitBytes: Int): ByteArray {
            val buffer = Buffer()
            while (buffer.size <= limitBytes) {
                if (source.read(buffer, (limitBytes + 1L - buffer.size).coerceAtMost(8192L)) == -1L) break
            }
            if (buffer.size > limitBytes) {
                error("响应正文超过允许上限")
            }
            return buffer.readByteArray(buffer.size)
        }

        /** The same bound for the project's own sources (the bodies that WebResponseCallback reads). */
        @JvmStatic
        fun readBounded(source: unnamed.Source, limitBytes: Int): ByteArray {
            // The same loop over the project's Source, whose read takes the byte count first and
            // the buffer second.
            val buffer = Buffer2()
            while (buffer.size() <= limitBytes) {
                if (source.read((limitBytes + 1L - buffer.size()).coerceAtMost(8192L), buffer) == -1L) break
            }
            if (buffer.size() > limitBytes) {
                error("响应正文超过允许上限")
            }
            return buffer.readByteArray()
        }
    }
}

/** What a request carries for the network interceptor: its address, whether it must stay on HTTPS, and the web session it checks. */
data class RequestTag(val url: String, val httpsOnly: Boolean, val action: ActionHost?)

/** Runs the call and hands its response to [block]; cancelling the caller cancels the call. */
private suspend fun <T> okhttp3.Call.runAndAwait(block: (okhttp3.Response) -> T): T =
    kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        /**
         * Exactly one callback resumes the continuation. A call cancelled through
         * invokeOnCancellation ends in onFailure.
         */
        enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                continuation.resumeWith(kotlin.Result.failure(e))
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                // An exception from the block, including an oversized body, resumes the caller as
                // a failure.
                continuation.resumeWith(runCatching { block(response) })
            }
        })
    }

/** The status, headers (several values joined with ", "), final address and body text of a response, for the native checks. */
private fun okhttp3.Response.nativeResponse(): JSONObject = responseJson(16_777_216, false)

/** The same for a script's request: the body is limited to [limit] bytes and given as Base64 when [binary]. */
private fun okhttp3.Response.webResponse(limit: Int, binary: Boolean): JSONObject = responseJson(limit, binary)

/**
 * A response without a body gives empty data. Text is decoded with the Content-Type charset,
 * falling back to UTF-8. The url is the last request's, so it reflects redirects.
 */
private fun okhttp3.Response.responseJson(limit: Int, binary: Boolean): JSONObject {
    val bytes = body?.source()?.let { JsonRequestClient.readBounded(it, limit) } ?: ByteArray(0)
    val headerJson = JSONObject()
    for (name in headers.names()) headerJson.put(name, headers(name).joinToString(", "))
    val data: Any = if (binary) okio.ByteString.of(*bytes).base64() else String(bytes, body?.contentType()?.charset() ?: Charsets.UTF_8)
    return JSONObject()
        .put("statusCode", code)
        .put("headers", headerJson)
        .put("data", data)
        .put("url", request.url.toString())
}
