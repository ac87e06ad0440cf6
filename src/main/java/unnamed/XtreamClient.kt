/*
 * Turns a player-API login into an M3U playlist. It logs in, checks auth, account status and
 * allowed output formats, then fetches live categories and streams and writes one entry per stream
 * and output format. requestApi builds each API URL with the credentials as query parameters; it
 * maps HTTP and read failures to logged errors and a null result, but rethrows cancellation.
 * parseObjectList caps item counts, and sanitizeName strips control and quote characters so values
 * can sit inside quoted attributes.
 */
package unnamed

import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

class XtreamClient {
    /**
     * Redirects are disabled and each call is limited to 20 seconds for every API request this
     * client makes.
     */
    val httpClient = HttpClient(OkHttpClientBuilder().apply {
        followRedirects = false
        followSslRedirects = false
        callTimeout(20, TimeUnit.SECONDS)
    })

    suspend fun buildM3u(endpoint: FlowState, userAgent: String): PlaylistResult? {
        val loginText = requestApi(endpoint, null, userAgent) ?: return null
        val login = runCatching { JSONObject(loginText) }.getOrElse {
            Logger2.error("服务器未返回有效的 Xtream 登录信息")
            return null
        }
        val userInfo = login.optJSONObject("user_info")
        if (userInfo == null) {
            Logger2.error("服务器未返回有效的 Xtream 登录信息")
            return null
        }
        val auth = userInfo.optString("auth")
        // Auth is accepted as "1" or any casing of "true". Anything else, including a missing
        // field that optString returns as an empty string, is rejected.
        if (auth != "1" && !auth.equals("true", ignoreCase = true)) {
            Logger2.error("Xtream 用户名或密码无效")
            return null
        }
        val status = userInfo.optString("status")
        // A blank status is tolerated; only a non-blank value other than Active fails.
        if (status.isNotBlank() && !status.equals("Active", ignoreCase = true)) {
            Logger2.error("Xtream 账号不可用，请检查订阅状态")
            return null
        }
        val allowedFormats = userInfo.optJSONArray("allowed_output_formats")?.let { array ->
            (0 until array.length()).map { index ->
                array.optString(index).trim().lowercase(Locale.ROOT)
            }.toSet()
        } ?: emptySet()
        // With no declared formats, only TS is offered. Otherwise formats are taken from
        // FlowState.outputFormats in its order, and a declared "hls" also enables m3u8. For
        // example, allowed {"hls"} yields only m3u8, if m3u8 is listed there.
        val outputFormats = if (allowedFormats.isEmpty()) {
            listOf("ts")
        } else {
            FlowState.outputFormats.filter { format ->
                format in allowedFormats || (format == "m3u8" && "hls" in allowedFormats)
            }
        }
        if (outputFormats.isEmpty()) {
            Logger2.error("当前账号未声明受支持的 TS 或 HLS 输出")
            return null
        }
        val timezone = (login.optJSONObject("server_info")?.optString("timezone") ?: "")
            .takeIf { value -> value in FlowState.timezones } ?: ""

        val categoryText = requestApi(endpoint, "get_live_categories", userAgent) ?: return null
        val categoryItems = parseObjectList(categoryText, MAX_PLAYLIST_CATEGORIES) ?: return null
        val categoryNames = categoryItems.associate { category ->
            category.optString("category_id") to category.optString("category_name")
        }
        val channelText = requestApi(endpoint, "get_live_streams", userAgent) ?: return null
        // Entries sharing a stream_id keep only their first occurrence, so all entries lacking
        // stream_id collapse into one as well.
        val channelItems = (parseObjectList(channelText, MAX_STREAMS) ?: return null)
            .distinctBy { channel -> channel.optString("stream_id") }
        val builder = StringBuilder("#EXTM3U\n")
        for (channel in channelItems) {
            val streamId = channel.optString("stream_id")
                .takeIf { value -> FlowState.streamIdPattern.matches(value) } ?: continue
            val name = sanitizeName(channel.optString("name"), 160)
                .takeIf { value -> value.isNotEmpty() } ?: continue
            val group = sanitizeName(categoryNames[channel.optString("category_id")] ?: "", 96)
                .ifBlank { "其他频道" }
            // The literal text "null" from the API is treated as no EPG id.
            val tvgId = sanitizeName(channel.optString("epg_channel_id").takeIf { value -> value != "null" } ?: "", 128)
            val number = sanitizeName(channel.optString("num"), 16)
            val icon = channel.optString("stream_icon")
            val credentials = endpoint.credentials
            // 丢弃带账号信息的台标地址，其余去掉查询参数和片段
            val iconUrl = try {
                val iconBuilder = HttpUrlBuilder()
                // An unparseable icon is caught as IllegalArgumentException and becomes null,
                // which gives an empty logo.
                iconBuilder.parse(null, icon)
                iconBuilder.build()
            } catch (error: IllegalArgumentException) {
                null
            }?.takeIf { url -> url.username.isEmpty() && url.password.isEmpty() }
            // Beyond embedded user info, a logo is also dropped when any whole path segment equals
            // the username or password.
            val logoUrl = if (
                iconUrl != null &&
                !iconUrl.pathSegments().any { segment -> segment == credentials.username || segment == credentials.password }
            ) {
                val logoBuilder = iconUrl.newBuilder()
                logoBuilder.query = null
                logoBuilder.fragment = null
                logoBuilder.build().url
            } else {
                ""
            }
            val logo = sanitizeName(logoUrl, 512)
            // Archive days apply only when tv_archive is "1" or "true", and are clamped to 0..30.
            // For example, a duration of 45 gives 30, and a missing one gives 0.
            val archiveDays = if (channel.optString("tv_archive") in setOf("1", "true")) {
                channel.optInt("tv_archive_duration").coerceIn(0, 30)
            } else {
                0
            }
            for (format in outputFormats) {
                val sourceName = if (format == "ts") "TS" else "HLS"
                builder.append(
                    "#EXTINF:-1 belsara-xtream-id=\"$streamId\" belsara-archive-days=\"$archiveDays\" group-title=\"$group\" tvg-id=\"$tvgId\" tvg-chno=\"$number\" tvg-logo=\"$logo\" source-name=\"$sourceName\",$name"
                )
                builder.append('\n')
                // The entry URL holds only the stream id and format, never the credentials. For
                // example, id 42 with format ts ends in /42.ts.
                builder.append("https://xtream.belsara.invalid/$streamId.$format")
                builder.append('\n')
            }
        }
        val playlist = builder.toString()
        M3uPlaylist.parse(playlist, null, true)
        return PlaylistResult(playlist, timezone)
    }

