package unnamed

import android.content.SharedPreferences
import android.util.Base64
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The client of the VOD collection API that a VOD source's address points at (the JSON or XML
 * "class"/"list" layout, see MediaUtils.parseSourceResponse), and the small per-screen holder the
 * other constructors make:
 * - delegate holds what a screen's current load is attached to (cleared when it reloads or
 *   cancels); a session client holds its steering loader there and its manifest in manifest;
 * - made from a list of downloads it groups them by DownloadListView.groupKey;
 * - as the target of DiffResult.dispatchUpdatesTo it passes the changes on to the adapter held
 *   in delegate;
 * - with prefs set it is the Xtream credential store: entries written by
 *   XtreamSourceRepository.login (a 1 byte, the GCM IV, then the ciphertext, under lock and the
 *   key of keys) are read back by readCredentials;
 * - kind 15 is the request dispatcher of an HTTP client builder.
 */
class VodApiClient : Grouping<Any?, Any?>, ListUpdateCallback {
    @JvmField
    val kind: Byte

    @JvmField
    var delegate: Any? = null

    @JvmField
    var manifest: Any? = null

    lateinit var prefs: SharedPreferences

    private var retriedGeneration = -1

    constructor() {
        kind = 0
    }

    constructor(kind: Byte) {
        this.kind = kind
    }

    constructor(delegate: Any?) {
        kind = 1
        this.delegate = delegate
    }

    constructor(items: List<*>) {
        kind = 2
        delegate = items
    }

    /**
     * Decides, once per restore generation, whether a restore that reached the end of the loaded
     * items should load the next page: the first pass of a generation that is near the end says
     * yes, later passes of the same generation say no.
     */
    @Synchronized
    fun shouldRetry(generation: Int, nearEnd: Boolean): Boolean {
        if (!nearEnd || retriedGeneration == generation) return false
        retriedGeneration = generation
        return true
    }

    override fun sourceIterator(): Iterator<Any?> = (delegate as List<*>).iterator()

    override fun keyOf(element: Any?): Any? = DownloadListView.groupKey(element as DownloadRequest)

