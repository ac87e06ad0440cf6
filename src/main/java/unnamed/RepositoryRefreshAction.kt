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
