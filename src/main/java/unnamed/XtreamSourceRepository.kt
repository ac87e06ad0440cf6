/*
 * Manages Xtream sources on top of a playlist store: it encrypts login credentials into private
 * preferences, rebuilds channel URLs from them, and refreshes or gathers channels across all
 * stored sources. login fetches the live list first, then writes the encrypted credentials and
 * saves the source while holding VodApiClient.lock; if saving fails, it restores the previous
 * entry. loadChannels decrypts the stored credentials to build playback and timeshift URLs. An
 * Xtream source with no stored credentials comes back with empty channel lists. loadCatalogue
 * walks repository.sources and leaves out results for sources removed while it ran.
 */
package unnamed

import android.content.Context
import android.util.Base64
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import org.json.JSONObject

class XtreamSourceRepository(context: Context, val repository: PlaylistSourceStore) {
    val credentialStore = VodApiClient()
    val sessionClient = XtreamClient()

    init {
        // Every credential read and write in this class goes through this preferences file, so
        // prefs must be set before any other member touches credentialStore.
        credentialStore.prefs = context.applicationContext.getSharedPreferences("xtream_login_encrypted", Context.MODE_PRIVATE)
    }

    suspend fun login(host: String, credentials: Credentials, name: String, subscription: M3uSource?): M3uSource {
        val endpoint = FlowState.from(host, credentials)
        // The id derived from the new endpoint must equal the existing subscription's id;
        // otherwise this fails with IllegalArgumentException before any network call.
        require(subscription == null || subscription.id == endpoint.id()) {
            "请输入原订阅账号。切换账号请新增订阅。"
        }

        // The live list is fetched before anything is stored, so a failed fetch leaves the stored
        // credentials untouched.
        val session = sessionClient.buildM3u(endpoint, subscription?.userAgent ?: "") ?: error("无法读取 Xtream 直播列表")
        coroutineContext.ensureActive()
        val id = subscription?.id ?: endpoint.id()
        val serverUrl = endpoint.http.toString()
        val prefs = credentialStore.prefs
        // The lock is held across encryption, commit and addSource, so logout or another login
        // cannot run between the write and a possible restore.
        synchronized(VodApiClient.lock) {
            val previous = prefs.getString(id, null)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // In encrypt mode without parameters, GCM init generates a fresh random IV, which is
            // why the IV is read back from the cipher and stored.
            cipher.init(Cipher.ENCRYPT_MODE, VodApiClient.keys.getOrCreateKey())
            // The source id and server are bound to the ciphertext as associated data
            cipher.updateAAD("$id\n$serverUrl".toByteArray())
            val payload = JSONObject()
                .put("username", credentials.username)
                .put("password", credentials.password)
                .toString()
                .toByteArray()
            // Stored as a leading 1 byte, the IV and then the ciphertext
            val header = byteArrayOf(1) + cipher.iv
            // doFinal returns the ciphertext with the GCM tag appended, and NO_WRAP keeps the
            // Base64 string on a single line.
            val encoded = Base64.encodeToString(header + cipher.doFinal(payload), Base64.NO_WRAP)
            // commit writes synchronously and returns false on failure, so a failed write stops
            // the login before the source is added.
            if (!prefs.edit().putString(id, encoded).commit()) {
                throw IllegalStateException("无法保存 Xtream 账号")
            }
            return try {
                repository.addSource(endpoint, session, name, subscription)
            } catch (e: Exception) {
                // Put the previous credentials back when the source could not be saved
                if (!prefs.edit().putString(id, previous).commit()) {
                    throw IllegalStateException("保存订阅失败，账号需重新绑定")
                }
                throw e
            }
        }
    }

    fun logout(id: String) {
        synchronized(VodApiClient.lock) {
            credentialStore.prefs.edit().remove(id).apply()
        }
    }

    fun isSourceSaved(source: M3uSource): Boolean =
        !source.xtream || credentialStore.prefs.contains(source.id)

