package unnamed

import dev.belsara.app.MainActivity

class ResourceFetcher {

    suspend fun fetchInitial(
        module: MainActivity,
        repo: Callback3,
        moduleId: ModuleInfo,
    ): Any? {
        // The resource is capped at 3145728 bytes (3 × 1024 × 1024 = 3 MiB).
        val url = module.repository.resolveUrl(
            moduleId = repo.handle,
            maxBytes = 3145728,
        )
        return module.repository.fetchResource(
            response = url,
            moduleId = repo.handle,
            resourceId = moduleId.group,
        )
    }

    suspend fun fetchFallback(
        controller: BrowseHomeView?,
        module: MainActivity,
        version: String,
    ): Callback3 {
        // The controller's selection wins; the module is refreshed only if there is no controller
        // or it yields null.
        if (controller != null) {
            val selected = controller.awaitSourceLoad()
            if (selected != null) return selected
        }
        return module.repository.refreshModule(version)
    }
}
