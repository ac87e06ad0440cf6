package unnamed

import dev.belsara.app.MainActivity
import kotlin.coroutines.Continuation

/**
 * Runs the suspend task selected by [caseIndex] with the captured receiver, payload and argument.
 */
class SuspendWrapper(
    private val caseIndex: Int,
    private val receiver: Any,
    private val payload: Any?,
    private val argument: Any?,
) : Callback2 {
    /** The form that Java builds: the captured values, a null completion and the case. */
    constructor(receiver: Any, payload: Any?, argument: Any?, completion: Any?, caseIndex: Byte) :
        this(caseIndex.toInt(), receiver, payload, argument)

    /**
     * Callers run the wrapper as a suspend function without arguments, so the one argument is
     * their continuation.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        val body: suspend () -> Any? = { invoke() }
        return (body as (Continuation<Any?>) -> Any?)(value as Continuation<Any?>)
    }

    /**
     * Each case fixes the types of receiver, payload and argument, and a mismatch throws
     * ClassCastException.
     */
    suspend fun invoke(): Any? = when (caseIndex) {
        0 -> (receiver as MainActivity).run {
            val wr = argument as WebRule
            val srcUrl = wr.sourceUrl
            // The rule is added under the same source URL its data was fetched from.
            webRules.addRule(dataStore.fetchData(srcUrl), srcUrl)
        }
        1 -> (receiver as MainActivity).run {
            repository.fetchPage(payload as String, argument as Catalog, sourceMap, 0, 0, true)
        }
        2 -> (receiver as MainActivity).run {
            resolveStream((payload as ChannelList).mediaEntry, argument as EpisodeGroupList)
        }
        3 -> (receiver as MainActivity).apiClient.fetchDetail(
            payload as VodSource, (argument as MediaEntry).id,
        )
        4 -> (receiver as MainActivity).run {
            resolveStream(payload as MediaEntry, (argument as MediaDetailState).episodeGroupList)
        }
        5 -> (receiver as MainActivity).run {
            dataStore.detail(argument as WebRule, payload as MediaEntry)
        }
        6 -> (receiver as MainActivity).run {
            resolveStream(payload as MediaEntry, argument as EpisodeGroupList)
        }
        else -> {
            // Any other case index uses receiver as the URL string and payload as the download
            // session.
            val url = receiver as String
            val mimeResult = argument as StreamSource
            (payload as DownloadSession).downloadVideo(url, mimeResult.mimeType)
        }
    }
}
