/*
 * Awaits every deferred task in parallel and, once each has produced a value, passes the filled
 * results array to invokeWithArgs with consumer and handler. Each child coroutine sends its
 * indexed result into a buffered channel, and the loop below drains it in batches.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

private class ParallelSelectCoroutine(private val tasks: Array<Deferred<ByteArray?>>, private val consumer: CallbackCoroutine, private val handler: SuspendProcessor) {
    suspend fun run(scope: CoroutineScope) {
        val n = tasks.size
        if (n == 0) return
        val results = arrayOfNulls<Any>(n)
        // Value.EMPTY marks slots with no result yet, so a null result still counts as present.
        java.util.Arrays.fill(results, 0, n, Value.EMPTY)
        // Capacity n lets each child's single send complete without suspending.
        val channel = Channel<IndexedPair>(n)
        val remaining = AtomicInteger(n)
        for (i in 0 until n) {
            scope.launch {
                try {
                    channel.send(IndexedPair(i, tasks[i].await()))
                } finally {
                    // The last finished task closes the channel, which ends the receive loop
                    if (remaining.decrementAndGet() == 0) channel.close()
                }
            }
        }
        // With n = 3, this reaches 0 only after three distinct indices have reported.
        var absent = n
        val seen = ByteArray(n)
        var round: Byte = 0
        while (true) {
            round++
            var pair = channel.receiveCatching().getOrNull() ?: break
            while (true) {
                val previous = results[pair.index]
                results[pair.index] = pair.value
                if (previous === Value.EMPTY) absent--
                // A second value from the same task within one round ends the batch
                if (seen[pair.index] == round) break
                seen[pair.index] = round
                pair = channel.tryReceive().getOrNull() ?: break
            }
            // A task whose await throws never sends, so absent stays above zero and the consumer
            // is not called.
            if (absent == 0) {
                invokeWithArgs(consumer, handler, results)
            }
        }
    }
}
