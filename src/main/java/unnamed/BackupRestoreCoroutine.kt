/*
 * Dispatches on a one-byte kind to one of several suspend jobs: restoring a backup behind a
 * confirmation sheet, resolving and starting an episode download, importing a source from
 * downloaded text, resolving a play URL with a result-card fallback, or resolving an embedded
 * playback selection. The three untyped constructor slots carry each job's inputs and are cast
 * inside the chosen job, so the caller must fill them in the layout that kind expects. Each try
 * block rethrows CancellationException, so a cancelled coroutine is not reported as an ordinary
 * failure.
 */
package unnamed

import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.widget.LinearLayout
import dev.belsara.app.DownloadService
import dev.belsara.app.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.InterruptedIOException

/**
 * A one-shot job descriptor; a slot holding the wrong type or null throws at its cast when
 * invokeSuspend runs, not at construction.
 */
class BackupRestoreCoroutine(
    private val kind: Byte,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) {
    /**
     * Kinds 0 to 4 select fixed jobs and every other byte falls through to resolveEmbedded.
     */
    suspend fun invokeSuspend(): Any? {
        return when (kind) {
            0.toByte() -> restoreBackup()
            1.toByte() -> downloadEpisode()
            2.toByte() -> resolveMain()
            3.toByte() -> resolveWithFallback(
                first as AppDependencies,
                second as WebRule,
                third as String
            )

            // Here the text is the lambda's argument, held in the first slot.
            4.toByte() -> resolveWithFallback(
                second as AppDependencies,
                third as WebRule,
                first as String
            )

            else -> resolveEmbedded()
        }
    }

    /**
     * Reads second as the manager and third as the file Uri, validates the backup, previews it
     * against a fresh snapshot of current data and only offers a merge button; nothing is restored
     * until that button is tapped, and every path returns Unit.
     */
    private suspend fun restoreBackup(): Any? {
        val manager = second as BackupRestoreManager
        val uri = third as Uri
        try {
            // The file is read by SuspendTask2 kind 1 (at most 16 MiB of UTF-8), then checked.
            val raw = withContext(Dispatchers.IO) {
                SuspendTask2(manager, uri, null, 1.toByte()).invokeSuspend(Unit) as String?
            } ?: return Unit
            val payload = withContext(Dispatchers.IO) {
                // Validation and the encrypted-module check run together on IO; any failure in
                // either lands in the catch below and is shown by manager.showError.
                BackupFormat.validateBackup(raw).also { BackupFormat.checkEncryptedModules(it, manager.activity.filesDir) }
            }
            BackupFormat.validatePreferences(payload.getJSONObject("preferences"))
            val current = withContext(Dispatchers.IO) {
                // The current state is packed into the same backup form so that preview can
                // compare it with the incoming payload.
                BackupFormat.buildBackup(manager.activity.filesDir, manager.buildBackup(), true, false)
            }
            val summary = BackupFormat.preview(current, payload)
            // Checked only after the slow reads, so a restore that became busy in the meantime
            // still stops this sheet from appearing.
            if (BackupRestoreManager.busy) return Unit
            val preferences = payload.getJSONObject("preferences")
            // Keys absent from the summary count as zero, so modules 2, rules 3, no vod and m3u 1
            // give 6.
            val contentCount = listOf(
                "modules",
                "rules",
                "vod",
                "m3u"
            ).sumOf { summary.counts[it] ?: 0 }
            // Adds the summary's visit count to the entries held in the payload's playback_history
            // and episode_resume preference objects.
            val historyCount = (summary.counts["visits"] ?: 0) + preferences.countEntries(
                "playback_history",
                "episode_resume"
            )
            val detail = listOf(
                "内容源 $contentCount 个",
                "收藏 ${preferences.countEntries("favorites")} 项",
                "记录 $historyCount 项",
                "设置 ${preferences.countEntries("settings", "cinema", "source_branding")} 项"
            ).joinToString("\n")
            val sheet = SheetDialog(
                manager.activity,
                "恢复备份",
                "仅补充缺失项，保留已有数据",
                8
            )
            val body = AppHelpers.createDefaultTextView(
                manager.activity,
                detail,
                14f,
                if (MediaUtils.lightTheme) 0xFF6B737E.toInt() else Color.rgb(144, 153, 168),
                8
            )
            body.setPadding(
                AppHelpers.dpToPx(manager.activity, 6),
                AppHelpers.dpToPx(manager.activity, 4),
                AppHelpers.dpToPx(manager.activity, 6),
                AppHelpers.dpToPx(manager.activity, 20)
            )
            body.setLineSpacing(AppHelpers.dpToPx(manager.activity, 8).toFloat(), 1.0f)
            sheet.focusLayout.addView(body)
            sheet.bodyLayout.addView(
                AppHelpers.createActionButton(
                    manager.activity,
                    "合并恢复",
                    true
                ) {
                    sheet.dismiss()
                    // The second argument is 1 only when RuleManager.visitLibrary is empty at the
                    // moment of the tap, not when the sheet was built.
                    manager.applyRestore(
                        payload,
                        if (RuleManager.visitLibrary.isEmpty()) 1 else 0
                    )
                },
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppHelpers.dpToPx(manager.activity, 46)
                )
            )
            sheet.show()
            return Unit
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            manager.showError(error)
            return Unit
        }
    }

    /**
     * Reads first as the downloader, second as the request and third as the service; the source is
     * resolved and stored on the task before the transfer runs on IO.
     */
    private suspend fun downloadEpisode(): Any? {
        val downloader = first as EpisodeDownloader
        val request = second as DownloadRequest
        val service = third as DownloadService
        val source = try {
            downloader.download(request.optionsJson)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            val message = error.message.orEmpty()
            // InterruptedIOException matches by type and other errors match by message, so "Read
            // timed out" becomes the fixed retry message while any other error is rethrown
            // unchanged.
            val timedOut = error is InterruptedIOException ||
                message.contains("timeout", ignoreCase = true) ||
                message.contains("timed out", ignoreCase = true)
            if (!timedOut) throw error
            throw IllegalStateException("解析播放地址超时，尚未开始下载视频，请重试")
        } ?: return null
        service.getDao().update(request.id, true) { task -> (task as DownloadRequest).withSource(source) }
        // Shared with DownloadListener, which receives the same instance for progress tracking.
        val progress = MutableLong()
        // error() throws IllegalStateException when the task has no directory.
        val relativeDir = service.getDao().fileFor(request.id) ?: error("下载任务无效")
        val cacheBase = File(service.cacheDir, "download-bridge")
        // Only the supported height caps are honoured; anything else means no cap.
        val requestedHeight = JSONObject(request.optionsJson).optInt("maxHeight")
            .takeIf { it in listOf(0, 720, 1080) } ?: 0
        // Options with maxHeight 480, or with no maxHeight at all, reach the session as 0.
        val session = DownloadSession(
            dir = relativeDir,
            tempDir = cacheBase,
            maxHeight = requestedHeight,
            progressListener = DownloadListener(
                service,
                request,
                progress
            )
        )
        // Assigned before runDownload starts, so the service holds this session for the whole
        // transfer.
        service.database = session
        return withContext(Dispatchers.IO) { runDownload(source, session) }
    }

    /**
     * Reads second as the activity and third as the import request; the downloaded text is capped
     * at 3145728 bytes, which is 3 MiB.
     */
    private suspend fun resolveMain(): Any? {
        val activity = second as MainActivity
        val request = third as ImportRequest
        val feedback = activity.resolveSource(
            activity.repository.downloadText(request.url, maxResponseBytes = 3145728),
            request.url,
            request.format,
            request.title,
            null
        )
        // A single source imported is the discovery source now; the typed icon is kept under its key.
        if (!request.logo.isNullOrBlank() && feedback.added.size == 1) {
            // Mode 0 is Context.MODE_PRIVATE; the key is read after resolveSource has run, so it
            // reflects the source just imported.
            activity.getSharedPreferences("source_branding", 0).edit()
                .putString(activity.sharedPrefs.getString("discovery_source", ""), request.logo).apply()
        }
        return feedback
    }

    /**
     * Any parser exception other than cancellation is treated like a null result, and both fall
     * back to fetchResultCard, whose own errors propagate.
     */
    private suspend fun resolveWithFallback(
        deps: AppDependencies,
        site: WebRule,
        text: String
    ): Any? {
        val ruleData = try {
            deps.playUrlParser.value.parsePlayUrl(site, text)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            null
        }
        return ruleData ?: deps.resultCardFetcher.value.fetchResultCard(site, text)
    }

    /**
     * Reads second as the dependencies and third as the selection, and returns the resolved
     * episode paired with the playable media list from its source.
     */
    private suspend fun resolveEmbedded(): Any? {
        val deps = second as AppDependencies
        val selection = third as PlaybackRecoveryIdentity
        val (episode, source) = deps.resolveSelection(selection)
        val playables = MediaResolver.resolveMedia(source)
        return episode to playables
    }

    companion object {
        /**
         * Sums the key counts of each named child object; a name that is absent or not an object
         * adds zero, so settings with 3 keys, no cinema and source_branding with 2 give 5.
         */
        @JvmStatic
        fun JSONObject.countEntries(vararg names: String): Int =
            names.sumOf { optJSONObject(it)?.length() ?: 0 }
    }
}

/** How many settings the backup carries in the given preference files. */
private fun JSONObject.countEntries(vararg categories: String): Int =
    categories.sumOf { optJSONObject(it)?.length() ?: 0 }
