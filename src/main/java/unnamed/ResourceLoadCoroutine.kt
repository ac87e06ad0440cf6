package unnamed

import dev.belsara.app.MainActivity

/**
 * Asks a module for the play lines of a title that the user looks up from its details (kind 0):
 * the module's source function gets the title's query values with the picked parameters. Java
 * builds it with a null completion; the lines go to the callback of the fetch.
 */
class ResourceLoadCoroutine(
    private val activity: MainActivity,
    private val moduleId: String,
    private val request: MediaResourceRequest,
    private val params: Map<String, String>,
    completion: Any?,
    private val kind: Byte
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = activity.repository.invokeFunction(moduleId, request, params)
}
