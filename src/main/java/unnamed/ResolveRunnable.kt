package unnamed

import dev.belsara.app.MainActivity

class ResolveRunnable(
    private val activity: MainActivity?,
    private val key: String?,
    private val headers: Map<String, String>?,
    private val dependencies: AppDependencies?
) : suspend (WebRule, String) -> Pair<String, String> {
    constructor(activity: MainActivity, key: String, headers: Map<String, String>) : this(activity, key, headers, null)

    /** The rule client's page fetch for sites behind a challenge (ServiceFactory kind 2). */
    constructor(dependencies: AppDependencies, completion: Any?, kind: Byte) : this(null, null, null, dependencies)

    /**
     * Resolves the key with the given headers through the activity's repository.
     */
    suspend fun run(): Any? {
        val multiApi = activity!!.repository
        return multiApi.downloadText(key!!, headers!!)
    }

    /** Loads the page in the app's WebView loader, which passes the challenge; gives its HTML and final address. */
    override suspend fun invoke(site: WebRule, url: String): Pair<String, String> {
        val page = dependencies!!.resultCardFetcher.value.fetchPage(site, url) as Pair2<*, *>
        return Pair(page.first as String, page.second as String)
    }
}
