package unnamed

/**
 * Lazily started jobs keyed by id; callers using the same id share one job and its result.
 */
class ScriptSessionPool : AutoCloseable {
    val scope = MediaUtils.newScope(Dispatchers2.newJob() + DispatcherHolder)
    val lock = Any()
    val sessions = LinkedHashMap<String, SessionHolder>()

    suspend fun <T> runExclusive(id: String, block: Callback2): T {
        val holder = synchronized(lock) {
            // Checked under the lock, so no session is created after close.
            if (!MediaUtils.isScopeActive(scope)) error("脚本会话已关闭")
            val existing = sessions[id] ?: run {
                val tracing = HttpTracing.traceContext(null)
                val task = SuspendDelegate(block, null, 2)
                val inherited = ContextUtils.merge(scope.coroutineContext, tracing, true)
                val defaultDispatcher = DispatcherRegistry.defaultDispatcher
                // 上下文中没有拦截器时补上默认调度器
                val context = if (inherited !== defaultDispatcher && inherited.get(Interceptors.KEY) == null) {
                    inherited.plus(defaultDispatcher)
                } else {
                    inherited
                }
                val job = LazyDeferredJob(context, task)
                job.start(CoroutineStart.LAZY, job, task)
                SessionHolder(job).also { sessions[id] = it }
            }
            // Joining a job that already has callers is recorded as coalesced.
            if (existing.refCount > 0) {
                HttpTracing.recordOk(CoalescePolicy.COALESCED, System.nanoTime())
            }
            existing.refCount++
            existing
        }
        try {
            @Suppress("UNCHECKED_CAST")
            return holder.job.await() as T
        } finally {
            // The last caller to leave cancels the job; the identity check keeps a newer holder
            // under the same id.
            synchronized(lock) {
                holder.refCount--
                if (holder.refCount == 0) {
                    if (sessions[id] === holder) sessions.remove(id)
                    holder.job.cancel(null)
                }
            }
        }
    }

    override fun close() {
        synchronized(lock) {
            MediaUtils.cancelScope(scope)
            sessions.clear()
        }
    }
}
