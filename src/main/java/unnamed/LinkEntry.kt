package unnamed

/**
 * One play line of an episode queue: the line (group) name, shown as its title, the episode,
 * the entry link, an optional loader of the line's quality list and the resolver that gives the
 * line's stream when there is no quality list.
 */
class LinkEntry(
    @JvmField val group: String,
    @JvmField val episode: String,
    @JvmField val link: String,
    @JvmField val qualitiesLoader: (suspend () -> Any?)?,
    @JvmField val fallbackResolver: suspend () -> Any?,
) {
    @JvmField
    val title: String = group
}
