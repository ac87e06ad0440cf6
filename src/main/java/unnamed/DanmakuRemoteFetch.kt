/*
 * Fetches danmaku data and channel resources over HTTP for the activity. Invoking the class as a
 * suspending function of a key passes the constructor's source key, channel list and extras to
 * loadChannelResources, which turns the key into a list index and asks the activity's repository.
 * fetchText and fetchJson build a URL from the client's base address, prefix, path and query
 * parameters, then run a blocking OkHttp call tied to the caller's coroutine by a watcher that
 * cancels the call on cancellation. Both cap the body size. fetchText spools the body to a temp
 * file in the client's cache directory and reads it back as UTF-8, while fetchJson buffers it in
 * memory and parses a JSONObject.
 */
package unnamed

import dev.belsara.app.MainActivity
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads the resources of one entry of a channel list for the activity: invoked with the entry's
 * index (as text), it asks the activity's repository with the given source and extras. The other
 * members are the network and repository helpers that loading danmaku and sources goes through.
 */
class DanmakuRemoteFetch(
    private val activity: MainActivity,
    private val sourceKey: String,
    private val channels: ChannelList,
    private val extras: Map<String, String>,
    completion: Any?
) : suspend (String) -> Any? {
    /**
     * A key such as "3" selects channels.items[3]; a non-numeric key makes toInt throw
     * NumberFormatException before the repository is asked.
     */
    override suspend fun invoke(key: String): Any? = activity.loadChannelResources(sourceKey, channels, extras, key)

    /**
     * Returns the whole body as text. A non-2xx reply throws CodedStateException carrying the
     * status code, a missing body throws IllegalStateException, and a body over SEGMENT_LIMIT
     * bytes throws IllegalArgumentException.
     */
    internal suspend fun DanmakuClient.fetchText(path: String, query: Map<String, String>): String {
        // The directory must exist before createTempFile, which otherwise fails with an
        // IOException.
        cacheDir.mkdirs()
        val temp = File.createTempFile("transfer-", ".tmp", cacheDir)
        val url = StringFormat.buildUrl(baseUrl, apiPrefix, path).toHttpUrl()
            .newBuilder().apply { for ((k, v) in query) addQueryParameter(k, v) }.build()
        val request = Request.Builder().url(url).header("Accept", "application/json").build()
        val call = DanmakuClient.httpClient.newCall(request)
        // Cancels the call when the calling coroutine is cancelled while it is still running.
        val watcher = CoroutineScope(coroutineContext).launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                awaitCancellation()
            } finally {
                call.cancel()
            }
        }
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    val code = response.code
                    throw CodedStateException("\u5f39\u5e55\u8bf7\u6c42\u5931\u8d25\uff08HTTP " + code + "\uff09", code)
                }
                val body = response.body ?: throw IllegalStateException("\u5f39\u5e55\u54cd\u5e94\u4e3a\u7a7a")
                body.byteStream().use { input ->
                    BufferedOutputStream(FileOutputStream(temp), 8192).use { output ->
                        val buffer = ByteArray(8192)
                        var total = 0L
                        while (true) {
                            // Checked before each read, so a cancelled download stops between
                            // chunks rather than after the whole body.
                            coroutineContext.ensureActive()
                            val read = input.read(buffer)
                            if (read < 0) break
                            total += read
                            // The check runs after the chunk is counted but before it is written,
                            // so a body of exactly 12,582,912 bytes passes and one more byte
                            // throws.
                            if (total > SEGMENT_LIMIT) {
                                throw IllegalArgumentException("\u5f39\u5e55\u54cd\u5e94\u8d85\u8fc712MiB")
                            }
                            output.write(buffer, 0, read)
                        }
                    }
                }
            }
            // The file is read only after use has closed the output stream, so every buffered byte
            // has been flushed to disk.
            return BufferedReader(InputStreamReader(FileInputStream(temp), Charsets.UTF_8), 8192).use { it.readText() }
        } catch (e: IOException) {
            // A cancelled coroutine reports its cancellation instead of the I/O failure.
            coroutineContext.ensureActive()
            throw e
        } finally {
            // This runs on success and failure alike: the watcher is stopped so it does not
            // outlive the call, and the temp file is removed.
            watcher.cancel()
            temp.delete()
        }
    }

    /**
     * SEGMENT_LIMIT caps fetchText bodies at 12 MiB and SEARCH_LIMIT caps fetchJson bodies at 1
     * MiB.
     */
    companion object {
        private const val SEGMENT_LIMIT = 12L * 1024 * 1024
        private const val SEARCH_LIMIT = 1024 * 1024
    }

    /**
     * Sends a GET, or a POST whose body is the object serialized as JSON when body is non-null,
     * and returns the parsed response object.
     */
    internal suspend fun DanmakuClient.fetchJson(path: String, query: Map<String, String>, body: JSONObject?): JSONObject {
        val url = StringFormat.buildUrl(baseUrl, apiPrefix, path).toHttpUrl()
            .newBuilder().apply { for ((k, v) in query) addQueryParameter(k, v) }.build()
        val builder = Request.Builder().url(url).header("Accept", "application/json")
        if (body != null) {
            builder.method("POST", body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        }
        val call = DanmakuClient.httpClient.newCall(builder.build())
        // Cancels the call when the calling coroutine is cancelled while it is still running.
        val watcher = CoroutineScope(coroutineContext).launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                awaitCancellation()
            } finally {
                call.cancel()
            }
        }
        try {
            return call.execute().use { response ->
                if (!response.isSuccessful) {
                    val code = response.code
                    throw CodedStateException(
                        when {
                            // A 3xx reply lands here because isSuccessful covers only 200 to 299.
                            // Each branch picks its own message, and the status code stays in the
                            // exception in every case.
                            code == 401 || code == 403 ->
                                "\u5f39\u5e55\u670d\u52a1\u62d2\u7edd\u8bbf\u95ee\uff0c\u8bf7\u68c0\u67e5\u5730\u5740\u6216\u51ed\u636e"
                            code == 402 || code == 429 ->
                                "\u5f39\u5e55\u670d\u52a1\u989d\u5ea6\u4e0d\u8db3\u6216\u8bf7\u6c42\u53d7\u9650"
                            code in 300..399 ->
                                "\u5f39\u5e55\u5730\u5740\u53d1\u751f\u8df3\u8f6c\uff0c\u8bf7\u586b\u5199\u6700\u7ec8 API \u5730\u5740"
                            else -> "\u5f39\u5e55\u8bf7\u6c42\u5931\u8d25\uff08HTTP " + code + "\uff09"
                        },
                        code
                    )
                }
                val responseBody = response.body ?: throw IllegalStateException("\u5f39\u5e55\u54cd\u5e94\u4e3a\u7a7a")
                val buffer = Buffer()
                val source = responseBody.source()
                var total = 0L
                while (true) {
                    // Each read appends up to 8192 bytes to the buffer and returns that count, or
                    // -1 at the end. A 1,048,577-byte body throws on the chunk that crosses
                    // 1,048,576.
                    val read = source.read(buffer, 8192L)
                    if (read < 0L) break
                    total += read
                    if (total > SEARCH_LIMIT) {
                        throw IllegalArgumentException("\u5f39\u5e55\u641c\u7d22\u54cd\u5e94\u8d85\u8fc7 1 MiB")
                    }
                }
                try {
                    // Decoding starts only after the whole body is buffered. A top-level JSON
                    // array fails here just like malformed text.
                    JSONObject(buffer.readUtf8())
                } catch (e: JSONException) {
                    throw IllegalStateException("\u5f39\u5e55\u54cd\u5e94\u4e0d\u662f\u6709\u6548 JSON\uff0c\u8bf7\u68c0\u67e5\u670d\u52a1\u5730\u5740")
                }
            }
        } catch (e: IOException) {
            // A cancelled coroutine reports its cancellation instead of the I/O failure.
            coroutineContext.ensureActive()
            throw e
        } finally {
            // No temp file is used here, so only the watcher needs stopping.
            watcher.cancel()
        }
    }

    /**
     * Passes the login straight to the activity's xtreamRepository with the arguments unchanged.
     */
    suspend fun MainActivity.loginXtream(url: String, account: Credentials, password: String, options: ChannelInfo) =
        xtreamRepository.login(url, account, password, options)

    // The key is the index of the entry in the channel list, as text.
    suspend fun MainActivity.loadChannelResources(sourceKey: String, channels: ChannelList, extras: Map<String, String>, key: String) =
        repository.loadResources(sourceKey, channels.items[key.toInt()], extras)

    /**
     * Loads the resources for the entry at index key with no extras, then a ResourceSelector built
     * from the lookup's primary and secondary values picks from them.
     */
    suspend fun resolveEpisodes(lookup: ResourceLookup, host: MainActivity, channels: ChannelList, key: String) =
        ResourceSelector(lookup.primary, lookup.secondary)
            .select(host.repository.loadResources(lookup.sourceKey, channels.items[key.toInt()], emptyMap()))

}
