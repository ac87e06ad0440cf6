/*
 * Turns a kind byte, a receiver and an argument into a suspend lambda that runs one action, and
 * the class wraps that lambda as a job. Kinds 0 to 3 call members of MainActivity, kind 4 searches
 * a list that the receiver supplies, and any other value fetches a playlist through
 * DownloadSession. The casts are checked only when the lambda runs, so a receiver or argument of
 * the wrong type for its kind throws ClassCastException then, not when the job is built.
 */
package unnamed

import dev.belsara.app.MainActivity

/**
 * The job that a screen hands to startFetch, as Java builds it (with a null completion): the body
 * is [activityActionJob] of the same kind.
 */
class ActivityActionJob(val receiver: Any, val argument: Any, completion: Any?, val kind: Byte) : suspend () -> Any? {
    /**
     * Each invoke builds a fresh lambda and calls it at once; the completion argument is not kept.
     */
    override suspend fun invoke(): Any? = activityActionJob(kind, receiver, argument)()
}

fun activityActionJob(
    kind: Byte,
    receiver: Any,
    argument: Any,
): suspend () -> Any? = {
    when (kind.toInt()) {
        0 -> (receiver as MainActivity).updateCatalogue(argument as M3uSource)
        1 -> (receiver as MainActivity).apiClient
            .fetchCategories((argument as VodSource).url, argument.title)
        2 -> {
            (receiver as MainActivity).repository.removeModule((argument as WidgetManifest).id)
            // The result of removeModule is dropped, so this kind always yields Unit.
            Unit
        }
        3 -> (receiver as MainActivity).downloadQueue.loadMetadata((argument as CatalogTitle).ratingIds)
        4 -> {
            @Suppress("UNCHECKED_CAST")
            val items = (receiver as suspend () -> Iterable<*>)()
            val target = argument as StreamSource
            // Match by source id when the target has one, otherwise by name
            items.firstOrNull {
                val candidate = it as StreamSource
                // isBlank is also true for an id made only of whitespace, so such a target falls
                // back to name matching; the first match wins, and no match gives null.
                if (!target.sourceId.isBlank()) {
                    candidate.sourceId == target.sourceId
                } else {
                    candidate.name == target.name
                }
            }
        }
        else -> (receiver as DownloadSession).requestWithRedirects(argument as String, 0L, "")
            .use { response ->
                if (!response.isSuccessful) throw HttpStatusException(
                    "清单请求失败",
                    response.code,
                ) else {
                    // Taken from the request that produced this response, so it is the address the
                    // playlist came from; use closes the response even when this block throws.
                    val finalUrl = response.request.url.toString()
                    val body = response.body ?: throw IllegalStateException("空清单")

                    Pair(
                        first = finalUrl,
                        second = DownloadSession.readPlaylistText(body)
                    )

                }
            }
    }
}
