package unnamed

import dev.belsara.app.MainActivity

/**
 * Scripts are reloaded first, then built-in video modules, then other built-in modules.
 */
private suspend fun RepositoryRefreshAction(activity: MainActivity) {
    activity.repository.reloadScripts()
    activity.repository.installBuiltinVideoModules()
    activity.repository.installBuiltinModules()
}

/** The rebuild of the source index that the settings start, as Java builds it (with a null completion). */
class RepositoryRefreshAction(private val activity: MainActivity, completion: Any?) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        RepositoryRefreshAction(activity)
        return Unit
    }
}
