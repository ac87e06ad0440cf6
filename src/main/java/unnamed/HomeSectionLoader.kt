/*
 * Loads one home section's items. A non-null route goes to the play-url parser's search. Otherwise
 * the indexed entry is shown only if every global and section filter passes, and its module
 * function is then called with the home surface marker added.
 */
package unnamed

import dev.belsara.app.MainActivity

class HomeSectionLoader {

    suspend fun loadSection(
        route: Any?,
        activity: MainActivity,
        items: List<ActionTarget>,
        callback: ActivityHolder,
        engaged: Boolean,
        index: Int,
    ): List<*> {
        if (route != null) {
            return activity.catalogOracle().playUrlParser.value.search(route as WebRule, index, 1, "", engaged).items
        }
        val entry = items.getOrNull(index) ?: return emptyList<Any>()
        @Suppress("UNCHECKED_CAST")
        val params = entry.params as Map<String, Any?>
        val section = entry.catalog
        val module = callback.manifest
        val merged = activity.repository.loadFieldValues(module.id, section)
        // When filters are checked against merged + params, an entry param overrides a stored
        // field value with the same key.
        val filters = module.globalParams + section.fields
        // Skip sections whose filters are not all satisfied
        if (filters.any { !ComputeSupport.isVisible(it, merged + params) }) return emptyList<Any>()
        return activity.repository.callFunction(
            id = module.id,
            catalog = entry.catalog,
            map = params + mapOf("__wb_surface" to "home"),
            refresh = engaged,
        )
    }
}
