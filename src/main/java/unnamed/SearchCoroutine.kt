package unnamed

import dev.belsara.app.MainActivity

class SearchCoroutine(
    val kind: Byte,
    val activity: MainActivity,
    val session: SearchSession
) : suspend (String) -> Any? {
    var started: Boolean = false

    override suspend fun invoke(input: String): Any? {
        started = true
        // Kind 0 returns the result as is, possibly null; other kinds return an empty list instead
        // of null.
        return when (kind) {
            0.toByte() -> activity.loadWithFallback(session, input)
            // any other kind hands the single result over as a list
            else -> listOfNotNull(activity.loadWithFallback(session, input))
        }
    }
}
