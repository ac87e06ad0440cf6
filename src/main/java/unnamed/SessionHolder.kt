package unnamed

import kotlinx.coroutines.Deferred

/** One shared run of ScriptSessionPool and how many callers are waiting for it. */
class SessionHolder(val job: Deferred<Any?>) {
    var refCount = 0
}
