/*
 * Runs the catalogue login off the main thread and hands the loaded result to the sheet; on
 * failure it shows the error text in the title view and re-enables the retry button.
 */
package unnamed

import android.widget.TextView
import dev.belsara.app.MainActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

// Loads a source in the background and shows it, or reports the error in the sheet.
class ErrorDisplayTask(
    private val sheet: SheetDialog,
    private val titleView: TextView,
    private val retryButton: TextView,
    private val activity: MainActivity,
    private val key: String,
    private val settings: Credentials,
    private val title: String,
    private val source: M3uSource,
    private val callback: Action,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val loaded = withContext(Dispatchers.IO) { activity.catalogue.login(key, settings, title, source) }
            // If the coroutine was cancelled during login, this throws before anything is shown.
            scope.ensureActive()
            sheet.showWhenReady(
                ActionRunnable3(activity, loaded, callback, 10)
            )
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so it ends the coroutine instead of being shown as an
            // error.
            throw ce
        } catch (e: Exception) {
            val msg = e.message
            // A null message leaves the title empty, and longer messages are cut to 120
            // characters.
            titleView.text = (msg ?: "").take(120)
            retryButton.isEnabled = true
        }
    }
}
