/*
 * Loads pages for a JSON-configured site rule and turns them into listings, episode groups, scores
 * and a playable stream. search, detail and parsePlayUrl all fetch through fetchHtml. When the
 * rule sets cf_flag and a callback is available, fetchHtml hands the URL to the browser or
 * cookieStore callback. Otherwise it sends a JSON request through the shared JsonRequestClient,
 * and either way it mirrors the response into cacheDir. Each fetched page is parsed by
 * HtmlMediaMatcher and queried with selectors read from fixed keys of the rule's JSON. Non-2xx
 * responses become HttpException2 through checkHttpStatus, and pages that look like verification
 * walls or unexpected empty listings raise error().
 */
package unnamed

import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.collections.immutable.toImmutableList
import okio.ByteString.Companion.decodeBase64
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import org.w3c.dom.Node

// 站点客户端
// @JvmWildcard: a Kotlin class of these suspend types (ActivityFetchCoroutine, ResolveRunnable)
// declares Pair<? extends String, ? extends String>, which Java passes here only with the wildcards.
class RuleSiteClient(
    private val cacheDir: File? = null,
    private val browser: (suspend (WebRule, String, Boolean) -> Pair<@JvmWildcard String, @JvmWildcard String>?)? = null,
    private val cookieStore: (suspend (WebRule, String) -> Pair<@JvmWildcard String, @JvmWildcard String>)? = null
) {
    /** The form Java builds (ActivityActionTask): defaults is the compiler's mask; every default is null. */
    constructor(
        cacheDir: File?,
        browser: (suspend (WebRule, String, Boolean) -> Pair<@JvmWildcard String, @JvmWildcard String>?)?,
        cookieStore: (suspend (WebRule, String) -> Pair<@JvmWildcard String, @JvmWildcard String>)?,
        defaults: Int,
    ) : this(cacheDir, browser, cookieStore)

    /**
     * One client instance is reused by fetchData and fetchHtml for every request this object
     * makes.
     */
    private val httpClient = JsonRequestClient()

    /**
     * Fetches one listing or search page and returns its entries with a flag for further pages. It
     * throws when the rule lacks search, or when an empty page looks blocked or is not a confirmed
     * empty search.
     */
    @Suppress("unused")
    suspend fun search(
        site: WebRule,
        categoryIndex: Int,
        page: Int,
        keyword: String,
        useBrowser: Boolean
    ): SearchResult {
        // A blank keyword means category browsing: the URL comes from the rule's category page,
        // and the rest of the method reads the non-search keys (prefix vod).
        val url = if (keyword.isBlank()) {
            site.getPageUrl(categoryIndex, page)
        } else {
            // A keyword on a rule without search_flag, or with a blank template for the requested
            // page, throws IllegalArgumentException.
            if (!site.json.optBoolean("search_flag")) {
                throw IllegalArgumentException("该规则没有提供搜索")
            }
            // Page 1 and later pages use separate templates, so page 3, for example, reads
            // search_url_other_page.
            val templateKey = if (page == 1) "search_url_first_page" else "search_url_other_page"
            val template = JsonUtils.getString(site.json, templateKey, "")
            if (template.isBlank()) {
                throw IllegalArgumentException("该规则没有提供搜索分页")
            }
            val encoded = URLEncoder.encode(keyword, "UTF-8")
            // For example, keyword "a b" on page 2 turns ".../s?wd={wd}&p={pg}" into
            // ".../s?wd=a+b&p=2", because URLEncoder encodes spaces as plus signs.
            val searchUrl = template.replace("{wd}", encoded).replace("{pg}", page.toString())
            RegexUtil.resolveUrl(searchUrl, "")
        }
        // finalUrl is the address reported after the fetch, and it is the base for relative links
        // and images.
        val fetched = fetchHtml(site, url, useBrowser)
        val html = fetched.first
        val finalUrl = fetched.second
        val searchMode = keyword.isNotBlank()
        val json = site.json
        val re = HtmlMediaMatcher()
        val doc = HtmlMediaMatcher.parseHtml(html)
        val prefix = if (searchMode) "search_vod" else "vod"
        // The node selector is keyed by prefix, so search pages use search_vod_node and listings
        // use vod_node; at most 500 matched nodes are read.
        val elements = re.selectNodes(doc, JsonUtils.getString(json, prefix + "_node", "")).take(500)
        val entries = elements.map { node ->
            val title = re.selectText(node, JsonUtils.getString(json, prefix + "_title", ""))
            val link = re.selectLink(site, node, prefix + "_link", finalUrl)
            val scoreInfo = re.selectScore(
                node,
                JsonUtils.getString(json, prefix + "_score", ""),
                JsonUtils.getString(json, if (searchMode) "search_douban_score" else "douban_score", "")
            )
            // Nodes without a title or link are dropped, and distinctBy keeps only the first entry
            // for each id. The live flag is set only when is_live is the JSON boolean true.
            if (title.isBlank() || link.isBlank()) null else MediaEntry(
                link, "web-rule", title, re.selectText(node, JsonUtils.getString(json, if (searchMode) "search_vod_info" else "vod_info", "")),
                link, re.selectLink(site, node, prefix + "_image", finalUrl), scoreInfo.score, scoreInfo.source, json.opt("is_live") == true,
                262144
            )
        }.filterNotNull().distinctBy { entry -> entry.id }
        // An empty list is classified before returning: a visible challenge element or a block
        // phrase raises an error, and on page 1 only a search page proven empty is accepted.
        if (entries.isEmpty()) {
            val blockFragments = HttpStatusCodes.blockTexts
            val challengeSelector = "#slg-box,#challenge-stage,#cf-challenge-running,#challenge-form,iframe[src*=captcha]"
            val document = Jsoup.parse(html)
            val challengeElements = document.select(challengeSelector)
            if (challengeElements.isNotEmpty()) {
                // A challenge counts only if neither it nor any of its ancestors is hidden
                val keepChallengeBlock = challengeElements.any { element ->
                    val candidates = listOf(element) + element.parents()
                    // An element counts as hidden if it or any ancestor has the hidden attribute,
                    // aria-hidden="true", or an inline display:none. Spaces are removed first, so
                    // "display: none" also counts.
                    if (candidates.isEmpty()) true else candidates.all { candidate ->
                        !candidate.hasAttr("hidden") &&
                            candidate.attr("aria-hidden") != "true" &&
                            !candidate.attr("style").replace(" ", "").contains("display:none", true)
                    }
                }
                if (keepChallengeBlock) {
                    error("网站需要完成验证后才能继续加载。")
                }
            }
            // Only the title and the first two h1 headings are checked. The text is lowercased
            // before the substring test against HttpStatusCodes.blockTexts.
            val pageText = (document.title() + " " + document.select("h1").take(2).joinToString(" ") { it.text() })
                .lowercase(Locale.ROOT)
            if (blockFragments.any { fragment -> pageText.contains(fragment) }) {
                error("网站需要完成验证后才能继续加载。")
            }
            // An empty later page simply ends paging. An empty page 1 is an error unless it is a
            // search whose emptiness is confirmed below, so an empty category listing always fails
            // here.
            if (page == 1) {
                // True when the last step of the node selector matches nodes that are all empty
                val emptyNodesMatched = if (searchMode) run {
                    val nodeSelector = JsonUtils.getString(json, prefix + "_node", "")
                    // The scan finds the last '/' outside quotes and brackets, treating a '//'
                    // pair as one separator; a top-level '|' gives up with false. For example,
                    // //div[@class='x/y']/a puts lastSlash at "/a" and ignores the quoted slash.
                    var lastSlash = -1
                    var quote = '\u0000'
                    var depth = 0
                    var index = 0
                    while (index < nodeSelector.length) {
                        val ch = nodeSelector[index]
                        if (quote != '\u0000') {
                            if (ch == quote) quote = '\u0000'
                        } else if (ch == '"' || ch == '\'') {
                            quote = ch
                        } else if (ch == '/') {
                            if (depth == 0) {
                                lastSlash = index
                                if (index + 1 < nodeSelector.length && nodeSelector[index + 1] == '/') {
                                    index++
                                }
                            }
                        } else if (ch == '[') {
                            depth++
                        } else if (ch == ']') {
                            depth--
                        } else if (ch == '|' && depth == 0) {
                            return@run false
                        }
                        index++
                    }
                    // A single leading slash is doubled so the step searches the whole document:
                    // "/a" becomes "//a".
                    val lastStep = nodeSelector.drop(if (lastSlash < 0) 0 else lastSlash).trim()
                        .let { step -> if (step.startsWith("/") && !step.startsWith("//")) "/$step" else step }
                    if (lastStep.isBlank()) return@run false
                    val nodes = re.selectNodes(doc, lastStep)
                    // A node is empty when it has only blank text and no element children. At
                    // least one node must match, and every matched node must be empty.
                    nodes.isNotEmpty() && nodes.none { node ->
                        val text = node.textContent ?: ""
                        !text.isBlank() || (0 until node.childNodes.length).any { childIndex ->
                            node.childNodes.item(childIndex).nodeType == Node.ELEMENT_NODE
                        }
                    }
                } else false
                val confirmedEmpty = searchMode && (emptyNodesMatched || run {
                    // A fresh parse is used because script, style, noscript and template elements
                    // are removed before the text is read.
                    val cleaned = Jsoup.parse(html)
                    cleaned.select("script,style,noscript,template").forEach { it.remove() }
                    val hintText = cleaned.select("[class*=empty],[class*=no-result],[class*=not-found],[id*=empty],[role=status]")
                        .joinToString(" ") { it.text() }
                    // Whole-body text is used only for pages of 600 characters or less; longer
                    // pages depend on the empty, no-result, not-found or status hint elements.
                    val bodyText = cleaned.body().text().takeIf { it.length <= 600 } ?: ""
                    // The pattern is case-insensitive. It accepts a Chinese no-result phrase
                    // followed by a result noun, with optional qualifiers between, or English
                    // forms such as "no matching results found" or "nothing found".
                    Regex("(?i)(?:没有找到|未找到|找不到|没有搜索到|未搜索到|暂无|没有)\\s*(?:(?:任何|相关|匹配|符合条件|可用|的)\\s*)*(?:搜索结果|结果|影片|视频|内容|数据|记录)|(?:no (?:matching )?(?:results|movies|videos|items|content)(?: found)?|nothing found)")
                        .containsMatchIn("$hintText $bodyText")
                })
                if (!confirmedEmpty) {
                    error("网页没有匹配到影片。网站可能需要验证，或采集规则已失效；可打开网页检查。")
                }
            }
        }
        // For listings, paging is assumed if any category has url1. The next-page template checked
        // below is the current category's url1, so both must be present.
        val hasPaging = if (!searchMode) {
            val categories = JsonUtils.toObjectList(json.getJSONArray("category"))
            categories.any { category -> !JsonUtils.getString(category as JSONObject, "url1", "").isBlank() }
        } else {
            !JsonUtils.getString(json, "search_url_other_page", "").isBlank()
        }
        val nextTemplate = if (searchMode) {
            JsonUtils.getString(json, "search_url_other_page", "")
        } else {
            JsonUtils.getString(json.getJSONArray("category").getJSONObject(categoryIndex), "url1", "")
        }
        // For example, a search with entries and a non-blank search_url_other_page reports more
        // pages, while an empty result never does.
        val hasMore = entries.isNotEmpty() && hasPaging
        return SearchResult(entries, hasMore && !nextTemplate.isBlank())
    }

    /**
     * Builds episode groups, a score, a backdrop and the page's links from an entry's detail page.
     */
    @Suppress("unused")
    suspend fun detail(site: WebRule, entry: MediaEntry): EpisodeGroupList {
        // Detail pages are always fetched without forcing the browser.
        val fetched = fetchHtml(site, entry.link, false)
        val html = fetched.first
        val finalUrl = fetched.second
        val re = HtmlMediaMatcher()
        val doc = HtmlMediaMatcher.parseHtml(html)
        val json = site.json
        val groups = mutableListOf<WebRuleGroup>()
        // Each group node yields titles and link ids, which are then paired by position.
        re.selectNodes(doc, JsonUtils.getString(json, "playlist_group_node", "")).forEachIndexed { index, groupNode ->
            val titles = re.selectNodes(groupNode, JsonUtils.getString(json, "playlist_title", "")).map { node ->
                node.textContent?.trim() ?: ""
            }
            val links = re.selectNodes(groupNode, JsonUtils.getString(json, "playlist_link_id", "")).map { node ->
                val id = node.nodeValue ?: node.textContent
                val template = JsonUtils.getString(json, "playlist_link_url", "{id}").ifBlank { "{id}" }
                HtmlMediaMatcher.buildLink(template, id, finalUrl)
            }
            // zip truncates to the shorter list, so extra titles or links are dropped. Blank
            // titles are then removed, and for duplicate URLs the first episode is kept.
            val episodes = titles.zip(links)
                .filter { pair -> !pair.first.isBlank() }
                .map { (name, link) -> Category(name, link, true) }
                .distinctBy { episode -> episode.url }
            if (episodes.isNotEmpty()) {
                // The label uses the group's 1-based position among all matched nodes, so a
                // skipped empty group leaves a gap, for example groups 1 and 3.
                groups.add(WebRuleGroup("播放列表 ${index + 1}", ArrayList(episodes)))
            }
        }
        // detail_douban_score is read with the value of douban_score as its default.
        val initialScore = re.selectScore(
            doc,
            JsonUtils.getString(json, "detail_score", ""),
            JsonUtils.getString(json, "detail_douban_score", JsonUtils.getString(json, "douban_score", ""))
        )
        // Fall back to Douban scores found in links or short text blocks
        val scoreInfo = if (!initialScore.score.isBlank()) initialScore else run {
            // Anchors are tried in document order, and the first score found wins.
            val anchors = re.selectNodes(doc, "//a[@href]").filter { node -> HtmlMediaMatcher.isDoubanLink(node) }
            for (anchor in anchors) {
                val text = anchor.textContent ?: ""
                val parentText = anchor.parentNode?.textContent ?: ""
                // An anchor whose whole text is a score from 0 to 10 with at most one decimal,
                // such as " 8.7 ", is taken directly.
                if (Regex("\\s*(?:10(?:\\.0)?|[0-9](?:\\.[0-9])?)\\s*").matches(text)) {
                    val score = HtmlMediaMatcher.normalizeScore(text).takeIf { !it.isBlank() }
                    if (score != null) return@run ScoreInfo(score, "豆瓣")
                }
                val source = if (text.contains("豆瓣")) {
                    text
                } else {
                    // Parent text is used only when it is 160 characters or less and contains 豆瓣,
                    // so a score is not read from a large container.
                    parentText.takeIf { it.length <= 160 && it.contains("豆瓣") } ?: ""
                }
                // The lookahead rejects numbers that continue, so "豆瓣评分：8.5" yields 8.5 but "豆瓣85"
                // yields nothing.
                val score = Regex("豆瓣(?:评分|評分)?\\s*[:：]?\\s*(10(?:\\.0)?|[0-9](?:\\.[0-9])?)(?![\\d.])")
                    .find(source)?.groupValues?.get(1)?.let { HtmlMediaMatcher.normalizeScore(it) } ?: ""
                if (!score.isBlank()) return@run ScoreInfo(score, "豆瓣")
            }
            // As a last step, small elements (two or fewer children, text of 100 characters or
            // less) are scanned with the same pattern. With no match, ScoreInfo() is returned.
            for (element in Jsoup.parse(html).select("p,li,span,strong,div")) {
                if (element.childrenSize() <= 2) {
                    val text = element.text()
                    if (text.length <= 100) {
                        val score = Regex("豆瓣(?:评分|評分)?\\s*[:：]?\\s*(10(?:\\.0)?|[0-9](?:\\.[0-9])?)(?![\\d.])")
                            .find(text)?.groupValues?.get(1)?.let { HtmlMediaMatcher.normalizeScore(it) }?.takeIf { !it.isBlank() }
                        if (score != null) return@run ScoreInfo(score, "豆瓣")
                    }
                }
            }
            ScoreInfo()
        }
        // A blank selector, an empty selection or a URL resolution failure each give an empty
        // backdrop.
        val backdrop = JsonUtils.getString(json, "detail_backdrop", "").ifBlank { null }
            ?.let { selector -> re.selectText(doc, selector).ifBlank { null } }
            ?.let { image -> runCatching { RegexUtil.resolveUrl(image, finalUrl) }.getOrDefault("") }
            ?: ""
        // Every href is collected as written, without resolving it against finalUrl.
        val links = re.selectNodes(doc, "//a[@href]").mapNotNull { node ->
            node.attributes?.getNamedItem("href")?.nodeValue
        }
        return EpisodeGroupList(
            re.selectText(doc, JsonUtils.getString(json, "playlist_info", "")),
            groups,
            scoreInfo.score,
            scoreInfo.source,
            backdrop,
            links.toImmutableList()
        )
    }

    /**
     * Unlike fetchHtml, this sends no headers and uses neither cacheDir nor the callbacks; a
     * non-2xx status throws through checkHttpStatus.
     */
    suspend fun fetchData(url: String): String {
        val payload = JSONObject()
            .put("url", RegexUtil.resolveUrl(url, ""))
            .put("timeout", 18)
            .put("decodable", false)
        val payloadResult = httpClient.execute(payload, null, null)
        checkHttpStatus("规则下载失败", payloadResult)
        return JsonUtils.getString(payloadResult, "data", "")
    }

    suspend fun fetchHtml(
        site: WebRule,
        url: String,
        useBrowser: Boolean
    ): Pair<String, String> {
        val cache = cacheDir
        val store = cookieStore
        val siteJson = site.json
        val ruleJson = site.json
        // The callback path is taken only when the rule sets cf_flag and at least one callback
        // exists. browser is tried first; if it is absent or returns null, cookieStore is used,
        // and if that is absent too, the method fails.
        if (siteJson.optBoolean("cf_flag") && (store != null || browser != null)) {
            val pair = browser?.invoke(site, url, useBrowser) ?: store?.invoke(site, url)
                ?: error("网站需要完成验证后才能继续加载。")
            // The callback result is recorded with a fixed status of 200 and browser set to true.
            // No status check is made on this path.
            if (cache != null) {
                cache.mkdirs()
                File(cache, "last-response.html").writeText(pair.first)
                File(cache, "last-response.json").writeText(
                    JSONObject()
                        .put("status", 200)
                        .put("url", pair.second)
                        .put("browser", true)
                        .toString()
                )
            }
            return pair
        }
        // User-Agent defaults to a fixed mobile string when user_agent is blank. Referer is added
        // only when the rule gives a non-blank value.
        val httpPayload = JSONObject()
            .put("User-Agent", ruleJson.optString("user_agent").ifBlank { "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Chrome/131.0 Mobile Safari/537.36" })
            .also { headers -> JsonUtils.getString(ruleJson, "referer", "").ifBlank { null }?.let { referer -> headers.put("Referer", referer) } }
        val payload = JSONObject()
            .put("url", RegexUtil.resolveUrl(url, ""))
            .put("headers", httpPayload)
            .put("timeout", 18)
            .put("decodable", false)
        val response = httpClient.execute(payload, null, null)
        // The response is written to cacheDir before checkHttpStatus, so a failed page is recorded
        // too, overwriting the previous files.
        if (cache != null) {
            cache.mkdirs()
            File(cache, "last-response.html").writeText(JsonUtils.getString(response, "data", ""))
            File(cache, "last-response.json").writeText(
                JSONObject()
                    .put("status", response.optInt("statusCode"))
                    .put("url", JsonUtils.getString(response, "url", url))
                    .toString()
            )
        }
        checkHttpStatus("网站暂时无法读取", response)
        // The second value is the URL reported by the response, or the requested url when none is
        // reported.
        return Pair(JsonUtils.getString(response, "data", ""), JsonUtils.getString(response, "url", url))
    }

    /**
     * Returns null when the rule has no play_regex, nothing matches, the candidate is rejected or
     * cannot be resolved, or mimeTypeOf returns null.
     */
    suspend fun parsePlayUrl(site: WebRule, pageUrl: String): StreamSource? {
        if (JsonUtils.getString(site.json, "play_regex", "").isBlank()) {
            return null
        }
        val fetched = fetchHtml(site, pageUrl, false)
        val html = fetched.first
        val finalUrl = fetched.second
        val json = site.json
        val rawRegex = JsonUtils.getString(json, "play_regex", "")
        return if (rawRegex.isBlank()) return null else {
            // play_regex may be stored as Base64; if decoding throws or returns null, the raw text
            // is used as the pattern.
            val decodedRegex = runCatching { rawRegex.decodeBase64()?.utf8() }.getOrNull()
            val matchResult = Regex(decodedRegex ?: rawRegex).find(html)
            if (matchResult == null) return null else {
                // Capture group 1 is preferred, falling back to the whole match.
                val captured = matchResult.groupValues.getOrNull(1) ?: matchResult.value
                val decodedCandidate = runCatching { JSONArray("[\"$captured\"]").getString(0) }.getOrDefault(captured)
                var candidate = decodedCandidate
                // Up to three passes peel off layers. Percent-encoded http(s) URLs are decoded,
                // with + kept as %2B so it survives decoding. Plain URLs and paths are left as
                // they are. Other text is tried as Base64 and kept only if the result starts with
                // http or /. For example, https%253A%252F%252Fx needs two passes.
                repeat(3) {
                    candidate = when {
                        candidate.startsWith("http%3a", ignoreCase = true) ||
                            candidate.startsWith("https%3a", ignoreCase = true) ||
                            candidate.startsWith("http%253a", ignoreCase = true) ||
                            candidate.startsWith("https%253a", ignoreCase = true) ->
                            URLDecoder.decode(candidate.replace("+", "%2B"), "UTF-8")
                        candidate.startsWith("http://") || candidate.startsWith("https://") || candidate.startsWith("/") -> candidate
                        else -> runCatching { candidate.decodeBase64()?.utf8() }.getOrNull()?.takeIf {
                            it.startsWith("http", ignoreCase = true) || it.startsWith("/")
                        } ?: candidate
                    }
                }
                if (!candidate.startsWith("http", true) || candidate.startsWith("http://", true) || candidate.startsWith("https://", true)) {
                    // The candidate fills {id} in play_url (default {id}) and is resolved against
                    // the page URL, and resolution errors give null. The stream carries the rule's
                    // referer, or the page URL if that is blank, plus the same User-Agent default
                    // as fetchHtml.
                    runCatching {
                        RegexUtil.resolveUrl(
                            JsonUtils.getString(json, "play_url", "{id}").ifBlank { "{id}" }.replace("{id}", candidate),
                            finalUrl
                        )
                    }.getOrNull()?.let { playUrl ->
                        DrawableFactory.mimeTypeOf(
                            playUrl,
                            ""
                        )?.let { url ->
                            StreamSource(
                                site.title,
                                playUrl,
                                "",
                                mapOf(
                                    "Referer" to JsonUtils.getString(json, "referer", "").ifBlank { finalUrl },
                                    "User-Agent" to json.optString("user_agent").ifBlank { "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Chrome/131.0 Mobile Safari/537.36" }
                                ),
                                url,
                                false,
                                false,
                                0
                            )
                        }
                    }
                } else {
                    null
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun checkHttpStatus(message: String, payload: JSONObject) {
            // A missing statusCode reads as 0 through optInt, so it is treated as a failure.
            val statusCode = payload.optInt("statusCode")
            if (statusCode !in 200..299) {
                val headers = payload.optJSONObject("headers")
                // Retry-After is located with a case-insensitive search over the header keys.
                val retryAfter = headers?.let { headerJson ->
                    headerJson.keys()
                        ?.asSequence()
                        ?.firstOrNull { key -> key.equals("Retry-After", ignoreCase = true) }
                        ?.let { key -> headerJson.optString(key) }
                }
                // A number is taken as seconds. Otherwise the value is parsed strictly as an HTTP
                // date in GMT that must consume the whole string, then converted to seconds from
                // now, rounded up. For example, 1500 ms ahead gives 2, and past dates give 0.
                val parsedRetryAfter = retryAfter?.trim()?.takeIf { it.isNotEmpty() }?.let { value ->
                    value.toLongOrNull() ?: runCatching {
                        val formatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).apply {
                            isLenient = false
                            timeZone = TimeZone.getTimeZone("GMT")
                        }
                        val position = ParsePosition(0)
                        val date = formatter.parse(value, position) ?: return@runCatching null
                        if (position.index != value.length) return@runCatching null
                        ((date.time - System.currentTimeMillis() + 999L) / 1000L).coerceAtLeast(0L)
                    }.getOrNull()
                }
                // Seconds are clamped to 0..86400, so "-5" becomes 0, and an unparsable value
                // stays null.
                val retryAfterSeconds = parsedRetryAfter?.coerceIn(0L, 86400L)?.toInt()
                // Every non-2xx status throws, with the caller's context text as the message.
                throw HttpException2(statusCode, retryAfterSeconds, message)
            }
        }
    }

}
