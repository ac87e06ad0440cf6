package unnamed

import java.util.Locale

/**
 * One channel of a live playlist: its guide id (tvg-id, or the stream id of an Xtream channel),
 * display name, group, logo, play lines, channel number (tag) and the key that finds the same
 * channel again among the others. Callers read the name as title or description, and the lines
 * as streams, entries or accounts (an Xtream channel has none until an account is bound).
 */
data class ChannelDetails(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val group: String,
    @JvmField val logo: String,
    @JvmField val channels: List<Channel>,
    @JvmField val tag: String,
    @JvmField val key: String,
) {
    @JvmField
    val title: String = name

    @JvmField
    val description: String = name

    @JvmField
    val streams: List<Channel> = channels

    @JvmField
    val entries: List<Channel> = channels

    @JvmField
    val accounts: List<Channel> = channels

    /** A blank query matches every channel; otherwise the name, number or guide id must contain it, ignoring case. */
    fun matches(query: String?): Boolean {
        if (query == null || query.isBlank()) return true
        val wanted = query.trim().lowercase(Locale.ROOT)
        return name.lowercase(Locale.ROOT).contains(wanted) ||
            tag.lowercase(Locale.ROOT).contains(wanted) ||
            id.lowercase(Locale.ROOT).contains(wanted)
    }

    companion object {
        /** A set bit keeps the field and a clear bit takes the argument: bit 1 the name, bit 4 the lines. */
        @JvmStatic
        fun copy(details: ChannelDetails, name: String?, channels: List<*>?, mask: Int): ChannelDetails {
            @Suppress("UNCHECKED_CAST")
            return details.copy(
                name = if (mask and 2 != 0) details.name else name!!,
                channels = if (mask and 16 != 0) details.channels else channels!! as List<Channel>,
            )
        }

        @JvmStatic
        fun copyWith(details: ChannelDetails, name: String?, channels: List<*>?, mask: Int): ChannelDetails =
            copy(details, name, channels, mask)
    }
}
