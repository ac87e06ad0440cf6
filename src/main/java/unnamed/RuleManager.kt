package unnamed

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The module library files (under files/library) that the last committed restore wrote
 * (SuspendTask2 kind 2); the restore sheet reads it on the main thread to pick the restore mode.
 */
object RuleManager {
    @JvmField val visitLibrary = CopyOnWriteArrayList<File>()
}