    suspend fun requestApi(endpoint: FlowState, action: String?, userAgent: String): String? {
        val tags = LinkedHashMap<Any, Any>()
        val headers = TimedCueList(1)
        // The URL is built in two passes so the optional action parameter follows username and
        // password. A null action sends only those two, which is the login call.
        val url = endpoint.http.newBuilder().apply {
            addPathSegment("player_api.php")
            addQueryParameter("username", endpoint.credentials.username)
            addQueryParameter("password", endpoint.credentials.password)
        }.build().newBuilder().apply {
            action?.also { value -> addQueryParameter("action", value) }
        }.build()
        if (userAgent.isNotBlank()) headers.setHeader("User-Agent", userAgent)
        val request = HttpRequest(
            HttpUrl(url),
            "GET",
            headers.toHeaders(),
            null,
            if (tags.isEmpty()) emptyMap() else Collections.unmodifiableMap(LinkedHashMap(tags)),
        )
        return try {
            // The callback reads the body as text and always closes the response. A non-success
            // code raises HttpStatusException, which is caught below.
            MediaUtils.runAndAwait(ActiveCall(httpClient, request), Callback2 { value ->
                val response = value as HttpResponse
                try {
                    if (!response.isSuccessful) throw HttpStatusException("Xtream", response.code)
                    // A missing body yields an empty string, which the caller's JSON parsing then
                    // rejects.
                    response.body?.e()?.readString() ?: ""
                } finally {
                    response.close()
                }
            }) as String
        } catch (error: HttpStatusException) {
            Logger2.error("Xtream 服务返回 HTTP ${error.statusCode}")
            null
        } catch (error: CancellationException) {
            // Cancellation is rethrown before the generic catch so it is not turned into a logged
            // error.
            throw error
        } catch (error: Exception) {
            Logger2.error("无法读取 Xtream 服务器响应，请检查地址和网络")
            null
        }
    }

    fun parseObjectList(value: String, maxItems: Int): ArrayList<JSONObject>? {
        val array = runCatching { JSONArray(value) }.getOrElse {
            Logger2.error("Xtream 频道或分组数据格式无效")
            return null
        }
        // Oversized arrays are rejected whole rather than truncated.
        if (array.length() > maxItems) {
            Logger2.error("Xtream 返回条目超过支持上限")
            return null
        }
        return ArrayList<JSONObject>().apply {
            repeat(array.length()) { index ->
                array.optJSONObject(index)?.also(::add)
            }
        }
    }

    fun sanitizeName(value: String, maxLength: Int): String {
        val cleaned = buildString(value.length) {
            value.forEach { character ->
                if (!character.isISOControl() && character != '"' && character != '\'') {
                    append(character)
                }
            }
        }
        // Trimming happens before truncation. For example, "  a"b  " with limit 2 loses the quote,
        // trims to "ab", and stays "ab".
        return cleaned.trim().take(maxLength)
    }

    companion object {
        private const val MAX_STREAMS = 10_000
        private const val MAX_PLAYLIST_CATEGORIES = 1_000
    }
}
