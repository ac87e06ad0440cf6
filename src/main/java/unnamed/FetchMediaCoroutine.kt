package unnamed

import kotlin.coroutines.Continuation

/**
 * The import of the source at a link, for the import panel. It runs as a suspend function without
 * arguments (the one argument of invoke is the caller's continuation): the text at [url] is
 * fetched and resolved as [sourceType] under [name] with [iconUrl] as its logo
 * (BackupRestoreCoroutine kind 2), which gives the panel its feedback.
 */
class FetchMediaCoroutine(
    private val panel: SourceImportPanel,
    private val url: String,
    private val sourceType: SourceType?,
    private val name: String,
    private val iconUrl: String,
    completion: Any?,
) : Callback2 {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        val body: suspend () -> Any? = {
            BackupRestoreCoroutine(2, null, panel.activity, ImportRequest(name, url, sourceType, "", iconUrl, sourceType?.key ?: "")).invokeSuspend()
        }
        return (body as (Continuation<Any?>) -> Any?)(value as Continuation<Any?>)
    }
}
