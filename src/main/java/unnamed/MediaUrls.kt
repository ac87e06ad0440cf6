package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.internal.publicsuffix.PublicSuffixDatabase

/** Address rules of the web page media capture. */
object MediaUrls {
    /**
     * Whether url and page belong to the same site: both http(s), with the same registrable
     * domain (eTLD+1), or the same host where the host has none (an IP address, localhost).
     */
    fun isSameSite(url: String, page: String): Boolean {
        val first = url.toHttpUrlOrNull() ?: return false
        val second = page.toHttpUrlOrNull() ?: return false
        if (first.host == second.host) return true
        val database = PublicSuffixDatabase.get()
        val firstSite = database.getEffectiveTldPlusOne(first.host) ?: return false
        return firstSite == database.getEffectiveTldPlusOne(second.host)
    }
}
