package unnamed

import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

class OwnerService(private val bridge: NativeBridge) : AutoCloseable {
    private val lock = Holder()

    suspend fun evaluate(name: String, args: JSONObject, store: BinaryStore): JSONObject {
        // Calls run one at a time because pendingStore is a single shared slot on the bridge.
        lock.acquire()
        try {
            bridge.pendingStore = store
            try {
                val params = JSONArray().put(args)
                // Waits up to 15 seconds. A literal "null" result becomes an empty object.
                val result = bridge.walletText(name, params, awaitResult = true, timeoutMs = 15_000L) as String
                return if (result == "null") JSONObject() else JSONObject(result)
            } finally {
                // Cleared even when the call fails, so the store never outlives its call.
                bridge.pendingStore = null
            }
        } finally {
            lock.release(null)
        }
    }

    override fun close() {
        bridge.engine.interruptEvaluation()
        // Wait for a running evaluation to give up the lock before shutting down.
        runBlocking {
            lock.acquire()
            try {
                bridge.engine.close()
            } finally {
                lock.release(null)
            }
        }
    }
}