    fun loadChannels(s: M3uSource): ArrayList<M3uChannelRef> {
        val baseUrl = repository.resolveTitle(s)
        val static = repository.loadChannels(baseUrl)
        if (!baseUrl.xtream) return ArrayCopies.withSource(baseUrl, static)
        val stored = credentialStore.readCredentials(baseUrl)
            ?: return ArrayCopies.withSource(baseUrl, static.map { it.copy(channels = emptyList()) })
        val endpoint = FlowState.from(baseUrl.url, stored)
        val credentials = endpoint.credentials
        // The xmltv.php URL carries the username and password as query parameters and becomes the
        // bridged source's URL.
        val credentialPlaybackUrl = endpoint.http.newBuilder().apply {
            addPathSegment("xmltv.php")
            addQueryParameter("username", credentials.username)
            addQueryParameter("password", credentials.password)
        }.build().toString()
        val bridgedSource = M3uSource.copy(baseUrl, null, credentialPlaybackUrl, null, false, 0x8a0)
        return ArrayCopies.withSource(
            bridgedSource,
            static.map { item ->
                val duration = baseUrl.xtreamZone
                // Items whose id is not a stream id keep their entry but lose all their channels.
                val id = item.id.takeIf { FlowState.isStreamId(it) }
                    ?: return@map item.copy(channels = emptyList())
                item.copy(
                    channels = item.channels.mapNotNull { channel ->
                        val suffix = channel.url.substringAfterLast('.')
                        // For a URL ending in "/123.ts" the suffix is "ts". A URL with no dot
                        // yields the whole string, which is kept only if FlowState.liveExtensions
                        // contains it.
                        if (suffix !in FlowState.liveExtensions) return@mapNotNull null
                        val playbackUrl = endpoint.http.newBuilder().apply {
                            addPathSegment("live")
                            addPathSegment(credentials.username)
                            addPathSegment(credentials.password)
                            addPathSegment("$id.$suffix")
                        }.build().toString()
                        // Timeshift applies only when the channel has a positive duration and the
                        // source's time zone is one of FlowState.timezones.
                        val timeshift =
                            if (channel.duration > 0 && duration in FlowState.timezones) {
                                endpoint.http.newBuilder().apply {
                                    addPathSegment("timeshift")
                                    addPathSegment(credentials.username)
                                    addPathSegment(credentials.password)
                                }.build().toString().let { timeshiftBaseUrl ->
                                    TimeTokenFormatter(false, "$timeshiftBaseUrl/{duration:60}/{utc:Y-m-d:H-M}/$id.$suffix", channel.duration, 0L, duration)
                                }
                            } else null
                        // The placeholder stream URL is replaced by the playback URL,
                        // "live/<username>/<password>/<id>.<suffix>".
                        channel.copy(url = playbackUrl, timeshift = timeshift)
                    },
                )
            },
        )
    }

    suspend fun refreshSource(source: M3uSource, fetcher: MediaCallback): M3uSource {
        if (source.xtream) {
            val credentials = credentialStore.readCredentials(source) ?: error("请先绑定 Xtream 账号")
            val endpoint = FlowState.from(source.url, credentials)
            val session = sessionClient.buildM3u(endpoint, source.userAgent) ?: error("无法读取 Xtream 直播列表")
            coroutineContext.ensureActive()
            return repository.addSource(endpoint, session, source.title, source)
        }
        // Non-Xtream sources are refetched from their own URL with their user-agent header.
        val body = fetcher.fetch(source.url, source.withUserAgentHeader(emptyMap<String, String>()))
        coroutineContext.ensureActive()
        // checkUnchanged and createSource run under the repository's monitor so that the check and
        // the replacement happen together.
        return synchronized(repository) {
            repository.checkUnchanged(source)
            if (source.xtream) throw IllegalStateException("Check failed.")
            repository.createSource(body, source.url, source.title, source.id)
        }
    }

    suspend fun loadCatalogue(): ChannelSnapshot {
        val all = ArrayList<M3uChannelRef>()
        val failed = ArrayList<M3uSource>()
        repository.sources.forEach { source ->
            coroutineContext.ensureActive()
            try {
                all += loadChannels(source)
            } catch (t: CancellationException) {
                throw t
            } catch (t: Exception) {
                // Only report sources that were not removed in the meantime
                if (repository.sources.any { entry -> entry.id == source.id }) {
                    failed += source
                }
                DebugLog.logError("m3u.catalogue_read", "", t)
            }
        }

        // Sources can be removed while the loop runs, so both lists are filtered again against the
        // ids present at the end.
        val current = repository.sources.mapTo(HashSet()) { it.id }
        val keptSources = all.filterTo(ArrayList()) { source -> source.source.id in current }
        val keptFailed = failed.filterTo(ArrayList()) { source -> source.id in current }
        return ChannelSnapshot(keptSources, keptFailed)
    }
}
