package unnamed

import java.util.Collections

internal class BelsaraRefreshCoroutine(
    private val repository: ModuleManager,
    private val guideId: String,
    private val options: MediaEntry,
    private val extraParams: Map<String, String>
) {

    suspend operator fun invoke(): Any? {
        // Map plus lets the right side win, so "__belsaraRefresh" overrides any caller value.
        return repository.loadResources(
            guideId,
            options,
            extraParams + Collections.singletonMap("__belsaraRefresh", "true")
        )
    }
}
