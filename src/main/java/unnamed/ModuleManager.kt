/*
 * Keeps the set of installed script modules for one root folder: their index file, script files,
 * stored settings, script runtimes and shared request clients. The constructor loads the index
 * into sources, and anything it cannot load goes either to pendingSources or to loadError; while
 * loadError is set, every index write is refused until reloadScripts rebuilds the index from the
 * scripts folder. Install, remove and refresh change sources first, then write the index, and put
 * the old entry back if that write fails. Only after the write succeeds do they clear proxies,
 * request-client data and cached runtimes. Calls into a module go through getRuntime, and their
 * arguments are built from stored settings overlaid with the caller's values.
 */
package unnamed

import java.io.File
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/**
 * rootDir holds the storage folder, the two JSON files and the scripts folder. clientConfig and
 * taskRunner are handed to every ScriptRuntime and script load this manager creates.
 */
class ModuleManager @JvmOverloads constructor(
    @JvmField val rootDir: File,
    val clientConfig: CacheSetting = CacheSetting(-1),
    val taskRunner: Task = Task { }
) {
    /** The form Java builds (ServiceFactory): clientConfig is left at its default (mask bit 2). */
    constructor(rootDir: File, taskRunner: Task, defaults: Int) :
        this(rootDir, CacheSetting(-1), if (defaults and 4 != 0) Task { } else taskRunner)

    // Per-module key/value storage. Secret fields of modules that report isBelsaraHost live here
    // under "__belsara.config.<field>", and reloadScripts also uses it for temporary recovery
    // keys.
    val storage = AnalyticsLogger(File(rootDir, "storage"))
    // Serializes install, remove, reload and the commit step of refreshModule, so their
    // check-then-write sequences on sources and the index do not interleave.
    val mutex = Mutex()
    // One live script runtime per module id. getRuntime creates them lazily; they are closed and
    // dropped when a module is removed or reinstalled, or when closeRuntimes runs.
    val runtimes = ConcurrentHashMap<String, ScriptRuntime>()
    // Request client used only by downloadText, separate from the per-module clients in
    // sharedEngines.
    val engine = JsonRequestClient()
    // Modules loaded and usable now, keyed by manifest id. Callers that later write it back
    // compare entries by identity (===) to detect a concurrent replacement.
    val sources = ConcurrentHashMap<String, ActivityHolder>()

    // Raw index entries whose scripts could not be loaded; kept so they survive rewrites of the index.
    @JvmField val pendingSources = ConcurrentHashMap<String, Any>()
    // Plain settings, stored under "<id>:<field>" for module-level fields and under
    // buildFunctionKey keys for catalog fields.
    val globalParams = JsonStores.open(File(rootDir, "global-parameters.json"))
    // Defaults 6: the reader checks writes and the label is the default "内容源".
    val moduleStore = RecoverableFile(File(rootDir, "modules.json"), null, null, Callback2 { text -> JSONArray(text as String) }, 6)
    // Set when the index could not be read at startup. While it is non-null, persistModules and
    // installScript throw, and only reloadScripts clears it.
    var loadError: String? = null

    init {
        // Any exception from reading or parsing the index lands in the catch below, so the manager
        // is still built with whatever entries had reached sources before the failure.
        try {
            // With neither the index nor its last good copy present, DispatchTask3 10 looks in the
            // scripts folder: a script left there fails the read, otherwise the index is empty.
            for (module in (moduleStore.readOrRecover(Task { JSONArray(DispatchTask3(this, 10.toByte()).run() as List<*>) }) as JSONArray).let { items ->
                (0 until items.length()).mapNotNull { index ->
                    val item = items.getJSONObject(index)
                    // The metadata string is parsed again on every load; its id also names the
                    // script file, through its md5 hash.
                    val manifest = ApiParser.parseModuleManifest(item.getString("metadata"))
                    val script = File(rootDir, "scripts/" + TextUtils2.md5(manifest.id) + ".js")
                    // An index entry whose script file is missing is kept as raw JSON rather than
                    // dropped, so serializeModules can write it back unchanged.
                    if (script.isFile) {
                        ActivityHolder(manifest, script.readText(), item.optString("sourceUrl"), item.optString("bundledRevision"))
                    } else {
                        pendingSources[manifest.id] = item
                        null
                    }
                }
            }) {
                sources[module.manifest.id] = module
            }
        } catch (e: Exception) {
            // A fixed message is used when the exception carries none, so loadError is never null
            // after a failure.
            loadError = e.message ?: "\u5185\u5bb9\u6e90\u7d22\u5f15\u8bfb\u53d6\u5931\u8d25"
        }
    }

    // Module ids in order of last getRuntime call, oldest first. It is declared after the init
    // block but only getRuntime uses it, so it is set before any call.
    val recentIds = LinkedHashSet<String>()

    fun persistModules() {
        // Refuses to write while loadError is set, so a failed or partial read never overwrites
        // the existing index file with a shorter list. reloadScripts clears loadError and uses
        // moduleStore.write directly.
        if (loadError != null) error("\u5185\u5bb9\u6e90\u7d22\u5f15\u5c1a\u672a\u6062\u590d\uff0c\u5df2\u963b\u6b62\u8986\u76d6\u539f\u8bb0\u5f55")
        // The written list is every loaded module plus the raw pending entries; see
        // serializeModules.
        moduleStore.write(serializeModules(sources.values.toList()))
    }

    // Merges the module-level settings with this catalog's own stored field values into one map.
    // Catalog fields whose id matches a module field are skipped, so for a shared id the
    // module-level value is the only one used. Only fields of the listed input types are read, and
    // keys with no stored value are left out.
    fun loadFieldValues(id: String, catalog: Catalog): LinkedHashMap<String, String> {
        val fields = getModule(id).manifest.globalParams
        val moduleFields = fields.map { it.id }.toSet()
        val functionKeys = catalog.fields.filter { field ->
            field.id !in moduleFields && field.type in listOf("input", "enumeration", "count", "folder", "text", "url", "secret", "number", "boolean")
        }.mapNotNull { field ->
            globalParams.get(buildFunctionKey(id, catalog, field.id))?.let { field.id to it.toString() }
        }.toMap()
        // Module-level values are inserted first, so they lead the map's iteration order.
        return linkedMapOf<String, String>().also { it.putAll(loadConfigValues(id, fields)); it.putAll(functionKeys) }
    }

    // Reads each field from wherever saveModuleConfig wrote it, and leaves out fields that have no
    // stored value.
    fun loadConfigValues(id: String, fields: List<FormField>): Map<String, String> {
        val values = fields.mapNotNull { field ->
            val raw = if (getModule(id).manifest.isBelsaraHost() && field.isSecret) storage.get(id).get("__belsara.config.${field.id}") else globalParams.get("$id:${field.id}")
            raw?.let { field.id to it.toString() }
        }
        return values.toMap()
    }

    // Removes a user-installed module under the mutex. An unknown id does nothing, and ids from
    // either built-in table are refused with IllegalArgumentException.
    suspend fun removeModule(id: String) {
        mutex.withLock {
            if (id in BuiltinSources.sources || id in BuiltinVideoSources.sources) {
                throw IllegalArgumentException("\u5185\u7f6e\u6e90\u4e0d\u80fd\u5220\u9664")
            }
            // The entry is taken out of sources before the index is written, so the written list
            // leaves it out. If the write throws, the same entry is put back and the error is
            // rethrown, and no files or caches have been touched yet.
            sources.remove(id)?.let {
                try {
                    persistModules()
                } catch (e: Exception) {
                    sources[id] = it
                    throw e
                }
                ProxyRegistry.clear(getCacheKey(id))
                // When no shared client exists for this module, a temporary one is built for the
                // same cache key just to clear its stored data.
                val requestClient = sharedEngines.remove(getCacheKey(id))
                (requestClient ?: JsonRequestClient(JsonRequestClient.fileWriter?.invoke(getCacheKey(id)) as ConfigStore?, getCacheKey(id))).clearAll()
                runtimes.remove(id)?.close()
                // The script file name is the md5 of the module id, the same rule the init block
                // and installScript use.
                File(rootDir, "scripts/" + TextUtils2.md5(id) + ".js").delete()
            }
        }
    }

    suspend fun fetchDetail(id: String, entry: MediaEntry, refresh: Boolean): List<MediaEntry> {
        // For example, an entry that already has a videoUrl returns as it is unless refresh is
        // true; an entry with no children and a blank videoUrl always goes to the script.
        if (!refresh && (entry.children.isNotEmpty() || !entry.videoUrl.isBlank())) return listOf(entry)
        val loaded = getRuntime(id)
        // Belsara hosts always call __wbDetail with the entry id. Other modules call loadDetail with
        // the link, and only if the script defines it.
        if (!getModule(id).manifest.isBelsaraHost() && !(loaded.getFlag("loadDetail", 80) as Boolean)) return listOf(entry)
        val method = if (getModule(id).manifest.isBelsaraHost()) "__wbDetail" else "loadDetail"
        val argument = if (getModule(id).manifest.isBelsaraHost()) entry.id else entry.link
        // The detail cache duration from the manifest and the refresh flag are passed through, so
        // a cached result may be returned when refresh is false.
        val raw = loaded.execute(method, JSONArray().put(argument), getModule(id).manifest.detailCacheDuration, refresh, priority = 80)
        return MediaEntry.parseItems(TextUtils2.parseJson(raw))
    }

    // Runs the first valid catalog's source function with merged settings and wraps each returned
    // stream in a binding whose reload re-runs this same call.
    suspend fun invokeFunction(id: String, request: MediaResourceRequest, params: Map<String, String>): Serializable {
        val module = getModule(id)
        // Only the first catalog that passes isValid is used; with none, the call fails with
        // IllegalStateException.
        val catalog = module.manifest.modules.firstOrNull { it.isValid() }
            ?: error("\u8fd9\u4e2a\u6a21\u5757\u6ca1\u6709\u58f0\u660e\u7247\u6e90\u63a5\u53e3")
        @Suppress("UNCHECKED_CAST")
        val input = request.toQueryMap() as Map<String, String>
        val configured = loadFieldValues(id, catalog) + params
        // Priority, lowest to highest: stored values, then params, then request values that are
        // not blank.
        val merged = configured + input.filterValues { !it.isBlank() }
        // Request keys whose value is blank and that nothing else supplies are still passed, as
        // blank. For example, input {q=""} with no stored or param q sends q="", while a stored
        // q="x" sends q="x".
        val values = buildRequestParams(module, catalog, input.filterKeys { it !in merged } + merged, 1, 0)
        val results = getRuntime(id).execute(catalog.source, JSONArray().put(JSONObject(values)), refresh = true, priority = 100)
        val parsed = buildSources(id, StreamSource.parseList(results)) {
            @Suppress("UNCHECKED_CAST")
            invokeFunction(id, request, params) as List<StreamSource>
        }
        return parsed
    }

    // An http(s) videoUrl becomes one default stream with no script call. Otherwise the catalog's
    // source function runs, or loadResource when no catalog is valid, but only if the script
    // defines that function.
    suspend fun loadResources(id: String, entry: MediaEntry, params: Map<String, String>): List<StreamSource> {
        if (entry.videoUrl.startsWith("https://") || entry.videoUrl.startsWith("http://")) {
            return buildSources(
                id,
                listOf(StreamSource("\u9ed8\u8ba4\u7ebf\u8def", entry.videoUrl, entry.description, entry.headers, entry.mimeType, entry.isLive, entry.isAudio, 0))
            ) { loadResources(id, entry, params) }
        }
        val module = getModule(id)
        val catalog = module.manifest.modules.find { it.isValid() }
        val method = if (catalog != null) catalog.source else "loadResource"
        val list = if (!(getRuntime(id).getFlag(method, 100) as Boolean)) {
            emptyList()
        } else {
            val input = mapOf("id" to entry.id, "link" to entry.link, "title" to entry.title)
            val values = if (catalog != null) {
                // Same priority as invokeFunction: stored values, then params, then non-blank id,
                // link and title.
                val merged = (loadFieldValues(id, catalog) + params) + input.filterValues { !it.isBlank() }
                buildRequestParams(module, catalog, input.filterKeys { it !in merged } + merged, 1, 0)
            } else {
                // Without a catalog no stored values are used: params override blank inputs, and
                // non-blank inputs override params.
                input.filterKeys { it !in params } + (params + input.filterValues { !it.isBlank() })
            }
            val results = getRuntime(id).execute(method, JSONArray().put(JSONObject(values)), priority = 100)
            StreamSource.parseList(results)
        }
        if (list.isNotEmpty()) {
            return buildSources(id, list) { loadResources(id, entry, params) }
        }
        if (!entry.videoUrl.startsWith("https://") && !entry.videoUrl.startsWith("http://")) return emptyList()
        return listOf(StreamSource("\u9ed8\u8ba4\u7ebf\u8def", entry.videoUrl, entry.description, entry.headers, entry.mimeType, entry.isLive, entry.isAudio, 0))
    }

    // Wraps each stream with a ProcessorBinding tied to the module, script file and request client
    // current at this moment. A later module reinstall, script change or client swap can then be
    // compared against these captured values.
    fun buildSources(id: String, list: List<StreamSource>, reload: suspend () -> List<StreamSource>): ArrayList<StreamSource> {
        val module = getModule(id)
        val script = File(rootDir, "scripts/" + TextUtils2.md5(id) + ".js")
        // File time and size are captured once, before the loop. The first check below compares
        // the file against these values, together with the module's identity in sources.
        val lastModified = script.lastModified()
        val length = script.length()
        val requestClient = getEngine(id)
        val result = ArrayList<StreamSource>(list.size)
        for (source in list) {
            val cacheKey = getCacheKey(id)
            // Each source gets its own client that does not follow redirects and has fixed timeouts.
            val client = requestClient.httpClient.newBuilder()
                .followRedirects(false)
                .followSslRedirects(false)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .callTimeout(40, TimeUnit.SECONDS)
                .build()
            val loader = ProcessorBinding(
                cacheKey,
                client,
                { script.lastModified() == lastModified && script.length() == length && sources[id] === module },
                { sources[id] === module && sharedEngines[getCacheKey(id)] === requestClient },
                { reload().firstOrNull { it.name == source.name } ?: source },
                requestClient::saveCookie,
                { getRuntime(id) }
            )
            // Every field but the binding is kept (mask bit 512 clear).
            result.add(StreamSource.`copy$default`(source, null, null, null, null, null, null, null, loader, null, false, null, null, null, 32255))
        }
        return result
    }

    // Convenience form of fetchPage that returns only the items list and drops the paging and
    // filter data.
    suspend fun callFunction(
        id: String,
        catalog: Catalog,
        map: Map<String, Any?>,
        page: Int = 1,
        offset: Int = 0,
        refresh: Boolean,
        timeout: Int = 10
    ): List<MediaEntry> {
        @Suppress("UNCHECKED_CAST")
        return fetchPage(id, catalog, map, page, offset, refresh, timeout).items as List<MediaEntry>
    }

    // Runs one page of a catalog's source function and turns the script's JSON result into a
    // ContentPage. The timeout argument is forwarded as the execute priority.
    suspend fun fetchPage(id: String, catalog: Catalog, map: Map<String, Any?>, page: Int, offset: Int, refresh: Boolean, timeout: Int = 10): ContentPage {
        val module = getModule(id)
        val input = buildRequestParams(module, catalog, map, page, offset)
        // catalog.rate is passed where the other calls pass a cache duration, alongside refresh.
        val results = getRuntime(id).execute(catalog.source, JSONArray().put(JSONObject(input)), catalog.rate, refresh, priority = timeout)
        val json = TextUtils2.parseJson(results)
        // "hasMore" is checked before "has_more". hasMore is null when the result is not an
        // object, when both keys are missing, or when they hold JSON null.
        val hasMore = when {
            json is JSONObject && json.has("hasMore") && !json.isNull("hasMore") -> json.getBoolean("hasMore")
            json is JSONObject && json.has("has_more") && !json.isNull("has_more") -> json.getBoolean("has_more")
            else -> null
        }
        val items = MediaEntry.parseItems(json)
        // Only enumeration fields that have options are kept, and for a repeated id only the first
        // one. filters stays null when the result has no "filters" array.
        val filters = (json as? JSONObject)?.optJSONArray("filters")?.let { array ->
            TextUtils2.toList(array).map { item -> AppHelpers.parseFormField(item as JSONObject) }.filter { it.type == "enumeration" && it.options.isNotEmpty() }.distinctBy { it.id }
        }
        // Defaults to the parsed item count. For example, a result {items:[a,b]} with no rawCount
        // gives 2.
        val rawCount = if (json is JSONObject) json.optInt("rawCount", items.size) else items.size
        val result = ContentPage(items, hasMore, rawCount, filters?.let { ArrayList(it) })
        return result
    }

    // Closes every cached runtime and empties the map; later getRuntime calls build fresh ones.
    fun closeRuntimes() {
        runtimes.values.forEach { it.close() }
        runtimes.clear()
    }

    // Turns modules into the index JSON array. Each entry holds the raw metadata and sourceUrl,
    // plus bundledRevision only when that is not blank.
    fun serializeModules(list: List<ActivityHolder>): String {
        val ids = list.map { it.manifest.id }.toSet()
        val items = list.map { module ->
            JSONObject().put("metadata", module.manifest.raw).put("sourceUrl", module.sourceUrl).also { item ->
                module.bundledRevision.takeUnless { it.isBlank() }?.let { item.put("bundledRevision", it) }
            }
        }.toMutableList<Any>()
        // Pending raw entries are appended after the loaded modules, except ids already present in
        // list. A loaded module therefore replaces its pending copy in the written index.
        items.addAll(pendingSources.filterKeys { it !in ids }.values)
        val result = JSONArray(items).toString()
        return result
    }

    // Fetches a URL as text through the manager's own client. A non-http(s) URL or a non-2xx
    // status is logged and gives null.
    suspend fun downloadText(url: String, headers: Map<String, String> = emptyMap(), maxResponseBytes: Int? = null): String? {
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            Logger2.invalidArgument("\u8bf7\u8f93\u5165 http \u6216 https \u5730\u5740")
            return null
        }
        // maxResponseBytes goes into the request only when one is given.
        val body = JSONObject().put("url", url).put("decodable", false).put("headers", JSONObject(headers)).also { if (maxResponseBytes != null) it.put("maxResponseBytes", maxResponseBytes) }
        val result = engine.execute(body, null, null)
        // A missing statusCode reads as 0 through optInt, so it counts as a failure.
        if (result.optInt("statusCode") in 200..299) return result.getString("data")
        Logger2.error("\u4e0b\u8f7d\u5931\u8d25\uff08HTTP " + result.optInt("statusCode") + "\uff09")
        return null
    }

    // Throws IllegalStateException for an id not in sources, including removed or pending modules.
    fun getModule(id: String): ActivityHolder = sources[id] ?: error("\u6a21\u5757\u5df2\u79fb\u9664")

    // Clients are shared across all managers through the companion map. The cache key includes the
    // root path, so two managers on different folders never share a client for the same id.
    fun getEngine(id: String): JsonRequestClient = sharedEngines.getOrPut(getCacheKey(id)) {
        JsonRequestClient(JsonRequestClient.fileWriter?.invoke(getCacheKey(id)) as ConfigStore?, getCacheKey(id))
    }

    // Asks the script to configure itself once with its current settings and stores the manifest
    // it returns. The script call runs outside the mutex; the commit then checks that the module
    // was not replaced in the meantime.
    suspend fun refreshModule(id: String): ActivityHolder {
        val current = getModule(id)
        val manifest = current.manifest
        // Only Belsara-hosted modules without catalogReady are reconfigured. saveModuleConfig resets
        // catalogReady to false so the next call configures again.
        if (!manifest.isBelsaraHost() || JSONObject(manifest.raw).optBoolean("catalogReady")) return current
        val config = loadConfigValues(id, manifest.globalParams)
        val raw = getRuntime(id).execute("__wbConfigure", JSONArray().put(JSONObject(config)), refresh = true)
        val refreshed = ApiParser.parseModuleManifest(raw)
        return mutex.withLock {
            // The identity check rejects the result when an install or another refresh swapped the
            // module while __wbConfigure was running.
            if (sources[id] !== current) {
                throw IllegalArgumentException("\u811a\u672c\u5df2\u66f4\u65b0\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u5185\u5bb9\u6e90")
            }
            val updated = ActivityHolder.copyWith(current, refreshed)
            sources[id] = updated
            try {
                persistModules()
            } catch (e: Exception) {
                // A failed index write restores the previous entry before rethrowing, so sources
                // keeps matching the file on disk.
                sources[id] = current
                throw e
            }
            updated
        }
    }

    suspend fun installBuiltinModules() {
        for ((id, file) in BuiltinSources.sources) {
            val script = DefaultParams.readAsset("modules/$file")
            // Reinstalls only when the stored source text differs from the bundled asset, or when
            // the id is not loaded.
            if (sources[id]?.source != script) {
                installScript(script, "", allowBuiltin = true)
            }
        }
    }

    suspend fun installBuiltinVideoModules() {
        for (id in BuiltinVideoSources.sources.keys) {
            val script = DefaultParams.readAsset("modules/video/" + BuiltinVideoSources.sources.getValue(id))
            // Built-in video modules are compared by the md5 of the asset text, which
            // installScript stores as bundledRevision when builtinId is given.
            if (sources[id]?.bundledRevision != TextUtils2.md5(script)) {
                installScript(script, "", allowBuiltin = true, builtinId = id)
            }
        }
    }

    // Keeps an encrypted script in its encrypted form for storage while the decrypted text is
    // parsed and validated.
    suspend fun importScript(script: String, sourceUrl: String, updateId: String? = null, category: String? = null): ActivityHolder {
        val storedScript = if (EncryptedScripts.isEncrypted(script)) script else null
        val plainScript = if (EncryptedScripts.isEncrypted(script)) EncryptedScripts.decrypt(script) else script
        // Checks for cancellation after decryption and before taking the mutex.
        TextUtils2.ensureActive(coroutineContext)
        return installScript(plainScript, sourceUrl, storedScript = storedScript, updateId = updateId, category = category)
    }

    // Validates, stores and registers one script under the mutex and returns the new holder.
    // Checks run in a fixed order, and nothing is written until all of them pass.
    suspend fun installScript(
        script: String,
        sourceUrl: String,
        allowBuiltin: Boolean = false,
        builtinId: String? = null,
        storedScript: String? = null,
        updateId: String? = null,
        category: String? = null
    ): ActivityHolder = mutex.withLock {
        if (loadError != null) {
            throw IllegalStateException("\u5185\u5bb9\u6e90\u7d22\u5f15\u5c1a\u672a\u6062\u590d\uff0c\u5df2\u963b\u6b62\u8986\u76d6\u539f\u8bb0\u5f55")
        }
        // Parsing uses the plain script; a null result fails the install with
        // IllegalStateException.
        val parsed = MediaUtils.loadScript(script, storage, taskRunner) ?: error("\u811a\u672c\u65e0\u6548")
        if (!allowBuiltin && (parsed.id in BuiltinSources.sources || parsed.id in BuiltinVideoSources.sources)) {
            throw IllegalArgumentException("\u5185\u7f6e\u6e90\u968f\u5e94\u7528\u66f4\u65b0\uff1b\u81ea\u5b9a\u4e49\u811a\u672c\u8bf7\u4f7f\u7528\u72ec\u7acb\u7684\u6e90 ID")
        }
        if (builtinId != null && parsed.id != builtinId) {
            throw IllegalArgumentException("\u5185\u7f6e\u5185\u5bb9\u6e90\u8eab\u4efd\u65e0\u6548")
        }
        if (updateId != null && updateId != parsed.id) {
            throw IllegalArgumentException("\u66f4\u65b0\u811a\u672c\u7684\u6e90 ID \u4e0e\u5df2\u5b89\u88c5\u5185\u5bb9\u6e90\u4e0d\u4e00\u81f4")
        }
        if (category != null && category != parsed.getSourceCategory()) {
            throw IllegalArgumentException("\u811a\u672c\u7c7b\u522b\u4e0e\u9009\u62e9\u7684\u7c7b\u522b\u4e0d\u4e00\u81f4")
        }
        val existing = sources[parsed.id]
        // An update needs an installed module with the same sourceUrl. If that module was removed,
        // existing is null, so the comparison fails too.
        if (updateId != null && existing?.sourceUrl != sourceUrl) {
            throw IllegalStateException("\u5185\u5bb9\u6e90\u5df2\u79fb\u9664\u6216\u8ba2\u9605\u5730\u5740\u5df2\u53d8\u66f4")
        }
        // A module stored encrypted can only be replaced by another encrypted script, meaning one
        // passed with storedScript.
        if (storedScript == null && existing != null && EncryptedScripts.isEncrypted(existing.source)) {
            throw IllegalArgumentException("\u6b64\u5185\u5bb9\u6e90\u5df2\u52a0\u5bc6\uff0c\u8bf7\u4f7f\u7528 BelsaRa \u52a0\u5bc6\u811a\u672c\u66f4\u65b0")
        }
        val stored = storedScript ?: script
        // bundledRevision is the md5 of the plain script for built-ins and empty for everything
        // else.
        val holder = ActivityHolder(parsed, stored, sourceUrl, if (builtinId != null) TextUtils2.md5(script) else "")
        val file = File(rootDir, "scripts/" + TextUtils2.md5(parsed.id) + ".js")
        // Previous script content, used to roll the file back if the index cannot be written.
        val previous = existing?.source
            ?: (if (pendingSources.containsKey(parsed.id) && file.isFile) file.readText() else null)
        // This is the last cancellation point; after it the file and the index are changed
        // together, or rolled back together.
        TextUtils2.ensureActive(coroutineContext)
        // Built-in installs with a builtinId write no script file.
        if (builtinId == null) ResultUtils.writeText(file, stored)
        sources[parsed.id] = holder
        try {
            persistModules()
        } catch (e: Exception) {
            // On a failed index write, both the sources entry and the script file go back to how
            // they were before this call.
            if (existing != null) sources[parsed.id] = existing else sources.remove(parsed.id)
            if (builtinId == null) {
                if (previous != null) file.writeText(previous) else file.delete()
            }
            throw e
        }
        // After the index is written, the pending copy is dropped and cached proxies, client data
        // and the old runtime are discarded, so the next getRuntime builds from the new script.
        pendingSources.remove(parsed.id)
        ProxyRegistry.clear(getCacheKey(parsed.id))
        sharedEngines[getCacheKey(parsed.id)]?.clearAll()
        runtimes.remove(parsed.id)?.close()
        holder
    }

    // Sorted by id so the order does not depend on the map's iteration order.
    fun listModules(): List<ActivityHolder> = sources.values.sortedWith(compareBy { it.manifest.id })

    // Stores module-level settings. When any value changed, it drops the module's cached results.
    // For modules that report isBelsaraHost it also clears proxies, clears client data on a
    // sensitive change, and resets catalogReady so refreshModule configures again.
    fun saveModuleConfig(id: String, map: Map<String, String>) {
        val current = getModule(id)
        val manifest = current.manifest
        // A key counts as changed when its stored value, as a string, differs from the new one, so
        // a key stored for the first time counts as changed.
        val changed = map.any { (key, value) -> readConfigValue(current, this, id, key)?.toString() != value }
        var secretChanged = false
        // The search stops at the first changed field that is secret, of type url, or whose name
        // matches the user-agent pattern. Changed keys that are not declared fields never count.
        sensitive@ for ((key, value) in map) {
            val previous = readConfigValue(current, this, id, key)
            if (previous?.toString() != value) {
                for (field in manifest.globalParams) {
                    if (field.id == key) {
                        if (field.isSecret || field.type == "url") {
                            secretChanged = true
                            break@sensitive
                        }
                        // matches() needs the whole name to match, case-insensitively:
                        // "User-Agent", "user_agent" and "UA" match, but "uaString" does not.
                        val pattern = Pattern.compile("(?i)user[_-]?agent|ua")
                        // The name tested is the "key" from nativeField JSON when there is one;
                        // otherwise it is the field id.
                        val name = if (!field.nativeField.isBlank()) JSONObject(field.nativeField).optString("key") else field.id
                        if (pattern.matcher(name).matches()) {
                            secretChanged = true
                            break@sensitive
                        }
                    }
                }
            }
        }
        // Every key in map is written, changed or not.
        for ((key, value) in map) {
            // Storage must match readConfigValue and loadConfigValues. Belsara secret fields go to
            // per-module storage; everything else goes to globalParams under "id:key".
            if (manifest.isBelsaraHost() && manifest.globalParams.any { it.id == key && it.isSecret }) {
                storage.get(id).put("__belsara.config.$key", value)
            } else {
                globalParams.put("$id:$key", value)
            }
        }
        if (changed) runtimes[id]?.evictOwnEntries()
        if (changed && manifest.isBelsaraHost()) {
            ProxyRegistry.clear(getCacheKey(id))
            if (secretChanged) getEngine(id).clearAll()
            // The reset goes onto the module held now, so a concurrent install or refresh is not
            // overwritten with a copy of the old one.
            sources.computeIfPresent(id) { _, module ->
                ActivityHolder.copyWith(module, ApiParser.parseModuleManifest(JSONObject(module.manifest.raw).put("catalogReady", false).toString()))
            }
            // Writing the index can throw while loadError is set; by then the new values have
            // already been stored.
            persistModules()
        }
    }

    // Splits one form's values. Module fields go through saveModuleConfig; catalog-only fields of
    // the listed types are stored under buildFunctionKey; any other keys are ignored.
    fun saveConfig(id: String, catalog: Catalog, map: Map<String, String>) {
        val moduleFields = getModule(id).manifest.globalParams.map { it.id }.toSet()
        saveModuleConfig(id, map.filterKeys { it in moduleFields })
        val functionFields = catalog.fields.filter { it.type in listOf("input", "enumeration", "count", "folder", "text", "url", "secret", "number", "boolean") }
            .map { it.id }
            .toSet() - moduleFields
        val functions = map.filterKeys { it in functionFields }
        var changed = false
        // Only values that differ from the stored ones are written, and cached results are evicted
        // only when something was written.
        for ((key, value) in functions) {
            val identity = buildFunctionKey(id, catalog, key)
            val previous = globalParams.get(identity)
            if (previous?.toString() != value) {
                globalParams.put(identity, value)
                changed = true
            }
        }
        if (changed) runtimes[id]?.evictOwnEntries()
    }

    // Returns the stored module-level values as a JSON object, keyed by each field's native key
    // when nativeField is set, and by the field id otherwise.
    fun getParamsJson(id: String): JSONObject {
        val fields = getModule(id).manifest.globalParams
        val values = loadConfigValues(id, fields)
        return fields.mapNotNull { field ->
            val value = values[field.id] ?: return@mapNotNull null
            // Unlike saveModuleConfig, getString is used here, so a nativeField without "key"
            // throws.
            val key = if (field.nativeField.isBlank()) field.id else JSONObject(field.nativeField).getString("key")
            key to value
        }.toMap().let { JSONObject(it) }
    }

    // Synchronized on the manager, so the recency list and the lazy creation below are not run by
    // two threads at once.
    @Synchronized
    fun getRuntime(id: String): ScriptRuntime {
        // Moving the id to the end keeps recentIds ordered oldest first.
        recentIds.remove(id)
        recentIds.add(id)
        // Every id except the three most recent is checked. Its entry stays while it has an open
        // runtime; otherwise it is removed from recentIds. For example, with five ids, the first
        // two are checked.
        recentIds.toList().dropLast(3).forEach { recentId ->
            runtimes[recentId]?.takeIf { !it.engine.isClosed } ?: recentIds.remove(recentId)
        }
        return runtimes.getOrPut(id) {
            val script = getModule(id).source
            val plainScript = if (EncryptedScripts.isEncrypted(script)) EncryptedScripts.decrypt(script) else script
            // The manifest lambda reads sources on each call, so the runtime sees the current
            // manifest, such as after refreshModule.
            ScriptRuntime(plainScript, storage.get(id), storage, taskRunner, getCacheKey(id), getEngine(id), clientConfig) { getModule(id).manifest }
        }
    }

    // Rebuilds the index from the scripts folder under the mutex, replaces sources with what it
    // finds, and clears loadError. Any exception aborts the reload before the index or sources
    // change.
    suspend fun reloadScripts() {
        mutex.withLock {
            // Files belonging to pending ids are left alone, because their index entries are still
            // kept.
            val skipped = pendingSources.keys.map { TextUtils2.md5(it) + ".js" }.toSet()
            val files = (File(rootDir, "scripts").listFiles() ?: emptyArray()).filter { it.extension == "js" }
            val recovered = ArrayList<ActivityHolder>()
            for (file in files) {
                TextUtils2.ensureActive(coroutineContext)
                var holder: ActivityHolder? = null
                if (file.name !in skipped) {
                    val text = file.readText()
                    val script = if (EncryptedScripts.isEncrypted(text)) EncryptedScripts.decrypt(text) else text
                    // Scripts with an unsupported host are skipped silently, while the checks
                    // below throw and abort the whole reload.
                    if (SourceParser.findUnsupportedHost(script, true) == null) {
                        // 2097152 bytes is 2 MiB, measured on the decrypted text in the platform
                        // default encoding.
                        if (script.toByteArray().size > 2097152) {
                            throw IllegalArgumentException("\u811a\u672c\u6587\u4ef6\u8fc7\u5927")
                        }
                        // The manifest is read through a temporary runtime whose storage key is
                        // derived from the script's hash. It is closed in the finally block even
                        // when reading fails.
                        val runtime = ScriptRuntime(script, storage.get("recovery-" + TextUtils2.md5(script)), storage, taskRunner, null)
                        val manifest = try {
                            loadManifestContinuation(runtime) as WidgetManifest? ?: error("\u811a\u672c\u672a\u58f0\u660e\u6a21\u5757\u4fe1\u606f")
                        } finally {
                            runtime.close()
                        }
                        // The file must be named after the md5 of the id it declares, which keeps
                        // the file-name rule used by init and installScript.
                        if (file.name != TextUtils2.md5(manifest.id) + ".js") {
                            throw IllegalArgumentException("\u811a\u672c\u8eab\u4efd\u4e0e\u6587\u4ef6\u4e0d\u5339\u914d")
                        }
                        // Built-in ids are not recovered here; they are left to the built-in
                        // installers.
                        if (manifest.id !in BuiltinVideoSources.sources && manifest.id !in BuiltinSources.sources) {
                            holder = ActivityHolder(manifest, text, "", "")
                        }
                    }
                }
                if (holder != null) recovered.add(holder)
            }
            val ids = recovered.map { it.manifest.id }.toSet()
            if (ids.size != recovered.size) throw IllegalArgumentException("\u811a\u672c\u8eab\u4efd\u91cd\u590d")
            // The index is written before sources changes, so a failed write leaves the in-memory
            // state untouched. Pending entries are still appended by serializeModules.
            moduleStore.write(serializeModules(recovered))
            sources.clear()
            for (module in recovered) {
                sources[module.manifest.id] = module
                pendingSources.remove(module.manifest.id)
            }
            loadError = null
        }
    }

    // Absolute, normalized root path, then ":" and the id, e.g. "/srv/mods:demo". It keys
    // sharedEngines, the proxy registry and each runtime.
    fun getCacheKey(id: String): String {
        return rootDir.absoluteFile.normalize().path + ":" + id
    }

    // Overlays the caller's map on the stored settings and hands both, with all fields, page and
    // offset, to CollectionUtils2.buildParams.
    fun buildRequestParams(module: ActivityHolder, catalog: Catalog, map: Map<String, Any?>, page: Int, offset: Int): LinkedHashMap<String, Any?> {
        val manifest = module.manifest
        val fields = manifest.globalParams + catalog.fields
        // The "home" surface uses only module-level settings, while other surfaces also get this
        // catalog's own stored fields.
        val configured = if (map["__wb_surface"] == "home") {
            loadConfigValues(manifest.id, manifest.globalParams)
        } else {
            loadFieldValues(manifest.id, catalog)
        }
        val values = buildMap {
            putAll(configured)
            putAll(map)
        }
        @Suppress("UNCHECKED_CAST")
        val params = CollectionUtils2.buildParams(fields, values, page, offset) as LinkedHashMap<String, Any?>
        return params
    }

    companion object {
        /**
         * Request clients shared by every manager instance, keyed by getCacheKey.
         */
        @JvmField
        val sharedEngines = ConcurrentHashMap<String, JsonRequestClient>()

        @JvmStatic
        fun buildFunctionKey(id: String, catalog: Catalog, field: String): String {
            // The NUL separator keeps name "ab" with source "c" apart from name "a" with source
            // "bc". A key then looks like "demo:function:<hash>:region".
            val source = TextUtils2.md5(StringBuilder(catalog.name).append('\u0000').append(catalog.source).toString())
            return "$id:function:$source:$field"
        }

        /**
         * Reads one setting from the same place saveModuleConfig writes it, so comparisons there
         * see the value actually stored.
         */
        @JvmStatic
        fun readConfigValue(module: ActivityHolder, manager: ModuleManager, id: String, field: String): Any? {
            val manifest = module.manifest
            if (manifest.isBelsaraHost() && manifest.globalParams.any { it.id == field && it.isSecret }) {
                return manager.storage.get(id).get("__belsara.config.$field")
            }
            return manager.globalParams.get("$id:$field")
        }
    }
}
