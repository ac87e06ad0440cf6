package unnamed

import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathExpressionException
import javax.xml.xpath.XPathFactory
import org.jsoup.Jsoup
import org.jsoup.helper.W3CDom
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Reads a rule site's page with the XPath expressions that its rule gives. An expression that
 * starts with "/" is taken relative to the node it is applied to (a list entry, a play group),
 * except on the whole document; attribute and text steps give their values.
 */
class HtmlMediaMatcher {
    private val xpath = XPathFactory.newInstance().newXPath()

    /** The nodes that [expression] selects under [node]; none for a blank expression. */
    fun selectNodes(node: Node, expression: String): List<Node> {
        if (expression.isBlank()) return emptyList()
        val nodes = xpath.evaluate(relativeTo(node, expression), node, XPathConstants.NODESET) as NodeList
        return (0 until nodes.length).map { nodes.item(it) }
    }

    /**
     * The trimmed text of the first node that [expression] selects, or the value of an
     * expression that gives a string (concat(), substring-after() and such); "" when nothing
     * matches.
     */
    fun selectText(node: Node, expression: String): String {
        if (expression.isBlank()) return ""
        val path = relativeTo(node, expression)
        val text = try {
            val nodes = xpath.evaluate(path, node, XPathConstants.NODESET) as NodeList
            if (nodes.length == 0) "" else (nodes.item(0).textContent ?: "")
        } catch (notNodes: XPathExpressionException) {
            xpath.evaluate(path, node, XPathConstants.STRING) as String
        }
        return text.trim()
    }

    /**
     * The address that the rule gives for [key]: the value that its expression "[key]_id" selects,
     * put into its template "[key]_url" ("{id}" when none), as the rule names its play list links;
     * resolved against the page's address, "" when there is none.
     */
    fun selectLink(site: WebRule, node: Node, key: String, baseUrl: String): String {
        val value = selectText(node, JsonUtils.getString(site.json, key + "_id", ""))
        return buildLink(JsonUtils.getString(site.json, key + "_url", "{id}").ifBlank { "{id}" }, value, baseUrl)
    }

    /** The site's own rating when its expression finds one, else the Douban rating that the page shows. */
    fun selectScore(node: Node, scoreExpression: String, doubanExpression: String): ScoreInfo {
        val own = normalizeScore(selectText(node, scoreExpression))
        if (own.isNotBlank()) return ScoreInfo(own, "评分")
        val douban = normalizeScore(selectText(node, doubanExpression))
        if (douban.isNotBlank()) return ScoreInfo(douban, "豆瓣")
        return ScoreInfo()
    }

    private fun relativeTo(node: Node, expression: String): String {
        val trimmed = expression.trim()
        return if (node !is Document && trimmed.startsWith("/")) ".$trimmed" else trimmed
    }

    companion object {
        private val SCORE = Regex("(?<![\\d.])(?:10(?:\\.0+)?|[0-9](?:\\.[0-9]+)?)(?![\\d])")

        /** The page as a DOM document that XPath can walk; HTML element names carry no namespace. */
        @JvmStatic
        fun parseHtml(html: String): Document = W3CDom().namespaceAware(false).fromJsoup(Jsoup.parse(html))

        /** The rule's link template with {id} filled in, resolved against the page's address; "" without an id. */
        @JvmStatic
        fun buildLink(template: String, id: String?, baseUrl: String): String {
            val value = id?.trim().orEmpty()
            if (value.isEmpty()) return ""
            return runCatching { RegexUtil.resolveUrl(template.replace("{id}", value), baseUrl) }.getOrDefault("")
        }

        @JvmStatic
        fun isDoubanLink(node: Node): Boolean =
            (node as? Element)?.getAttribute("href")?.contains("douban.com", ignoreCase = true) == true

        /**
         * A rating out of 10 with one decimal ("8" gives "8.0"); "" when the text holds none, or
         * holds 0, which sites show for titles nobody rated yet.
         */
        @JvmStatic
        fun normalizeScore(text: String): String {
            val value = SCORE.find(text)?.value?.toDoubleOrNull() ?: return ""
            if (value <= 0.0 || value > 10.0) return ""
            return String.format(java.util.Locale.ROOT, "%.1f", value)
        }
    }
}
