package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Loads the home feed's categories in keys at the same time, each through task with deps. The trending
 * category also fills the hero banner. A category that fails is named in the result's failures and
 * leaves the result stale; force only tells the log that the user asked for the refresh.
 */
class SectionBatchLoad(
    @JvmField val keys: Set<*>,
    @JvmField val task: HomeSectionTask,
    @JvmField val deps: AppDependencies,
    @JvmField val force: Boolean,
) {
    suspend fun run(): SearchQuery = coroutineScope {
        val loads = keys.map { key ->
            val name = key as String
            name to async {
                try {
                    task.load(name, deps)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    DebugLog.logError("home.section", "section=$name force=$force", error)
                    null
                }
            }
        }
        val sections = loads.map { it.second }.awaitAll()
        val failures = LinkedHashSet<String>()
        val loaded = ArrayList<HomeSection>()
        loads.forEachIndexed { index, (name, _) ->
            val section = sections[index]
            if (section == null) failures.add(name) else loaded.add(section)
        }
        val hero = loaded.firstOrNull { it.key == "trending" }?.items ?: emptyList<Any?>()
        SearchQuery(hero, loaded, failures.isNotEmpty(), failures)
    }
}
