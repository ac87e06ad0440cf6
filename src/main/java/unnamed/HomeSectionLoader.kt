package unnamed

import dev.belsara.app.MainActivity

class HomeSectionLoader {

    suspend fun loadSection(
        route: StreamRoute?,
        activity: MainActivity,
        items: List<CategoryEntry>,
        callback: Callback3,
        engaged: Boolean,
        index: Int,
    ): List<*> {
        // A route bypasses the category list and its filters entirely.
        if (route != null) {
            return activity.catalogOracle().loadPage(route, index, 1, "", engaged).items
        }
        // An out-of-range index yields an empty section instead of throwing.
        val entry = items.getOrNull(index) ?: return emptyList<Any>()
        val params = entry.params
        val section = entry.section
        val module = callback.info
        val merged = activity.repository.queryAll(module.group, section)
        // Module and section filters must all match the merged query plus the entry params.
        val filters = module.filters + section.filters
        // Skip sections whose filters are not all satisfied
        if (FilterMatcher.DEFAULT.unmatched(filters, merged + params).isNotEmpty()) return emptyList<Any>()
        return activity.repository.fetchModuleItems(
            moduleId = module.group,
            groupId = entry.section,
            providerConfig = params + mapOf("__wb_surface" to "home"),
            refresh = engaged,
        )
    }
}
