package unnamed

import dev.belsara.app.MainActivity

// Opens an item either directly through the activity or through its content repository.
class ActivityTaskRunner(
    private val activity: MainActivity,
    private val item: WebRule,
    private val key: String,
    private val viaRepository: Boolean,
) : suspend () -> Any? {
    /** The form that Java builds: a null completion, and kind 1 for the repository path. */
    constructor(activity: MainActivity, item: WebRule, key: String, completion: Any?, kind: Byte) :
        this(activity, item, key, kind.toInt() == 1)


    /**
     * The repository path always passes false as the third argument to open.
     */
    override suspend operator fun invoke(): Any? =
        if (viaRepository) {
            activity.contentRepository.fetchPage(item, key, false)
        } else {
            activity.openLink(item, key)
        }
}
