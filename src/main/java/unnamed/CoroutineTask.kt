package unnamed

import android.content.Context
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine bodies of the backup screens and the launcher icon picker, picked by [kind]. Java
 * builds it with a null completion; the coroutine that runs it supplies the continuation.
 * 0: reads and checks the picked backup ([argument], a Uri) and offers to merge it;
 * 1: writes a backup into the created document ([argument], a Uri);
 * 2: merges the backup [argument] into what is here, then reopens the screen;
 * 10: when the picker opens, reconciles the aliases that are really enabled with the stored choice
 * and shows the result; 11: switches to the icon in [argument] while the tiles are disabled.
 */
class CoroutineTask(val target: Any, val argument: Any?, completion: Any?, val kind: Byte) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        when (kind.toInt()) {
            0 -> BackupRestoreCoroutine(0, null, target, argument).invokeSuspend()
            1 -> {
                val manager = target as BackupRestoreManager
                try {
                    withContext(Dispatchers.IO) {
                        val backup = BackupFormat.buildBackup(manager.activity.filesDir, manager.buildBackup(), manager.pending, true)
                        val stream = manager.activity.contentResolver.openOutputStream(argument as android.net.Uri, "wt")
                            ?: error("无法打开所选文件")
                        stream.use { it.write(backup.toString().toByteArray(Charsets.UTF_8)) }
                    }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    manager.showError(error)
                }
            }
            2 -> {
                val manager = target as BackupRestoreManager
                try {
                    // null means the merge stopped before changing anything (the reason is logged).
                    val applied = withContext(Dispatchers.IO) {
                        SuspendTask2(manager, argument, null, 2.toByte()).invokeSuspend(Unit)
                    }
                    BackupRestoreManager.busy = false
                    BackupRestoreManager.pendingState = RestoreResult(applied != null, if (applied != null) "备份已恢复" else "恢复未完成")
                    manager.progressDialog?.dismiss()
                    manager.activity.recreate()
                } catch (error: CancellationException) {
                    BackupRestoreManager.busy = false
                    throw error
                } catch (error: Exception) {
                    BackupRestoreManager.busy = false
                    manager.progressDialog?.dismiss()
                    manager.showError(error)
                }
            }
            10 -> {
                val picker = target as IconPickerView
                val context = argument as Context
                try {
                    picker.currentIcon = withContext(Dispatchers.IO) { LauncherIconManager.INSTANCE.refreshIcon(context) }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    picker.showStatus(error.message ?: "应用图标未能切换")
                }
                picker.updateSelection()
            }
            11 -> {
                val picker = target as IconPickerView
                val icon = argument as LauncherIcon
                val context = picker.context
                try {
                    picker.currentIcon = withContext(Dispatchers.IO) { LauncherIconManager.INSTANCE.applyIcon(context, icon.id) }
                    picker.showStatus("")
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    picker.showStatus(error.message ?: "应用图标未能切换")
                } finally {
                    picker.busy = false
                    picker.updateSelection()
                }
            }
            else -> error("CoroutineTask kind $kind has no body")
        }
        return Unit
    }
}
