package unnamed

import dev.belsara.app.MainActivity
import java.util.regex.Pattern

class EpisodeMatcher(private val activity: MainActivity, private val channel: ChannelItem, private val year: String, private val mediaType: String) {
    suspend fun match(): Any? {
        val catalog = activity.catalog.getPage(query = channel.title)
        // A failed search returns null, as do invalid input and no match.
        if (catalog.hasError) return null

        val title = channel.title
        val items = catalog.items

        // matches() needs the whole string, so only years 1900–2099 pass: "1999" does, "2024-05"
        // and "99" do not.
        val pattern = Pattern.compile("(?:19|20)[0-9]{2}")
        val isYearMatch = pattern.matcher(year).matches()

        if (!isYearMatch || !listOf("movie", "tv").contains(mediaType)) {
            return null
        }
        val normalized = normalizeTitle(title)
        // A blank title would match every item whose title also normalizes to blank.
        if (normalized.isBlank()) {
            return null
        }

        // Same type, same release year and a matching title or original title; first distinct id wins.
        val filtered = items.filter { item ->
            item.mediaType == mediaType &&
                item.releaseDate.take(4) == year &&
                (normalizeTitle(item.title) == normalized || normalizeTitle(item.originalTitle) == normalized)
        }.distinctBy { it.titleId }

        val media = filtered.firstOrNull() ?: return null

        val handler = activity.detailsHandler
        val details = activity.catalog.fetchDetails(mediaType, media.titleId)
        return handler.handle(details)
    }

    // Case, spaces and punctuation do not count: "The Movie: Part 2" and "the movie part 2" match.
    private fun normalizeTitle(title: String?): String =
        title.orEmpty().lowercase().filter { it.isLetterOrDigit() }
}
