package unnamed

import android.content.Context

/** Keys under which probe results of one episode of one line group are remembered. */
object ProbeKeys {
    @JvmStatic
    fun of(context: Context, site: String, group: String, episodeId: String): String =
        listOf(context.packageName, site, group, episodeId).joinToString("\u0000")
}
