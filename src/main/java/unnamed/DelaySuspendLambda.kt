/*
 * Loads config options through the dependencies; the timed variant cancels the load after 38
 * seconds.
 */
package unnamed

import kotlinx.coroutines.withTimeout

suspend fun loadOptions(owner: AppDependencies, options: ConfigOptions): String =
    owner.load(options)

suspend fun loadOptionsWithTimeout(owner: AppDependencies, options: ConfigOptions): String =
    withTimeout(38_000) { loadOptions(owner, options) }
