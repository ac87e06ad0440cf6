package unnamed

import dev.belsara.app.MainActivity

class SourceCheckCoroutine(
    private val sourceKey: String,
    private val source: WidgetManifest,
    private val filter: Catalog,
    private val activity: MainActivity,
    completion: Any? = null
) : suspend (String, Int, Int, Boolean) -> Any? {
    override suspend operator fun invoke(type: String, doubanId: Int, season: Int, recursive: Boolean): ContentPage {
        val payload = mapOf(sourceKey to type)
        val specs = source.globalParams + filter.fields
        // distinctBy keeps the first spec with each name, so source.globalParams win over
        // filter.fields.
        val deduped = specs.distinctBy { spec -> spec.name }
        // In a map "+" the right operand wins, so the requested type replaces any stored value for
        // sourceKey.
        val values = activity.repository.loadFieldValues(source.id, filter) + payload
        val missing = DrawableFactory.ops.combine(deduped, values)
        if (missing.isNotEmpty()) {
            error("请先配置内容源")
        }
        // The search screen and the browse grid read the whole page (hasMore, rawCount), not only
        // its items.
        return activity.repository.fetchPage(source.id, filter, payload, doubanId, season, recursive, 30)
    }
}
