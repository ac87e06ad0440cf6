package unnamed

/**
 * The resolution query that EpisodeDetailView.startResolve runs: probes every line group for the
 * episode [episode] through the page's resolver, as request [requestId].
 */
class ResolutionQueryBlock(
    val view: EpisodeDetailView,
    val requestId: Long,
    val episode: String,
    val resolver: kotlin.jvm.functions.Function2<*, *, *>,
    completion: Any?
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val loadSources = resolver as suspend (Category) -> List<String>
        view.qualityProbeJob(requestId, episode, loadSources)
        return Unit
    }
}
