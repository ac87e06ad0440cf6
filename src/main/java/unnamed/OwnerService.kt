package unnamed

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONObject

internal class OwnerService(private val bridge: ScriptRuntime) : AutoCloseable {
    private val lock = Mutex()

    suspend fun evaluate(name: String, args: JSONObject, store: BinaryTempStore): JSONObject {
        // Calls run one at a time because lastSnapshot is a single shared slot on the runtime.
        lock.lock()
        try {
            bridge.lastSnapshot = store
            try {
                val params = JSONArray().put(args)
                // Waits up to 15 seconds. A literal "null" result becomes an empty object.
                val result = bridge.execute(name, params, timeoutMillis = 15_000L) as String
                return if (result == "null") JSONObject() else JSONObject(result)
            } finally {
                // Cleared even when the call fails, so the store never outlives its call.
                bridge.lastSnapshot = null
            }
        } finally {
            lock.unlock()
        }
    }

    override fun close() {
        bridge.engine.interruptEvaluation()
        // Wait for a running evaluation to give up the lock before shutting down.
        runBlocking {
            lock.lock()
            try {
                bridge.engine.close()
            } finally {
                lock.unlock()
            }
        }
    }
}
