package unnamed

import dev.belsara.app.MainActivity

// Opens an item either directly through the activity or through its content repository.
class ActivityTaskRunner(
    private val activity: MainActivity,
    private val item: ContentItem,
    private val key: String,
    private val viaRepository: Boolean,
) {
    /**
     * The repository path always passes false as the third argument to open.
     */
    suspend operator fun invoke(): Any? =
        if (viaRepository) {
            activity.contentRepository.open(item, key, false)
        } else {
            activity.openLink(item, key)
        }
}
