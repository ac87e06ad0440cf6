package unnamed

/**
 * One play line of a live channel: its name in the playlist (source-name), the stream URL and
 * request headers, the catch-up rule when the line offers replay, and the archive length in
 * days. The player remembers a chosen line by its name, so getId() and name() give the name; the
 * catch-up code reads timeshift as rule.
 */
data class Channel(
    @JvmField val name: String,
    @JvmField val url: String,
    @JvmField val headers: Map<String, String>,
    @JvmField val timeshift: TimeTokenFormatter?,
    @JvmField val duration: Int,
) {
    @JvmField
    val rule: TimeTokenFormatter? = timeshift

    fun name(): String = name

    fun getId(): String = name

    companion object {
        /**
         * A set bit keeps the field and a clear bit takes the argument: bit 1 url, bit 2 headers,
         * bit 3 the catch-up rule. The name and archive length are kept. A resolved stream passed
         * as the last value only brings the url and headers that come with it.
         */
        @JvmStatic
        fun copy(channel: Channel, url: String?, headers: Map<*, *>?, rule: TimeTokenFormatter?, resolved: Any?, mask: Int): Channel {
            @Suppress("UNCHECKED_CAST")
            return Channel(
                channel.name,
                if (mask and 2 != 0) channel.url else url!!,
                if (mask and 4 != 0) channel.headers else headers!! as Map<String, String>,
                if (mask and 8 != 0) channel.timeshift else rule,
                channel.duration,
            )
        }

        @JvmStatic
        fun copyWith(channel: Channel, url: String?, headers: Map<*, *>?, rule: TimeTokenFormatter?, resolved: Any?, mask: Int): Channel =
            copy(channel, url, headers, rule, resolved, mask)
    }
}
