/*
 * Validates a JSON web-task configuration and runs it through the host's browser session, with a
 * per-source cooldown cache in front. runSessionTask normalizes the config with validateTaskConfig
 * and rejects the call early if an unexpired challenge cooldown exists for the same source and
 * page origin. Otherwise it runs a BrowserSessionTask inside singleFlight.runExclusive, keyed by
 * source and config digest. A CHALLENGE error that carries a retry-after value stores a Cooldown,
 * so later calls fail fast. resultCache is shared state that every access locks on itself, and
 * evictCacheEntries clears one source's entries.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.coroutineContext

object BrowserTaskSupport {

    /**
     * Volatile so a host set on one thread is visible to task threads; while null, runSessionTask
     * fails with UNSUPPORTED before any session starts.
     */
    @JvmField
    @Volatile
    var sessionHost: PlayCallback? = null

    val singleFlight = ScriptSessionPool()

    /** 冷却结果缓存，键为内容源身份与页面 origin */
    val resultCache = BoundedLruMap(64, 0.75f, true, 3)

    suspend fun runSessionTask(sourceId: String, json: JSONObject, client: JsonRequestClient): JSONObject {
        require(!sourceId.isBlank()) { "网页会话缺少内容源身份" }
        // Any validation failure, including the specific require messages, is replaced by one
        // generic INVALID_RESPONSE error.
        val config = try {
            validateTaskConfig(json)
        } catch (e: Exception) {
            throwBrowserError("INVALID_RESPONSE", "网页任务配置无效，请检查来源、步骤和成功条件", null)
        }
        val host = sessionHost ?: throwBrowserError("UNSUPPORTED", "当前宿主缺少网页会话能力", null)
        val url = config.getString("url")
        val cacheKey = sourceId + ":" + url.toOrigin()
        synchronized(resultCache) {
            // A cooldown applies only while unexpired and while the same client instance and
            // cookie version are in use; any other entry is removed so the task runs.
            val cached = resultCache[cacheKey] as Cooldown?
            if (cached != null) {
                if (
                    cached.until > System.nanoTime() / 1_000_000L &&
                    cached.network === client &&
                    cached.cookieVersion == client.version.get()
                ) {
                    // Rounds up to whole seconds: 1500 ms left gives (1500 + 999) / 1000 = 2.
                    val remainingSeconds =
                        (((cached.until - System.nanoTime() / 1_000_000L) + 999L) / 1000L).toInt()
                    throwBrowserError(cached.code, cached.message, remainingSeconds)
                }
                resultCache.remove(cacheKey)
            }
        }
        val epoch = HttpTracing.counter
        HttpTracing.cancel()
        // The !! requires a Job in the coroutine context; ScriptCache.poll gets a callback that
        // cancels it, and use closes the returned resource when the task ends.
        val callback = coroutineContext[kotlinx.coroutines.Job]!!
        ScriptCache.poll(sourceId) { callback.cancel() }.use {
            // The digest is of the normalized config, so identical configs for the same source get
            // the same key.
            val taskKey = sourceId + ":" + CoroutineUtil.digest(config.toString())
            val rawJson = singleFlight.runExclusive<String>(taskKey) {
                val task = BrowserSessionTask(
                    sourceId = sourceId,
                    config = config,
                    host = host,
                    client = client,
                    createSession = { taskConfig, context ->
                        host.start(taskConfig, context)
                    },
                    releaseSession = { session ->
                        host.release(session)
                    },
                    onError = { error ->
                        if (error is BrowserCommandException && error.code == "CHALLENGE") {
                            // Only CHALLENGE errors with a retry-after value are cached; 30
                            // seconds gives an expiry of now + 30000 ms.
                            val retryAfter = error.retryAfterSeconds
                            if (retryAfter != null) {
                                synchronized(resultCache) {
                                    resultCache[cacheKey] = Cooldown(
                                        System.nanoTime() / 1_000_000L + retryAfter * 1000L,
                                        error.code,
                                        error.message,
                                        client,
                                        client.version.get()
                                    )
                                }
                            }
                        }
                    }
                )
                task.runSession().toString()
            }
            return JSONObject(rawJson)
        }
    }

    /** 抛出带 WBX_BROWSER: 前缀的错误，正文为包含 code、message 和 details 的 JSON */
    @JvmStatic fun throwBrowserError(code: String?, message: String, retryAfter: Int?): Nothing {
        // details is always present, as an empty object when retryAfter is null.
        throw IllegalStateException("WBX_BROWSER:" + JSONObject().put("code", code).put("message", message).put("details", JSONObject().apply {
            if (retryAfter != null) {
                put("retryAfterSeconds", retryAfter)
            }
        }))
    }

    /** 返回地址的 origin，带用户名或密码的地址不被接受 */
    fun String.toOrigin(): String {
        val builder = HttpUrlBuilder()
        builder.parse(null, this)
        val parsed = builder.build()
        require(parsed.username.isEmpty() && parsed.password.isEmpty())
        val normalized = parsed.newBuilder().apply {
            encodedPath = "/"
            query = null
            fragment = null
        }.build()
        return normalized.url.removeSuffix("/")
    }

    /** 判断地址的 origin 是否在指定来源列表内，解析失败时视为不在 */
    fun JSONObject.hasAllowedOrigin(key: String, source: String): Boolean = runCatching {
        // The match is an exact string compare with the normalized origin; a missing key, a bad
        // address or credentials give false, not an exception.
        val target = source.toOrigin()
        val origins = getJSONArray(key)
        (0 until origins.length()).any { origins.getString(it) == target }
    }.getOrDefault(false)

    /** 只清理该内容源命名空间下的缓存项 */
    fun evictCacheEntries(sourceId: String) {
        synchronized(resultCache) {
            val iterator = resultCache.keys.iterator()
            while (iterator.hasNext()) {
                val cacheKey = iterator.next() as String
                // The trailing colon keeps source "s1" from also clearing keys of "s10".
                if (cacheKey.startsWith("$sourceId:")) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Checks the serialized size in UTF-8 bytes (at most 131072) and returns a copy with timeoutMs
     * and steps filled in.
     */
    fun validateTaskConfig(config: JSONObject): JSONObject {
        require(
            config.toString().toByteArray(
                charset = Charsets.UTF_8
            ).size <= 128 * 1024
        ) { "网页任务超过 128 KiB" }
        // 复制后写入默认值，不修改传入的配置
        val normalized = JSONObject(config.toString())
        val allowed = setOf("url", "navigationOrigins", "resourceOrigins", "timeoutMs", "steps", "success", "failure", "check", "userAgent")
        // Any top-level key outside this set is rejected.
        normalized.keys().asSequence().forEach { key -> require(key in allowed) { "网页任务字段无效" } }
        val url = normalized.getString("url")
        require(url.length <= 8192 && HttpUrlBuilder().apply { parse(null, url) }.build().isHttps) {
            "网页会话需要 HTTPS，且地址不能超过 8192 字符"
        }
        listOf("navigationOrigins", "resourceOrigins").forEach { key ->
            val origins = normalized.getJSONArray(key)
            require(origins.length() in 1..32)
            for (index in 0 until origins.length()) {
                val origin = origins.getString(index)
                val builder = HttpUrlBuilder()
                builder.parse(null, origin)
                require(builder.build().isHttps && origin == origin.toOrigin()) { "网页来源必须为 HTTPS origin" }
            }
        }
        require(normalized.hasAllowedOrigin("navigationOrigins", url)) { "网页入口不在导航来源内" }
        // The default is 90000. The timeout must be a whole number from 1000 to 90000; 1500.5
        // fails because toLong gives 1500. It is stored as a long.
        val timeout = if (normalized.has("timeoutMs")) normalized.get("timeoutMs") else 90_000
        require(
            timeout is Number &&
                timeout.toDouble().isFinite() &&
                timeout.toDouble() == timeout.toLong().toDouble() &&
                timeout.toLong() in 1000L..90000L
        )
        normalized.put("timeoutMs", timeout.toLong())
        // success is mandatory; failure is checked only when present.
        require(isValidCondition(normalized.getJSONObject("success")))
        if (normalized.has("failure")) {
            require(isValidCondition(normalized.getJSONObject("failure")))
        }
        // check needs url and non-blank contains; a missing notContains reads as empty through
        // optString.
        val nativeCheck = normalized.getJSONObject("check")
        val checkAllowed = setOf("url", "contains", "notContains")
        nativeCheck.keys().asSequence().forEach { key -> require(key in checkAllowed) }
        require(normalized.hasAllowedOrigin("navigationOrigins", nativeCheck.getString("url")) && nativeCheck.getString("url").length <= 8192)
        require(nativeCheck.getString("contains").let { !it.isBlank() && it.length <= 1024 }) { "原生检查需要明确正文标记" }
        require(nativeCheck.optString("notContains").length <= 1024)
        // A missing steps becomes an empty array written back, and at most 24 steps are allowed.
        val steps = if (normalized.has("steps")) {
            normalized.getJSONArray("steps")
        } else {
            JSONArray()
        }
        require(steps.length() <= 24)
        normalized.put("steps", steps)
        val stepAllowed = setOf("type", "selector", "shadowSelector", "value", "expression", "sensitive")
        val kinds = setOf("waitFor", "fill", "click", "submit", "evaluate")
        for (index in 0 until steps.length()) {
            val step = steps.getJSONObject(index)
            step.keys().asSequence().forEach { key -> require(key in stepAllowed) }
            val kind = step.getString("type")
            require(kind in kinds)
            // && binds tighter than ||, so evaluate always needs an expression, waitFor needs one
            // only when it has one, and every other step needs a selector.
            if (kind == "evaluate" || kind == "waitFor" && step.has("expression")) {
                require(step.getString("expression").length in 1..8192)
            } else {
                require(step.getString("selector").length in 1..1024)
            }
            // Only fill steps must carry a value, capped at 8192 characters.
            require(kind != "fill" || step.getString("value").length <= 8192)
            require(step.optString("shadowSelector").length <= 1024)
        }
        if (normalized.has("userAgent")) {
            // 用户代理不能为空，且不能含换行或 NUL 字符
            require(normalized.getString("userAgent").let { value ->
                !value.isBlank() &&
                    value.length <= 1024 &&
                    !Regex("[\\r\\n\\x00]").containsMatchIn(value)
            })
        }
        return normalized
    }

    fun isValidCondition(condition: JSONObject): Boolean {
        // An unknown key throws instead of returning false; only a blank or overlong expression
        // yields false.
        condition.keys().asSequence().forEach { key -> require(key in setOf("expression")) }
        val expression = condition.getString("expression")
        return !expression.isBlank() && expression.length <= 8192
    }
}
