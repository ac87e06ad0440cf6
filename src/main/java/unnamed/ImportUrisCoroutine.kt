/*
 * Imports picked file URIs one at a time into a channel source, reading each file on the IO
 * dispatcher and folding added counts and per-file failure messages, prefixed with the file's
 * display name, into one SourceImportFeedback.
 */
package unnamed

import android.net.Uri
import dev.belsara.app.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

suspend fun importUris(
    uris: List<Uri>,
    panel: SourceImportPanel,
    activity: MainActivity,
    home: SourceType,
    sourceName: String,
    sourceTag: String
): SourceImportFeedback? {
    // More than 100 URIs are rejected before any read, and null is returned instead of feedback.
    if (uris.size > 100) {
        Logger2.error("一次最多选择 100 个文件，请分批导入")
        return null
    }
    var feedback = SourceImportFeedback(3, null, null)
    uris.forEachIndexed { index, uri ->
        coroutineContext.ensureActive()
        panel.showProgress(index + 1, uris.size)
        // Falls back to a label numbered from 1, so a nameless third URI is reported as file 3.
        val displayName = withContext(Dispatchers.IO) { activity.getDisplayName(uri) } ?: "文件 ${index + 1}"
        try {
            val content = withContext(Dispatchers.IO) { activity.readSourceText(uri) }
            val result = activity.loadChannel(
                body = content,
                scope = home,
                loadedFromUrl = sourceName,
                tag = sourceTag,
                autoUseSingle = uris.size == 1
            )
            feedback = SourceImportFeedback(
                feedback.added + result.added,
                feedback.failed + result.failed.map { "$displayName：$it" }
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancellation isn't recorded as a file failure by the catch below.
            throw e
        } catch (e: Exception) {
            // Any other error fails only this file, and the loop moves on to the next URI.
            feedback = SourceImportFeedback(
                feedback.added,
                feedback.failed + listOf("$displayName：${CommonUtils.buildErrorInfo(e).title}")
            )
        }
    }
    return feedback
}
