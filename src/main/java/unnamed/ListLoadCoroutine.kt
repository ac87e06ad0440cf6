package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** Hands loaded lists over to the main thread. */
internal val deliverLists: suspend (String, List<*>) -> Unit = { name, lists ->
    withContext(Dispatchers.Main.immediate) {
        // Main.immediate runs without re-dispatch when already on the main thread.
        showLists(lists, name)
    }
}

/** The last lists handed over with their name, for the screen that collects them. */
internal val shownLists = MutableStateFlow<Pair<String, List<*>>?>(null)

internal fun showLists(lists: List<*>, name: String) {
    shownLists.value = name to lists
}
