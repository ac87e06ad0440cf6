package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Hands loaded lists over to the main thread. */
internal val deliverLists: suspend (String, List<*>) -> Unit = { name, lists ->
    withContext(Dispatchers.Main.immediate) {
        // Main.immediate runs without re-dispatch when already on the main thread.
        showLists(lists, name)
    }
}
