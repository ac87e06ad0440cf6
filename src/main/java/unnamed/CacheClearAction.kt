package unnamed

import dev.belsara.app.MainActivity

/**
 * A main-screen action picked by kind: 0 gives the view that the mini player blurs behind itself;
 * 1 places the mini player again when it shows or hides; 2 empties the image cache under its
 * progress sheet (ActionTask3 5); 3 goes back, as the back arrow of a detail page.
 */
class CacheClearAction(private val activity: MainActivity, private val kind: Byte) : Task {
    override fun run(): Any {
        when (kind.toInt()) {
            0 -> return activity.blurTarget()
            1 -> activity.updatePlayerPosition(false)
            2 -> ActionTask3(activity, 5.toByte()).run()
            3 -> activity.handleBackPress()
            else -> error("Unknown action $kind")
        }
        return Unit
    }
}