    override fun onInserted(position: Int, count: Int) {
        (delegate as RecyclerView.Adapter<*>).notifyItemRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        (delegate as RecyclerView.Adapter<*>).notifyItemRangeRemoved(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (delegate as RecyclerView.Adapter<*>).notifyItemMoved(fromPosition, toPosition)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        (delegate as RecyclerView.Adapter<*>).notifyItemRangeChanged(position, count, payload)
    }

    /**
     * The account stored for an Xtream source, or null when none is stored or the stored entry
     * can no longer be opened (its key is gone), so the source has to be bound again.
     */
    fun readCredentials(source: M3uSource): Credentials? = synchronized(lock) {
        val stored = prefs.getString(source.id, null) ?: return null
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        if (bytes.size <= 1 + IV_BYTES || bytes[0] != 1.toByte()) return null
        // login binds the id and the server address, as its endpoint prints it, to the
        // ciphertext; the saved source keeps the same address.
        val server = source.url.toHttpUrlOrNull()?.toString() ?: source.url
        val plain = try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, keys.getOrCreateKey(), GCMParameterSpec(128, bytes, 1, IV_BYTES))
            cipher.updateAAD("${source.id}\n$server".toByteArray())
            cipher.doFinal(bytes, 1 + IV_BYTES, bytes.size - 1 - IV_BYTES)
        } catch (e: GeneralSecurityException) {
            return null
        }
        val json = JSONObject(String(plain))
        Credentials(json.getString("username"), json.getString("password"))
    }

    /** Reads the categories of the API at [url] and gives the source to save under [title]. */
    suspend fun fetchCategories(url: String, title: String): VodSource {
        val response = request(url, mapOf("ac" to "list"))
        val classes = response.optJSONArray("class") ?: error("接口没有返回分类")
        val categories = ArrayList<Category>()
        for (index in 0 until classes.length()) {
            val item = classes.optJSONObject(index) ?: continue
            val id = item.optString("type_id").trim()
            val name = item.optString("type_name").trim()
            if (id.isNotEmpty() && name.isNotEmpty()) categories.add(Category(name, id, true))
        }
        // The id follows from the address, so refreshing a source saves over the same entry.
        val id = CoroutineUtil.hashOf(url).take(24)
        return VodSource(id, title, url, categories)
    }

    /** The first page of the titles in the category whose value is [categoryId]. */
    suspend fun fetchSearchPage(source: VodSource, categoryId: String): ContentPage = loadPage(source, categoryId, 1, "")

    /**
     * Page [page] of the titles in the category whose value is [categoryId]; a non-blank [keyword]
     * narrows them to the names that match it (the API takes both at once).
     */
    suspend fun loadPage(source: VodSource, categoryId: String, page: Int, keyword: String): ContentPage {
        val params = mapOf("ac" to "videolist", "t" to categoryId, "pg" to page.toString())
        val response = request(source.url, if (keyword.isBlank()) params else params + ("wd" to keyword.trim()))
        val list = response.optJSONArray("list")
        val items = ArrayList<MediaEntry>()
        if (list != null) {
            for (index in 0 until list.length()) {
                val state = ApiParser.parseVodDetail(list.optJSONObject(index) ?: continue) ?: continue
                items.add(state.item)
            }
        }
        val current = response.optInt("page", page)
        val pageCount = response.optInt("pagecount", current)
        return ContentPage(items, current < pageCount, list?.length() ?: 0, null)
    }

    /** Page [page] of the titles of [source] whose name matches [keyword] (the API's own search). */
    suspend fun searchPage(source: VodSource, keyword: String, page: Int): ContentPage {
        val response = request(source.url, mapOf("ac" to "videolist", "wd" to keyword.trim(), "pg" to page.toString()))
        val list = response.optJSONArray("list")
        val items = ArrayList<MediaEntry>()
        if (list != null) {
            for (index in 0 until list.length()) {
                val state = ApiParser.parseVodDetail(list.optJSONObject(index) ?: continue) ?: continue
                items.add(state.item)
            }
        }
        val pageCount = response.optInt("pagecount", page)
        return ContentPage(items, page < pageCount, maxOf(list?.length() ?: 0, items.size), null)
    }

    /** The title [id] of [source] with its play lines. */
    suspend fun fetchDetail(source: VodSource, id: String): MediaDetailState {
        val response = request(source.url, mapOf("ac" to "videolist", "ids" to id))
        val item = response.optJSONArray("list")?.optJSONObject(0) ?: error("没有找到这部影片")
        return ApiParser.parseVodDetail(item) ?: error("没有找到这部影片")
    }

    /** GETs the API address with [params] added to its query and parses the JSON or XML reply. */
    private suspend fun request(url: String, params: Map<String, String>): JSONObject = withContext(Dispatchers.IO) {
        val target = url.trim().toHttpUrl().newBuilder().apply {
            for ((name, value) in params) setQueryParameter(name, value)
        }.build()
        val call = httpClient.newCall(Request.Builder().url(target).build())
        val text = suspendCancellableCoroutine<String> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = runCatching {
                        response.use {
                            if (!it.isSuccessful) throw HttpStatusException("VOD 接口请求失败", it.code)
                            it.body!!.string()
                        }
                    }
                    result.onSuccess { continuation.resume(it) }.onFailure { continuation.resumeWithException(it) }
                }
            })
        }
        MediaUtils.parseSourceResponse(text) ?: error("接口需要返回兼容的 JSON 或 XML 采集数据")
    }

    companion object {
        private const val IV_BYTES = 12

        /** Guards the credential store: a login's write and rollback, a logout, a read. */
        @JvmField
        val lock = Any()

        /** Holds the Keystore key that the stored Xtream accounts are encrypted with. */
        @JvmField
        val keys = ApiParser()

        private val httpClient = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
