package unnamed

/**
 * Ties a stream line of a JS module to the module that made it, for the local proxy that serves
 * it: the proxy cache key, the module's HTTP client for the stream, checks that the module's
 * script (valid) and engine (current) are still the ones the line came from, how to ask the
 * module for the line again (reload), how to seed a cookie into the module's cookie jar, and the
 * module's script runtime that processes the stream (uiTask). lazyFlag, read once, tells that the
 * line already came from a replaced module and must be resolved again before it plays.
 */
class ProcessorBinding(
    @JvmField val key: String,
    @JvmField val client: Any?,
    @JvmField val valid: () -> Boolean,
    @JvmField val current: () -> Boolean,
    @JvmField val reload: suspend () -> StreamSource,
    @JvmField val seedCookie: Any?,
    @JvmField val uiTask: () -> Any?,
) {
    @JvmField
    val lazyFlag: Lazy<Boolean> = lazy { !isValid() }

    /** The line may still be played through this binding: same script file, same module, same engine. */
    fun isValid(): Boolean = valid() && current()
}
