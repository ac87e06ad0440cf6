package unnamed

import java.net.URI
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import java.util.regex.Matcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Finding regex matches, resolving the addresses that rules and pages give, running a script
 * step under a time limit, and a few small helpers the same callers share.
 */
object RegexUtil {
    /** The first match of the matcher at or after [from], or null. */
    @JvmStatic
    fun findFirst(matcher: Matcher, from: Int, input: CharSequence): MatcherMatchResult? =
        if (matcher.find(from)) MatcherMatchResult(matcher, input) else null

    @JvmStatic
    fun findMatch(matcher: Matcher, from: Int, input: CharSequence): MatcherMatchResult? = findFirst(matcher, from, input)

    @JvmStatic
    fun matchFrom(matcher: Matcher, from: Int, input: CharSequence): MatcherMatchResult? = findFirst(matcher, from, input)

    /**
     * [url] resolved against [base], as a link inside a page resolves against the page's
     * address. With no base the url must already be absolute; a "//host/path" address gets
     * https. Malformed addresses throw.
     */
    @JvmStatic
    fun resolveUrl(url: String, base: String): String {
        val trimmed = url.trim()
        if (base.isBlank()) {
            return if (trimmed.startsWith("//")) "https:$trimmed" else URI(trimmed).toString()
        }
        return URI(base.trim()).resolve(trimmed.replace(" ", "%20")).toString()
    }

    @JvmStatic
    fun resolve(url: String, base: String): String = resolveUrl(url, base)

    /**
     * Runs [block] and gives its result; when it has not finished within [timeoutMillis] it is
     * cancelled and a ProcessingTimeoutException is thrown, which the callers tell apart from
     * their caller's own cancellation.
     */
    @JvmStatic
    suspend fun runWithTimeout(timeoutMillis: Long, block: suspend CoroutineScope.() -> Any?): Any? =
        try {
            withTimeout(timeoutMillis, block)
        } catch (e: TimeoutCancellationException) {
            throw ProcessingTimeoutException("Timed out waiting for $timeoutMillis ms")
        }

    /** Waits [timeMillis] on the caller's dispatcher; used by a hand-written continuation. */
    @JvmStatic
    fun delay(timeMillis: Long, unused: Any?, continuation: kotlin.coroutines.Continuation<Unit>): Any? {
        val wait: suspend () -> Unit = { kotlinx.coroutines.delay(timeMillis) }
        return wait.startCoroutineUninterceptedOrReturn(continuation)
    }

    @JvmStatic
    fun setOf(vararg elements: Any?): Set<Any?> = linkedSetOf(*elements)

    /** The object's identity hash in hex, as Object.toString prints it. */
    @JvmStatic
    fun identityHashHex(value: Any?): String = Integer.toHexString(System.identityHashCode(value))

    /**
     * The scope of an activity's lifetime: its coroutines run on the main thread and are cancelled
     * when the activity is destroyed. One per activity, kept in its viewModelStore.
     */
    @JvmStatic
    fun lifecycleScope(activity: BaseActivity2): TaskScope {
        @Suppress("UNCHECKED_CAST")
        val store = activity.viewModelStore as java.util.HashMap<Any?, Any?>
        (store[LIFECYCLE_SCOPE_KEY] as TaskScope?)?.let { return it }
        val scope = MediaUtils.newScope(CoroutineUtil.combine(SupervisorJobImpl(null), DispatcherHolder.main.immediate))
        store[LIFECYCLE_SCOPE_KEY] = scope
        activity.lifecycleObservers.add(PairHandler { _, event ->
            if (event == LifecycleEvent.ON_DESTROY) {
                store.remove(LIFECYCLE_SCOPE_KEY)
                MediaUtils.cancelScope(scope)
            }
        })
        return scope
    }

    /**
     * The room that a list leaves under its last row (LayoutProfile): the tab bar of the main
     * screen (56 dp and its 10 dp margin) and the mini player above it (60 dp and the 8 dp
     * between), with 8 dp to spare. Their 11 sp and 14 sp labels grow with a font scale above 1;
     * the bars keep their size on any screen width.
     */
    @JvmStatic
    fun layoutFor(fontScale: Float, screenWidthDp: Int): LayoutProfile {
        val extra = (fontScale.coerceIn(1f, 2f) - 1f)
        val bar = 56 + 10 + 8 + Math.round(11 * extra)
        val player = 60 + 8 + Math.round(14 * extra)
        return LayoutProfile(bar, player)
    }

    private const val LIFECYCLE_SCOPE_KEY = "unnamed.RegexUtil.lifecycleScope"
}
