package unnamed

import android.net.Uri

/**
 * The multivariant playlist of a steered session: its variant, video, audio and subtitle groups
 * of CdnEntry, the loaders of its media playlists by URI, and a reload that is still pending.
 */
class ManifestState(private val groups: List<ImmutableList<*>>, @JvmField val loaders: Map<Uri, TrackLoader>) {
    @JvmField
    var pendingReload: Any? = null

    fun group(index: Int): ImmutableList<*> = groups[index]
}
