package unnamed

import android.net.Uri

/**
 * Loads one media playlist of a steered session from the pathway named by key. When the pathway
 * changes it either starts over on the new pathway or resumes at a position from a URI that its
 * source names.
 */
class TrackLoader(@JvmField val source: Source) {
    /** Where a loader picks up again: the URI to resume from, or null to start over. */
    fun interface Source {
        fun resumeUri(): Uri?
    }

    @JvmField
    var key: String? = null

    @JvmField
    var resumeFrom: Uri? = null

    @JvmField
    var resumePositionUs = -9223372036854775807L

    /** Starts over on pathway key; reset also forgets any resume point. */
    fun restart(key: String?, reset: Boolean) {
        this.key = key
        if (reset) {
            resumeFrom = null
            resumePositionUs = -9223372036854775807L
        }
    }

    fun resumeAt(uri: Uri, positionUs: Long, key: String?) {
        this.key = key
        resumeFrom = uri
        resumePositionUs = positionUs
    }
}
