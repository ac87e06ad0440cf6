/*
 * Hands every argument unchanged to the activity's resolveSource and returns whatever that call
 * gives.
 */
package unnamed

import dev.belsara.app.MainActivity

suspend fun loadSourceContinuation(
    activity: MainActivity,
    url: String,
    title: String,
    request: SourceType,
    referer: String,
    options: ImportDocument,
): Any? {
    return activity.resolveSource(url, title, request, referer, options)
}
