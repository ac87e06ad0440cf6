/*
 * Runs one attempt to set up a web session for url inside a newly named WebView profile, then
 * confirms it with a native request. invoke requires MULTI_PROFILE support and a live foreground
 * activity, and on the main thread it sweeps stale prefixed profiles once per host. It seeds the
 * new profile either from a stored session's paths or from cookies copied out of sessionSource.
 * After host.openWebSession returns, the check must pass, and the store timestamp,
 * sessionSource.version and the activity must be unchanged before the session is saved. If the run
 * exits before saving, the new profile name is passed to store.notifyChanged.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Looper
import androidx.webkit.ProfileStore
import androidx.webkit.WebViewFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.UUID
import java.util.regex.Pattern

/**
 * config must always hold a check object with contains. It also needs url, check.url and both
 * origin arrays when a stored session exists, because the org.json getters throw on missing keys.
 */
internal class WebSessionSetup(private val host: PlayCallback, private val url: String, private val sessionSource: JsonRequestClient, private val config: JSONObject) {
    suspend operator fun invoke(): JSONObject {
        val store = host.sessionStore
        var currentProfileName: String? = null
        var succeeded = false

        try {
            val activityManager = host.activityTracker

            if (!WebViewFeature.isFeatureSupported(WebViewFeature.MULTI_PROFILE)) {
                BrowserTaskSupport.throwBrowserError("UNSUPPORTED", "当前 WebView 不支持按源隔离的网页会话，请更新系统 WebView", null)
            }

            val activity = activityManager.get()?.takeIf { !it.isFinishing && !it.isDestroyed } ?: BrowserTaskSupport.throwBrowserError("CANCELLED", "请将应用留在前台", null)

            if (!host.staleProfilesCleared) {
                // This throws IllegalStateException off the main thread. The flag is set only
                // after the sweep finishes, so a failed sweep runs again on the next call.
                check(Looper.myLooper() == Looper.getMainLooper())
                // Delete "belsara-" profiles that no stored session refers to any more
                if (WebViewFeature.isFeatureSupported(WebViewFeature.MULTI_PROFILE)) {
                    val fingerprintRegex = Pattern.compile("[a-f0-9]{64}")
                    val raw = (store.holder as SharedPreferences).all
                    // Stored sessions are preference entries keyed by 64-character lowercase hex
                    // strings, with profile names as String values. Values that are not Strings
                    // are dropped.
                    val currentHeldProfiles = raw.filterKeys { fingerprintRegex.matcher(it).matches() }.values.mapNotNull { it as? String }.toSet()
                    val allAvailableProfiles = ProfileStore.getInstance().allProfileNames
                    allAvailableProfiles.filter { profileName -> profileName.startsWith("belsara-") && !currentHeldProfiles.contains(profileName) }.forEach { profileName ->
                        store.notifyChanged(profileName)
                    }
                }
                host.staleProfilesCleared = true
            }

            // This timestamp is compared again after the check, so any change to the stored data
            // during the visit cancels the attempt.
            val currentVersion = store.getTimestamp(url)
            // A fresh profile is created on every attempt: "belsara-", the SHA-256 hex of the url,
            // then a random UUID. A failed run therefore never touches the profile of the stored
            // session.
            val sessionExpired = "belsara-" + WebSessionStore.sha256Hex(url) + "-" + UUID.randomUUID()
            currentProfileName = sessionExpired

            val cookieJarHandle = ActionHost(store, sessionExpired)
            // The version is snapshotted here. A different value after the check means the native
            // session changed mid-run, and the result is rejected.
            val signature = sessionSource.version.get()
            val oldSessionSignature = store.getStoredValue(url)
            if (oldSessionSignature != null) {
                val originUrls = arrayOf(config.getString("url"), config.getJSONObject("check").getString("url"))
                // Each origin array entry gets a trailing slash, so an entry x becomes x/. The two
                // configured URLs are used as they are.
                val urlSet = originUrls.toSet() + listOf("navigationOrigins", "resourceOrigins").flatMap { key ->
                    config.getJSONArray(key).let { array -> (0 until array.length()).map { "${array.getString(it)}/" } }
                }
                store.loadPaths(oldSessionSignature, sessionExpired, urlSet)
            } else {
                withContext(Dispatchers.IO) { sessionSource.copyCookiesTo(cookieJarHandle) }
            }
            val refreshedUA = oldSessionSignature?.let { (store.holder as SharedPreferences).getString("$it:ua", null) }
            // This works on a reparsed copy, so the caller's config never gains the stored
            // userAgent. An explicit userAgent in config wins. A stored one is used only if it is
            // non-blank, at most 1024 characters, and has no control characters or DEL.
            val updatedConfig = JSONObject(config.toString()).also { configJson ->
                if (!configJson.has("userAgent") && refreshedUA?.isBlank() == false) {
                    if (refreshedUA.length > 1024 || refreshedUA.any { it < ' ' || it == '\u007f' }) BrowserTaskSupport.throwBrowserError("INVALID_RESPONSE", "已保存网页会话的 User-Agent 无效", null)
                    configJson.put("userAgent", refreshedUA)
                }
            }
            val webResult = host.openWebSession(activity, url, updatedConfig, sessionExpired)
            val checkConfig = config.getJSONObject("check")
            // Native request against the check URL using the cookies of the new profile
            val checkResult = withContext(Dispatchers.IO) { sessionSource.runCheck(checkConfig, webResult, cookieJarHandle) }

            val responseData = checkResult.optString("data")
            val statusCode = checkResult.optInt("statusCode")
            // Success needs a 200–299 status and data that contains check.contains
            // case-sensitively. If notContains is non-empty, data must also lack it. For example,
            // status 302 fails even when the text matches.
            val matchedSuccess = statusCode in 200..299 && responseData.contains(checkConfig.getString("contains"), false) && checkConfig.optString("notContains").takeIf { it.isNotEmpty() }?.let { !responseData.contains(it, false) } ?: true
            if (!matchedSuccess) BrowserTaskSupport.throwBrowserError("SESSION_SYNC_FAILED", "网页已完成，但原生请求未取得预期内容", null)
            withContext(Dispatchers.IO) { host.flushCookies(sessionExpired) }

            // Nothing may have changed while the web page was open
            val latestDataVersion = store.getTimestamp(url)
            if (latestDataVersion != currentVersion) BrowserTaskSupport.throwBrowserError("CANCELLED", "内容源已更新", null)
            if (sessionSource.version.get() != signature) BrowserTaskSupport.throwBrowserError("SESSION_CHANGED", "验证期间网络会话发生更新，请重试", null)
            if (activityManager.get() != activity || activity.isFinishing || activity.isDestroyed) BrowserTaskSupport.throwBrowserError("CANCELLED", "应用已离开前台", null)
            // The session is saved with the timestamp read at the start, which the comparison
            // above has shown to be equal to the latest one.
            host.sessionStore.saveSession(currentVersion, url, sessionExpired, webResult.getString("userAgent"))
            succeeded = true
            return webResult.put("cookiesSynced", true).put("nativeChecked", true)
        } finally {
            // Every throw lands here, including cancellations and check failures. The profile name
            // is null only when the failure came before the name was generated.
            if (!succeeded) {
                currentProfileName.takeIf { it != null }?.let { store.notifyChanged(it) }
            }
        }
    }

}
