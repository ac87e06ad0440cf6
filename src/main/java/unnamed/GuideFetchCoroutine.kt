/*
 * Fetches a program guide for one cache name, either reusing the cached record or downloading and
 * parsing a fresh copy. Calls are serialized per name by a mutex chosen from the store's lock
 * list, so two fetches of the same name never download at once. A download is written to a temp
 * file, parsed, then moved to "<cacheName>.xmltv" under the store's file lock before the record is
 * stored.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class GuideFetchCoroutine(
    private val cacheStore: CacheStore,
    private val cacheName: String,
    private val source: ChannelInfo,
    private val ignoreCache: Boolean
) {
    suspend operator fun invoke(): CacheRecord {
        val s = cacheStore
        val locks = s.fifth as ArrayList<*>
        // Masking the sign bit keeps the index non-negative: a hashCode of -5 becomes 2147483643,
        // which with four locks picks index 3.
        val mutex = locks[(cacheName.hashCode() and 0x7FFFFFFF) % locks.size] as Mutex
        return mutex.withLock {
            val cached = s.lookup(source)
            if (!ignoreCache && cached != null) {
                val age = ((s.clock as Task).get() as Number).toLong() - cached.fetchedAt
                // cached guide stays valid for six hours
                if (age in 0L until 21_600_000L) return@withLock cached
            }
            (s.first as File).mkdirs()
            val tempFile = File.createTempFile("guide-", ".part", s.first as File)
            try {
                val builder = HttpRequestBuilder()
                builder.url(source.effectiveGuideUrl())
                for ((key, value) in source.withUserAgentHeader(emptyMap<Any?, Any?>()) as Map<*, *>) {
                    builder.header(key as String, value as String)
                }
                val request = builder.build()
                val call = ActiveCall(s.third as HttpClient, request)
                MediaUtils.download(call, FileSink(tempFile, 1.toByte()))
                val document = FileInputStream(tempFile).use {
                    CommonUtils.parseFeedXml(it, ((s.clock as Task).get() as Number).toLong())
                }
                // The check comes after the slow download and parse, so a cancelled fetch never
                // replaces the file or the stored record.
                coroutineContext.ensureActive()
                val fetchedAt = ((s.clock as Task).get() as Number).toLong()
                synchronized(s.sixth) {
                    val file = File(s.first as File, "$cacheName.xmltv")
                    Files.move(tempFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING)
                    file.setLastModified(fetchedAt)
                    s.registerFile(file)
                }
                val record = CacheRecord(document, fetchedAt)
                s.putRecord(cacheName, record)
                record
            } finally {
                // After a successful move this delete finds nothing; on any failure it removes the
                // partial download.
                tempFile.delete()
            }
        }
    }
}
