/*
 * Calls serveResource on the engine directly when mode is 0; any other mode reruns the same call
 * in mode 0 under a 60-second timeout.
 */
package unnamed

class ScriptCallLambda(
    val engine: MediaProxySession,
    val callback: RequestSpec2,
    val script: String,
    val session: ScriptSession,
    val mode: Byte
) {

    suspend fun run(): Any? {
        return if (mode.toInt() == 0) {
            engine.serveResource(callback, script, session)
        } else {
            RegexUtil.runWithTimeout(60_000L) { ScriptCallLambda(engine, callback, script, session, 0).run() }
        }
    }
}
