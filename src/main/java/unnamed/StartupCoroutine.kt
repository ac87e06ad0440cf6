/*
 * Runs CacheMaintenanceJob with TRIM_ONCE on the IO dispatcher at startup.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startupCoroutine() {
    withContext(Dispatchers.IO) { CacheMaintenanceJob(CacheMaintenanceJob.TRIM_ONCE)() }
}
