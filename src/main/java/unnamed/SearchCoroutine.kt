package unnamed

import dev.belsara.app.MainActivity

class SearchCoroutine(
    val kind: Byte,
    val activity: MainActivity,
    val session: WebRule
) : suspend (String) -> Any? {
    /** The form that Java builds: the activity, the rule, a null completion and the kind. */
    constructor(activity: MainActivity, session: WebRule, completion: Any?, kind: Byte) : this(kind, activity, session)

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
