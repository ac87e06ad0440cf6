package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.webkit.CookieManager
import androidx.webkit.ProfileStore
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/**
 * The web sessions that sources keep in separate WebView profiles. prefs (also read as holder)
 * maps the SHA-256 of a source's key to the profile that holds its session; "<profile>:ua" keeps
 * the User-Agent the session was made with, "<key hash>:version" counts the changes of a
 * source's session and "<profile>:paths" lists the addresses whose cookies were written into a
 * profile. sharedState caches the cookie manager of each profile.
 */
class WebSessionStore(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("web_sessions", 0)

    @JvmField
    val holder: SharedPreferences = prefs

    @JvmField
    val sharedState: ConcurrentHashMap<String, CookieManager> = ConcurrentHashMap()

    @JvmField
    val pathCache: HashMap<String, MutableSet<String>> = HashMap()

    /** The cookie manager of a profile, which is made the first time it is asked for. */
    fun getCookieManager(profile: String): CookieManager = ActionTask(this, profile, 6.toByte()).invoke() as CookieManager

    /** The profile that holds the session of a site, or null when it has none. */
    fun getStoredValue(url: String): String? = prefs.getString(sha256Hex(url), null)

    fun getTimestamp(url: String): Long = prefs.getLong(sha256Hex(url) + ":version", 0L)

    /** Stores a finished session unless the site's session changed meanwhile; the profile it replaces is deleted. */
    fun saveSession(version: Long, url: String, profile: String, userAgent: String) = replaceSession(url, version, profile, userAgent)

    /** Forgets the session of a source; a setup still running for it fails (内容源已更新). */
    fun clear(url: String) = replaceSession(url, null, null, null)

    /**
     * Puts profile (none when null) as the session of url and counts the change; with a version, only
     * while the session is still at that version. The profile it replaces is deleted.
     */
    private fun replaceSession(url: String, version: Long?, profile: String?, userAgent: String?) {
        val key = sha256Hex(url)
        val previous = synchronized(this) {
            if (version != null) check(getTimestamp(url) == version) { "内容源已更新" }
            val old = prefs.getString(key, null)
            prefs.edit()
                .apply { if (profile == null) remove(key) else putString(key, profile).putString("$profile:ua", userAgent) }
                .putLong("$key:version", getTimestamp(url) + 1)
                .apply { if (old != null && old != profile) remove("$old:ua").remove("$old:paths") }
                .commit()
            old
        }
        if (previous != null && previous != profile) notifyChanged(previous)
    }

    /** Deletes a profile that no session uses any more, with its cookies. */
    fun notifyChanged(profile: String) {
        sharedState.remove(profile)
        synchronized(pathCache) { pathCache.remove(profile) }
        runCatching { ProfileStore.getInstance().deleteProfile(profile) }
    }

    /** Notes that cookies for url were written into a profile, so a later move of the session takes them along. */
    fun addPath(profile: String, url: String) {
        synchronized(pathCache) {
            val paths = pathCache.getOrPut(profile) {
                (prefs.getStringSet("$profile:paths", emptySet()) ?: emptySet()).toMutableSet()
            }
            if (paths.add(url)) prefs.edit().putStringSet("$profile:paths", HashSet(paths)).apply()
        }
    }

    /**
     * Carries the cookies of the session in profile from over to profile to: those of the given
     * addresses and those found under the other addresses recorded for it.
     */
    suspend fun loadPaths(from: String?, to: String?, urls: Set<String>?): Any {
        val source = getCookieManager(from!!)
        val target = getCookieManager(to!!)
        for (url in urls!!) {
            source.getCookie(url)?.split(';')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { target.setCookie(url, it) }
        }
        for (imported in CookieMigrator(this, from, urls).run()) {
            target.setCookie(imported.path, imported.cookie)
        }
        target.flush()
        return Unit
    }

    companion object {
        @JvmStatic
        fun sha256Hex(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
