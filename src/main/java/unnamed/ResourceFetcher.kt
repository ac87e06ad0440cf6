package unnamed

import dev.belsara.app.MainActivity

/**
 * Updates an installed JS module from the address it was installed from (the job that the
 * module's "update" action starts). Java builds it with a null completion.
 */
class ResourceFetcher(
    private val activity: MainActivity,
    private val holder: ActivityHolder,
    private val manifest: WidgetManifest,
    completion: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = fetchInitial(activity, holder, manifest)

    suspend fun fetchInitial(
        module: MainActivity,
        repo: ActivityHolder,
        moduleId: WidgetManifest,
    ): Any? {
        // The resource is capped at 3145728 bytes (3 × 1024 × 1024 = 3 MiB).
        val script = module.repository.downloadText(
            url = repo.sourceUrl,
            maxResponseBytes = 3145728,
        ) ?: return null
        return module.repository.importScript(
            script = script,
            sourceUrl = repo.sourceUrl,
            updateId = moduleId.id,
        )
    }

    suspend fun fetchFallback(
        controller: BrowseHomeView?,
        module: MainActivity,
        version: String,
    ): ActivityHolder {
        // The controller's selection wins; the module is refreshed only if there is no controller
        // or it yields null.
        if (controller != null) {
            val selected = controller.awaitSource()
            if (selected != null) return selected
        }
        return module.repository.refreshModule(version)
    }
}
