/*
 * Keeps one kind byte and three untyped slots (primary, secondary, tertiary), and serves many
 * unrelated roles with them. Each constructor chooses a role by filling the slots with specific
 * objects, and each method casts the slots back to the types its role needs. A method called on an
 * instance built for another role fails with a ClassCastException or NullPointerException. The
 * roles include an AES/GCM encrypted file keyed by a name, a journaled backup restore, startup
 * initializer discovery, a media controller registry with per-controller command queues, timed cue
 * lookup, a one-at-a-time loader, tracked buffer allocation, and SVG parsing, lookup and
 * rendering. Methods such as onSuccess, onFailure, processJson and toString branch on kind to pick
 * a role.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Picture
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.Toast

import androidx.collection.ArrayMap
import androidx.media.MediaSessionManager
import androidx.media3.session.MediaSessionService
import androidx.profileinstaller.ProfileInstallerInitializer

import dev.belsara.app.R
import dev.belsara.app.BelsaRaApplication

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.Stack
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * State holder shared by several components; [kind] selects which one an instance serves.
 */
open class ConfigStore : LoadErrorSource, DrmManagerProvider, BufferAllocator, TimedItemSource, TreeVisitor,
    ActionRunnable2.Listener, SectionReader {

    /**
     * Role selector that each constructor sets. The else branch of the (String, Byte) constructor
     * overwrites it with 1 whatever byte was passed.
     */
    @JvmField
    var kind: Byte = 0
    /**
     * The meaning of primary, secondary and tertiary depends on kind. For example, kind 13 keeps
     * the name bytes in primary, the target file in secondary and the directory in tertiary.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var tertiary: Any? = null
    @JvmField
    var secondary: Any? = null

    /**
     * Builds the kind-13 encrypted store. The name's UTF-8 bytes stay in primary because
     * saveEncrypted and readEncryptedText bind them as GCM associated data, so a file copied under
     * another name fails to authenticate. The directory is not created here; saveEncrypted creates
     * it. A 32-byte digest gives a 64-character hex name plus ".bin".
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    constructor(directory: File, name: String) {
        kind = 13
        tertiary = directory
        val bytes = name.toByteArray(Charsets.UTF_8)
        primary = bytes
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        // The file is named after the hex SHA-256 digest of the name.
        val hex = digest.joinToString("") { String.format("%02x", it) }
        secondary = File(directory, hex + ".bin")
    }

    /**
     * Kind-0 startup state: the application context goes in tertiary, the set of discovered
     * initializer classes in secondary, and the class-to-result cache that doInitialize fills in
     * primary.
     */
    constructor(context: Context) {
        this.kind = 0
        this.tertiary = context.applicationContext
        this.secondary = HashSet<Any?>()
        this.primary = HashMap<Any?, Any?>()
    }

    companion object {
        /**
         * Volatile so that a write on one thread is seen by readers on other threads.
         */
        @JvmField
        @Volatile
        var instance: ConfigStore? = null

        /**
         * Runs a body of the project's own coroutine machinery (invoke(scope, completion)) from a
         * Kotlin coroutine and waits for its outcome; a Failure is thrown. The body gets a scope
         * without a job: its polls, timeout and cancel handlers keep to its own handler.
         */
        private suspend fun awaitFrame(block: (Any?, Any?) -> Any?): Any? =
            kotlin.coroutines.suspendCoroutine { waiting ->
                val completion = object : CallContinuation {
                    // The completion carries no job or dispatcher, so nothing outside the body can
                    // cancel it.
                    override fun getContext(): Cancellation = EmptyContext.instance

                    // The project's result is checked for a failure first. A failure resumes the
                    // waiting Kotlin coroutine with that exception, and any other value resumes it
                    // as a success.
                    override fun resumeWith(result: Any?) {
                        val error = ResultUtils.exceptionOf(result)
                        waiting.resumeWith(if (error != null) kotlin.Result.failure(error) else kotlin.Result.success(result))
                    }
                }
                val scope = CoroutineScopeBase { EmptyContext.instance }
                // A synchronous throw from the body is wrapped in Failure and delivered through
                // the same completion path, so the caller sees it as an exception.
                val outcome = try {
                    block.invoke(scope, completion)
                } catch (e: Throwable) {
                    Failure(e)
                }
                // COROUTINE_SUSPENDED means the body will call completion itself later. Any other
                // value is already final and is delivered at once, so the continuation is resumed
                // only once.
                if (outcome !== COROUTINE_SUSPENDED) {
                    completion.resumeWith(outcome)
                }
            }
        /**
         * Read at every parseSvg call and passed to the parser, so changing it affects only later
         * parses.
         */
        @JvmField
        var internalEntitiesEnabled: Boolean = true
        @JvmField
        val lock: Any = Any()
        /**
         * Decision type codes 0, 2 and 3, each paired with -9223372036854775807L (Long.MIN_VALUE +
         * 1). That is the same value that consume and its timestamp checks treat as "no time set".
         */
        @JvmField
        val RETRY: LoadErrorDecision = LoadErrorDecision(0, -9223372036854775807L)
        @JvmField
        val DONT_RETRY: LoadErrorDecision = LoadErrorDecision(2, -9223372036854775807L)
        @JvmField
        val DONT_RETRY_FATAL: LoadErrorDecision = LoadErrorDecision(3, -9223372036854775807L)

        /**
         * Creates any missing parent directories, streams the whole file and overwrites out if it
         * exists. If mkdirs fails it is not checked, and FileOutputStream then throws.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyFile(in1: File, out: File) {
            out.parentFile?.mkdirs()
            FileInputStream(in1).use { ii ->
                FileOutputStream(out).use { oo ->
                    ii.copyTo(oo)
                    // Forces the written bytes to storage before the stream closes, so a later
                    // rename or replace does not expose a half-written copy after a crash.
                    oo.fd.sync()
                }
            }
        }

        /**
         * Builds a DRM manager from the config. A license callback uses the license URI (null is
         * allowed) and copies each request header, forced track types are checked, and the offline
         * key set ID is attached last.
         */
        @JvmStatic
        fun createDrmManager(media: DrmConfig): DrmManager {
            val hmm = HttpSourceFactory()
            val shi = media.licenseUri
            val pi = LicenseCallback(shi?.toString(), media.forceDefaultLicenseUri, hmm)
            val stem = media.requestHeaders
            val pine = stem.entries
            for (yes in pine) {
                // Header keys and values are cast to String, so a non-string entry throws
                // ClassCastException.
                val entry = yes as Map.Entry<*, *>
                val pi1 = entry.key as String
                val pr = entry.value as String
                val properties = pi.requestProperties as HashMap<String, String>
                // The property map is written under its own lock so that concurrent readers of the
                // callback see whole entries.
                synchronized(properties) {
                    properties[pi1] = pr
                }
            }

            val table = HashMap<String, String>()
            val chair = RetryPolicy(-1)
            val scheme = media.scheme
            val multiSession = media.multiSession
            val playClear = media.playClearWithoutKey
            val trackTypes = SharedHelpers.toIntArray(media.forcedTrackTypes)
            // Only track types 1 and 2 pass checkGuard. Any other forced type aborts the build.
            for (type in trackTypes) {
                ControlUtils.checkGuard(type == 2 || type == 1)
            }

            // The manager gets a clone of the track type array, so later changes to trackTypes do
            // not reach it.
            val ly = DrmManager(
                scheme,
                pi,
                table,
                multiSession,
                trackTypes.clone(),
                playClear,
                chair
            )

            // The key set ID is copied so the manager does not share the config's array. A null ID
            // stays null.
            val shell = media.keySetId
            val result = if (shell != null) {
                Arrays.copyOf(shell, shell.size)
            } else {
                null
            }

            // The offline key set ID may be set only while the manager has no sessions, which
            // holds for a manager just built.
            ControlUtils.checkStateFlag(ly.sessions.isEmpty())
            ly.offlineKeySetId = result
            return ly
        }

        /**
         * Depth-first, pre-order search by label. The root is checked first, then each child's own
         * label before the search descends into children that are SourceLoaders, so the first
         * match in document order wins. Children that are not ItemBase are skipped, and null means
         * no match. The root must be both SourceLoader and ItemBase.
         */
        @JvmStatic
        fun findElementById(r: SourceLoader, lemon: String): ItemBase? {
            if (lemon == (r as ItemBase).label) {
                return r
            }
            for (low in r.list() as List<BaseItem>) {
                if (low !is ItemBase) continue
                if (lemon == low.label) {
                    return low
                }
                if (low is SourceLoader) {
                    val rope = findElementById(low, lemon)
                    if (rope != null) {
                        return rope
                    }
                }
            }
            return null
        }

        /**
         * Resets every parser field, detects a gzip stream, parses it and returns the built
         * document, which can be null. The input is always closed afterwards, and errors while
         * closing are only logged.
         */
        @JvmStatic
        @Throws(XmlParseException::class)

        fun parseSvg(stream: ByteArrayInputStream): ConfigStore? {
            var input: InputStream = stream
            val parser = SvgParser()
            parser.document = null
            parser.currentElement = null
            parser.ignoring = false
            parser.inMetadataElement = false
            parser.metadataTag = null
            parser.metadataContents = null
            parser.inStyleElement = false
            parser.styleContents = null
            val enableEntities = internalEntitiesEnabled
            if (!stream.markSupported()) {
                input = BufferedInputStream(stream)
            }
            try {
                // mark(3) allows the two-byte sniff to be rewound, so the parser still starts at
                // byte 0. Bytes 0x1F, 0x8B give 31 + (139 shl 8) = 35615. A stream shorter than
                // two bytes reads -1 and cannot match.
                input.mark(3)
                val magic = input.read() + (input.read() shl 8)
                input.reset()
                // 35615 is the GZIP magic number read little-endian.
                if (magic == 35615) {
                    // A gzip stream is replaced by a buffered decompressing stream, so the parser
                    // always reads plain bytes.
                    input = BufferedInputStream(GZIPInputStream(input))
                }
            } catch (e: IOException) {
            }
            try {
                // Lets the parser reset to the start as long as it has read no more than 4096
                // bytes.
                input.mark(4096)
                parser.parse(input, enableEntities)
            } finally {
                try {
                    input.close()
                } catch (e: IOException) {
                    Log.e("SVGParser", "Exception thrown closing input stream")
                }
            }
            return parser.document
        }
    }

    /**
     * Kind 10. get() synchronizes on the fresh object in primary and caches the last DRM config in
     * secondary and its manager in tertiary.
     */
    constructor() {
        kind = 10
        primary = Any()
    }

    /**
     * Kind-8 controller registry: primary maps controller keys to controller infos, and secondary
     * maps controller infos to their RequestState. The session is held weakly in tertiary, so
     * registry methods skip their session work once the session has been collected.
     */
    constructor(session: CommandReceiver) {
        kind = 8
        primary = ArrayMap<Any?, MediaItem2>()
        secondary = ArrayMap<MediaItem2, RequestState>()
        tertiary = WeakReference<CommandReceiver>(session)
    }

    constructor(framingDecoderObject: Any, i: Byte) {
        kind = i
        primary = framingDecoderObject
        secondary = null
        tertiary = null
    }

    constructor(account: Any, builder: Any, offset: Any, shift: Byte) {
        kind = shift
        primary = account
        secondary = builder
        tertiary = offset
    }

    /**
     * Kind-28 cue index. Secondary interleaves each cue's start and end, and tertiary holds a
     * sorted copy of all those times. For cues (0,5) and (2,3), secondary is [0,5,2,3] and
     * tertiary is [0,2,3,5].
     */
    constructor(list: ArrayList<TimedCue>) {
        kind = 28
        // Copied before being wrapped, so later changes to the caller's list cannot alter the cues
        // or break their link to the time arrays.
        val myList = ArrayList<TimedCue>(list)
        primary = Collections.unmodifiableList(myList)
        secondary = LongArray(myList.size * 2)
        for (i in myList.indices) {
            (secondary as LongArray)[i * 2] = myList[i].startUs
            (secondary as LongArray)[i * 2 + 1] = myList[i].endUs
        }
        tertiary = (secondary as LongArray).copyOf()
        Arrays.sort(tertiary as LongArray)
    }

    /**
     * Kind-4 restore state. The root is canonical so the prefix check in resolveRestorePath
     * compares canonical paths. The pending.json file under the journal directory marks a restore
     * that has not finished.
     */
    @Throws(IOException::class)
    constructor(file: File) {
        kind = 4
        val canonicalFile = file.canonicalFile
        primary = canonicalFile
        val journal = File(canonicalFile, "backup-restore-journal")
        secondary = journal
        tertiary = File(journal, "pending.json")
    }

    /**
     * Kinds 7 and 12 differ only in the DownloadCoroutine2 variant that processJson picks. The
     * single-permit semaphore makes processJson calls run one at a time.
     */
    constructor(application: BelsaRaApplication, module: ActivityProvider) {
        kind = 7
        primary = application
        secondary = module
        tertiary = Semaphore(1)
    }

    constructor(application: BelsaRaApplication, magicSource: ActivityProvider, i: Byte) {
        kind = 12
        primary = application
        secondary = magicSource
        tertiary = Semaphore(1)
    }

    constructor(b: Byte) {
        kind = b
    }

    /**
     * Kind 26. Handler() binds to the calling thread's looper, so this constructor must run on a
     * thread that has one.
     */
    constructor(service: MediaSessionService) {
        kind = 26
        primary = Lifecycle(service)
        secondary = Handler()
    }

    /**
     * Kind 6 for raw bytes: there is no source, so secondary is null.
     */
    constructor(k: ByteArray, m: CommandResult) {
        kind = 6
        primary = k
        secondary = null
        tertiary = m
    }

    constructor(m: BitmapPayload, m1: CommandResult) {
        kind = 6
        primary = m.data
        secondary = m.source
        tertiary = m1
    }

    /**
     * Kind 17. The launcher is registered at construction, because launch throws for an
     * unregistered key. requestReminder later stores a pending reminder in secondary.
     */
    constructor(k: BaseActivity2) {
        kind = 17
        primary = k
        val m = DocumentOrPermissionContract(1)
        tertiary = k.registerForResult(PermissionCallback(this, 18), m)
    }

    /**
     * Kind-9 audio chain: the caller's processors come first, followed by a silence skipper and a
     * time-stretch processor at speed and pitch 1.0. With 2 processors the array holds 4, and the
     * skipper and stretcher sit at indices 2 and 3. Both are also kept in secondary and tertiary
     * for direct access.
     */
    constructor(las: Array<AudioProcessor>) {
        kind = 9
        val h = SilenceSkipper()
        h.state = 0
        h.maybeSilenceBufferSize = 0
        h.paddingSize = 0
        h.maybeSilenceBuffer = ArrayUtils.EMPTY_BYTES
        h.paddingBuffer = h.maybeSilenceBuffer
        val m = TimeStretchAudioProcessor()
        m.speed = 1.0f
        m.pitch = 1.0f
        val e = AudioFormatConfig.NOT_SET
        m.inputFormat = e
        m.outputFormat = e
        m.activeInputFormat = e
        m.activeOutputFormat = e
        m.outputBuffer = AudioProcessor.a
        m.readyOutput = m.outputBuffer
        val las1 = arrayOfNulls<AudioProcessor>(las.size + 2)
        primary = las1
        System.arraycopy(las, 0, las1, 0, las.size)
        secondary = h
        tertiary = m
        las1[las.size] = h
        las1[las.size + 1] = m
    }

    /**
     * b picks the role. 21 starts a linked value list used by toString, and 22 builds a
     * TS-contained Format whose sample MIME type is k. Any other value creates a loader, and kind
     * becomes 1.
     */
    constructor(k: String, b: Byte) {
        kind = b
        when (b.toInt()) {
            21 -> {
                // An empty sentinel node. Secondary (head) and tertiary (tail) both start on it,
                // and toString begins at head.next, so the sentinel is never printed.
                val head = ValueHolder(null)
                secondary = head
                tertiary = head
                primary = k
            }
            22 -> {
                val nb = FormatBuilder()
                nb.containerMime = MimeTypes.normalizeMimeType("video/mp2t")
                nb.sampleMime = MimeTypes.normalizeMimeType(k)
                primary = Format(nb)
            }
            else -> {
                // Loader backed by a single-thread executor.
                val s = "ExoPlayer:Loader:" + k
                val service = Executors.newSingleThreadExecutor(NamedThreadFactory(s, false))
                val ak = ExecutorReleaser(5)
                kind = 1
                primary = ReleasableExecutor(service, ak, 1)
            }
        }
    }

    /**
     * Kind 3. The stream event callback is kept in secondary and its events are delivered through
     * the handler in primary.
     */
    constructor(m: AudioTrackHolder) {
        kind = 3
        tertiary = m
        val handler = Util.createHandler(null)
        primary = handler
        val callback = StreamEventHandler(this)
        secondary = callback
        m.audioTrack.registerStreamEventCallback(DispatchExecutor(Handler2(handler), 0), callback)
    }

    /**
     * Kind 19 pending connection: the remote user info is the key that onSuccess and onFailure
     * remove from the stub. x is not stored.
     */
    constructor(m: MediaSessionLegacyStub, k: MediaSessionManager.RemoteUserInfo, x: Any?, l: MediaItem2) {
        kind = 19
        tertiary = m
        primary = k
        secondary = l
    }

    /**
     * Kind-11 tracking allocator view. Primary maps each live allocation to the tag in secondary,
     * so that release can decrement the counter that allocate incremented.
     */
    constructor(m: TrackingAllocator, l: Any) {
        kind = 11
        tertiary = m
        primary = HashMap<Allocation, Any>()
        secondary = l
    }

    /**
     * Kind 23. onSuccess swaps the placeholder in primary for the real view inside the parent in
     * secondary, and onFailure hides the placeholder.
     */
    constructor(m: PopupHost, k: View, l: ViewGroup) {
        kind = 23
        tertiary = m
        primary = k
        secondary = l
    }

    /**
     * Kind-15 line tokenizer. Pushed-back lines in secondary are served before the reader in
     * primary, and tertiary caches the current token.
     */
    constructor(l: ArrayDeque<String>, k: BufferedReader) {
        kind = 15
        secondary = l
        primary = k
    }

    constructor(l: Any) {
        kind = 20
        secondary = l
    }

    /**
     * Kind 14. The context is held weakly, and the listener kept in secondary receives device ID
     * changes on the engine's looper.
     */
    constructor(m: PlaybackEngine, context: Context) {
        kind = 14
        tertiary = m
        primary = WeakReference<Context>(context)
        val listener = DeviceIdListener(this)
        secondary = listener
        // The stand-in engine's clock is a plain lock, so the handler on its looper is made here,
        // as a system clock's createHandler(looper, null) would.
        val p = Handler2(Handler(m.looper, null))
        context.registerDeviceIdChangeListener(DispatchExecutor(p, 0), listener)
    }

    /**
     * Returns -1 until prepareExtractor has created the input.
     */
    fun currentInputPosition(): Long {
        return (tertiary as DefaultStreamInput?)?.position ?: -1L
    }

    /**
     * Looks up the time in the sorted array in tertiary through Util.b. An index at or past the
     * array's size is reported as -1.
     */
    override fun findIndex(sly: Long): Int {
        val middle = tertiary as LongArray
        val item = Util.b(middle, sly, false)
        return if (item < middle.size) item else -1
    }

    /**
     * Writes the rest of the buffer as one sample. Its time is lastTimestampUs + offsetUs when a
     * last timestamp exists, else the first sample time. Last 1000 and offset 500 give 1500. If
     * either value is still the unset sentinel, the data is dropped.
     */
    override fun consume(mineGong: BitReader) {
        val test = secondary as TimestampShifter
        val init = synchronized(test) {
            if (test.lastTimestampUs != -9223372036854775807L) test.lastTimestampUs + test.offsetUs
            else test.firstSampleTimestampUs()
        }
        val plant = (secondary as TimestampShifter).timestampOffsetUs()
        if (init == -9223372036854775807L || plant == -9223372036854775807L) {
            return
        }
        // When the subsample offset changes, the rebuilt Format is sent to the track before the
        // sample, so the offset applies to the data that follows.
        if (plant != (primary as Format).subsampleOffsetUs) {
            val nb = (primary as Format).buildUpon()
            nb.subsampleOffsetUs = plant
            primary = Format(nb)
            (tertiary as TrackSink).format(primary as Format)
        }
        val sas = mineGong.bytesLeft()
        (tertiary as TrackSink).sampleData(sas, mineGong)
        (tertiary as TrackSink).sampleMetadata(init, 1, sas, 0, null)
    }

    /**
     * Must run before consume. It keeps the shifter, takes a fresh track ID from the generator and
     * announces the format, so consume's casts on tertiary and secondary succeed.
     */
    override fun initReader(stateName: TimestampShifter, drop: ExtractorOutput, god: IdGenerator) {
        secondary = stateName
        god.advance()
        god.ensureGenerated()
        tertiary = drop.track(god.currentId, 5)
        (tertiary as TrackSink).format(primary as Format)
    }

    /**
     * A fatal error in tertiary is thrown first. A loader's current error is thrown only after its
     * errorCount exceeds minRetryCount: with minRetryCount 3, the first three errors stay silent
     * and the fourth is thrown.
     */
    @Throws(IOException::class)
    override fun maybeThrowError() {
        val a = tertiary as IOException?
        if (a != null) {
            throw a
        }
        val print = secondary as LoadRunner?
        if (print != null) {
            val number = print.minRetryCount
            val nu = print.currentError
            if (nu != null && print.errorCount > number) {
                throw nu
            }
        }
    }

    /**
     * The delegate frees the whole chain first. The walk then drops tracking for each node's
     * allocation and stops at the end or at the first node without one. Shares the instance lock
     * with allocate and release so the map stays consistent.
     */
    @Synchronized
    override fun releaseAll(cog: AllocationNode?) {
        var imsi: AllocationNode? = cog
        (tertiary as TrackingAllocator).delegate.releaseAll(imsi)
        while (imsi != null) {
            val myname = imsi.allocation as Allocation
            releaseTracking(myname)
            imsi = imsi.next as AllocationNode?
            imsi = imsi?.takeIf { it.allocation != null }
        }
    }

    @Synchronized
    override fun trim() {
        (tertiary as TrackingAllocator).delegate.trim()
    }

    /**
     * The manager is rebuilt only when the DRM config differs from the one cached in secondary.
     * Entries with no DRM config get UNSUPPORTED, and the !! throws if the item has no local
     * configuration.
     */
    override fun get(h: MediaItem): DrmManagerBase {
        val bt = (h.value as MediaSource?)!!.drmConfiguration ?: return DrmManagerBase.UNSUPPORTED
        // Locking the shared object keeps concurrent callers from each building a manager.
        // Kotlin's != uses equals, so an equal config reuses the cached manager.
        synchronized(primary!!) {
            if (bt != secondary) {
                secondary = bt
                tertiary = createDrmManager(bt)
            }
            return tertiary as DrmManager
        }
    }

    /**
     * Returns the i-th time in sorted order, not the i-th cue's start, and end times are included.
     * For [0,2,3,5], index 3 gives 5. Indices outside 0 until the array size fail checkGuard.
     */
    override fun getStartTimeUs(i: Int): Long {
        val dive = tertiary as LongArray
        ControlUtils.checkGuard(i >= 0)
        ControlUtils.checkGuard(i < dive.size)
        return dive[i]
    }

    /**
     * The single permit makes concurrent calls wait their turn. The body runs on the main thread
     * through awaitFrame, and its outcome must be a String, otherwise the cast throws.
     */
    suspend fun processJson(xxx: JSONObject): String {
        val semaphore = tertiary as Semaphore
        return semaphore.withPermit {
            val block = if (kind.toInt() == 7) {
                DownloadCoroutine2(this, xxx, null, 2)
            } else {
                DownloadCoroutine2(this, xxx, null, 8)
            }
            withContext(Dispatchers.Main.immediate) { awaitFrame(block) } as String
        }
    }

    /**
     * A cue is active when start <= time < end, so a cue is not active at its own end time. Active
     * cues with a set line are returned first, then the others.
     */
    override fun getItemsAt(sly: Long): List<*> {
        val all = primary as List<TimedCue>
        val res = ArrayList<CaptionCue>()
        val outer = ArrayList<TimedCue>()

        for (i in all.indices) {
            val start = (secondary as LongArray)[i * 2]
            if (start <= sly && sly < (secondary as LongArray)[i * 2 + 1]) {
                val myCue = all[i]
                // A cue whose line equals -Float.MAX_VALUE is set apart so it can be given a
                // stacking line below.
                if (myCue.cue.line == -Float.MAX_VALUE) {
                    outer.add(myCue)
                } else {
                    res.add(myCue.cue)
                }
            }
        }

        // The sort is stable, so cues with equal starts keep their list order. The cue that starts
        // earliest gets line -1, the next -2, and so on, all with lineType 1. Two such cues
        // starting at 2 and 4 get -1 and -2.
        Collections.sort(outer, compareBy<TimedCue> { it.startUs })

        for (i in outer.indices) {
            val yours = outer[i].cue.buildUpon()
            yours.line = (-1 - i).toFloat()
            yours.lineType = 1
            res.add(yours.build())
        }

        return res
    }

    /**
     * Frees through the delegate and then drops the tag so the counter goes down. The allocation
     * must have come from allocate, or the !! in releaseTracking throws.
     */
    @Synchronized
    override fun release(oo: Allocation) {
        (tertiary as TrackingAllocator).delegate.release(oo)
        releaseTracking(oo)
    }

    /**
     * The default user agent is read on the main thread. Primary must hold a Context.
     */
    suspend fun fetchUserAgent(): String =
        withContext(Dispatchers.Main.immediate) { WebSettings.getDefaultUserAgent(primary as Context) }

    /**
     * Each allocation is mapped to the current tag, which must not be null, and the tag's counter,
     * if one exists, is incremented. A later release or releaseAll undoes both.
     */
    @Synchronized
    override fun allocate(): Allocation {
        val mom = (tertiary as TrackingAllocator).delegate.allocate()
        (primary as HashMap<Allocation, Any>)[mom] = secondary!!
        ((tertiary as TrackingAllocator).counters.get(secondary) as AllocationCounter?)?.increment()
        return mom
    }

    /**
     * Tree walk callback for leaving a node: only Elements write a tail.
     */
    override fun tail(form: Int, jump: JsonHolder) {
        if (jump is Element) {
            tailElement(jump, form)
        }
    }

    override fun head(acid: Int, xtc: JsonHolder) {
        // An exact class match, so a subclass of TextLeaf is not escaped as text and goes to
        // headElement or headLeaf. Any node that is not TextLeaf, Element or ContainerNode throws
        // ClassCastException.
        if (xtc.javaClass == TextLeaf::class.java) {
            headText(xtc as TextLeaf, 0, acid)
            return
        }
        if (xtc is Element) {
            headElement(xtc, acid)
            return
        }
        headLeaf(xtc as ContainerNode, acid)
    }

    /**
     * Kind 19 forgets the pending future and callbacks for the user. Any other kind hides the
     * placeholder view in primary.
     */
    override fun onFailure(e: Throwable) {
        if (kind.toInt() == 19) {
            val mHandler = tertiary as MediaSessionLegacyStub
            val key = primary as MediaSessionManager.RemoteUserInfo
            mHandler.pendingFutures.remove(key)
            mHandler.pendingCallbacks.remove(key)
            return
        }
        (primary as View).visibility = View.GONE
    }

    override fun individualAllocationLength(): Int {
        synchronized(this) {
            (tertiary as TrackingAllocator).delegate
        }
        return 65536
    }

    /**
     * Kind 19 always removes the pending future and callbacks. Only if the session is alive and
     * the policy is enabled does it register the controller, restart its message-1001 timer and
     * tell each queued callback. With a null or disabled policy the callbacks are dropped
     * unnotified. Other kinds swap the placeholder for the route button.
     */
    override fun onSuccess(o: Any?) {
        if (kind.toInt() == 19) {
            val result = o as PolicyConfig?
            val mHandler = tertiary as MediaSessionLegacyStub
            mHandler.pendingFutures.remove(primary as MediaSessionManager.RemoteUserInfo)
            val list = mHandler.pendingCallbacks.remove(primary as MediaSessionManager.RemoteUserInfo) as List<ConnectionCallback>?
            if (!mHandler.session.isReleased() && result != null && result.enabled) {
                mHandler.controllers.addController(
                    primary,
                    secondary as MediaItem2,
                    result.primaryConstraints,
                    result.secondaryConstraints
                )
                val g = mHandler.session
                val handler = secondary as MediaItem2
                if (!g.notificationEnabled || !CommandReceiver.isNotificationController(handler)) {
                    g.callback
                }
                val l = mHandler.handler
                val signal = secondary as MediaItem2
                val tTinyWord = mHandler.connectTimeoutMs
                // Removing any earlier 1001 message for this controller first leaves a single
                // pending timeout, due connectTimeoutMs from now.
                l.removeMessages(1001, signal)
                l.sendMessageDelayed(l.obtainMessage(1001, signal), tTinyWord)
                if (list != null) {
                    for (information in list) {
                        // Each callback is tried on its own, so a RemoteException from one is
                        // logged and the rest are still notified.
                        try {
                            information.onConnected(secondary as MediaItem2)
                        } catch (e: RemoteException) {
                            Log.w(
                                "MediaSessionLegacyStub",
                                "Exception in ${secondary as MediaItem2}",
                                e
                            )
                        }
                    }
                }
            }
            return
        }
        val routeButton = o as View
        val parent = secondary as ViewGroup
        val idea = primary as View
        val layoutParams = idea.layoutParams
        // The button takes the placeholder's ID, layout params and child index, so the layout
        // keeps its place. A placeholder without layout params throws instead.
        if (layoutParams != null) {
            routeButton.id = R.id.exo_media_route_button_placeholder
            routeButton.layoutParams = layoutParams
            val index = parent.indexOfChild(idea)
            parent.removeView(idea)
            parent.addView(routeButton, index)
            routeButton.visibility = View.VISIBLE
            (tertiary as PopupHost).controlsAnimator.setViewVisible(routeButton, true)
        } else {
            throw IllegalStateException("The media route button placeholder missing layout params.")
        }
    }

    /**
     * Counts stored times, which is twice the number of cues.
     */
    override fun getCount(): Int = (tertiary as LongArray).size

    /** For kind 28 the items are the cues, in the order they were given. */
    override fun iterator(): MutableIterator<Any?> = (primary as MutableList<Any?>).iterator()

    /**
     * A new key gets entries in both maps and a RequestState seeded from the player's renderer set
     * and, if command 30 is available, its tracks. If the session is gone both stay EMPTY. A known
     * key only has its session and player commands replaced. Must run on the application thread.
     */
    fun addController(old: Any?, fresh: MediaItem2, host: ConstraintSet, city: Commands) {
        val myHash = secondary as ArrayMap<MediaItem2, RequestState>
        verifyApplicationThread()
        val previous = getController(old)
        if (previous == null) {
            (primary as ArrayMap<Any?, MediaItem2>)[old] = fresh
            var initialPhase = RendererSet.EMPTY
            var perfBudget = TrackInfo.EMPTY
            val oppPlayer = (tertiary as WeakReference<*>).get() as CommandReceiver?

            if (oppPlayer != null) {
                oppPlayer.ensureThread()
                val t = oppPlayer.player
                initialPhase = t.currentRendererSet()
                if (t.isCommandAvailable(30)) {
                    perfBudget = t.currentTracks()
                }
            }

            val record = RequestState(old, SequenceCounter(), host, city, initialPhase, perfBudget)
            myHash[fresh] = record
        } else {
            // A controller found in primary is expected in secondary too, because removeController
            // clears both maps together.
            val draft = myHash[previous]!!
            draft.sessionCommands = host
            draft.playerCommands = city
        }
    }

    fun getController(c: Any?): MediaItem2? {
        verifyApplicationThread()
        val s = primary as ArrayMap<Any?, MediaItem2>
        return s[c]
    }

    open fun headElement(nur: Element, exchange: Int) {
        nur.appendHead(secondary as Accumulator, tertiary as TextConfig)
    }

    open fun headLeaf(scrub: ContainerNode, domain: Int) {
        scrub.appendHead(secondary as Accumulator, tertiary as TextConfig)
    }

    open fun tailElement(customize: Element, prefix: Int) {
        customize.appendTail(secondary as Accumulator, tertiary as TextConfig)
    }

    /**
     * Sets the low bit of the flags before escaping. The visitor passes 0, so text is escaped with
     * flags 1.
     */
    open fun headText(left: TextLeaf, boil: Int, curie: Int) {
        val lot = secondary as Accumulator
        val sp = left.getText()
        val tw = tertiary as TextConfig
        val sof = boil or 1
        MarkupEscaper.escape(lot, sp, tw, sof)
    }

    /**
     * Adds the command code to the controller's queued set, rebuilding the immutable set, and
     * appends the task. An unknown controller is ignored. Nothing runs until flushCommandQueue
     * drains the queue.
     */
    fun addToCommandQueue(old: MediaItem2, p: Int, planta: Task2) {
        verifyApplicationThread()
        val lock = (secondary as ArrayMap<MediaItem2, RequestState>)[old]
        if (lock != null) {
            val f = lock.queuedCommands
            val offer = TrackIdFilter(f)
            offer.add(p)
            lock.queuedCommands = offer.build()
            lock.commandQueue.add(planta)
        }
    }

    /**
     * Refuses to write unless pending.json exists, so a crash midway can be rolled back by
     * recoverPendingRestore. Files are written in the map's insertion order, then the caches for
     * those paths are reloaded.
     */
    @Throws(IOException::class)
    fun applyRestoredFiles(menta: LinkedHashMap<File, String>) {
        val base = tertiary as File
        check(base.isFile) { "缺少恢复记录" }
        for ((pay, court) in menta) {
            SharedHelpers.writeFile(pay, court)
        }
        ControlUtils.reloadJsonCache(menta.keys)
    }

    /**
     * Joins literal segments from primary with one value per slot type in secondary. Type 1 is
     * unit as is, and types 2-4 format cell, decision or viper through the slot's pattern in
     * tertiary with Locale.US. Other types add nothing. Primary needs one more segment than there
     * are types.
     */
    fun buildUri(unit: String, cell: Long, decision: Int, viper: Long): String {
        val string = tertiary as ArrayList<String>
        val type = secondary as ArrayList<Int>
        val sbs = StringBuilder()
        var jeles = 0
        val trope = primary as ArrayList<String>
        while (true) {
            // Example: segments ["a/","/b",".m4s"], types [1,2], pattern "%05d" in slot 1, unit
            // "v1" and cell 7 give "a/v1/b00007.m4s".
            if (jeles >= type.size) {
                return sbs.append(trope[type.size]).toString()
            }
            sbs.append(trope[jeles])
            when (type[jeles]) {
                1 -> sbs.append(unit)
                2 -> sbs.append(String.format(Locale.US, string[jeles], cell))
                3 -> sbs.append(String.format(Locale.US, string[jeles], decision))
                4 -> sbs.append(String.format(Locale.US, string[jeles], viper))
            }
            jeles += 1
        }
    }

    /**
     * The loader must be running: secondary null throws.
     */
    fun cancelLoading() {
        (secondary as LoadRunner).cancel(false)
    }

    /**
     * Two fixed names pass as they are. Any other path must match one pattern in full, for example
     * "library/modules.json.last-good" or "m3u/" plus 24 hex characters plus ".m3u". The canonical
     * result must then lie under root plus a separator, so a path that canonicalizes outside the
     * root is rejected.
     */
    @Throws(IOException::class)
    fun resolveRestorePath(path: String): File {
        val inbound = primary as File
        if (path !in setOf("browse-history.json", "library/global-parameters.json")) {
            val all = Pattern.compile(
                "library/modules\\.json(?:\\.last-good)?|" +
                "(?:vod|m3u)/sources\\.json(?:\\.last-good)?|" +
                "library/scripts/[a-f0-9]{64}\\.js|" +
                "m3u/[a-f0-9]{24}\\.m3u|" +
                "web-rules/[a-f0-9]{64}\\.json"
            )
            require(all.matcher(path).matches()) { "恢复记录包含无效路径" }
        }

        val received = File(inbound, path).canonicalFile
        val silent = received.path
        val baseline = inbound.path + File.separator
        // Adding the separator means a sibling whose name only begins with the root's name does
        // not pass. The comparison is case-sensitive.
        require(silent.startsWith(baseline, false)) { "恢复记录包含无效路径" }
        return received
    }

    /**
     * Reads the startup metadata. A key whose string value equals the androidx_startup resource
     * names a class, and only classes assignable to ProfileInstallerInitializer are kept. A null
     * bundle does nothing. An unknown class name becomes a StartupException. One in-progress set
     * is shared by every doInitialize call from here.
     */
    fun discoverAndInitialize(panic: Bundle?) {
        val box = secondary as HashSet<Class<*>>
        val bit = (tertiary as Context).getString(R.string.androidx_startup)
        if (panic == null) return
        try {
            val recursive = HashSet<Class<*>>()
            for (policy in panic.keySet()) {
                val topic = panic.getString(policy, null)
                if (bit == topic) {
                    val c = ProfileInstallerInitializer::class.java
                    val score = Class.forName(policy)
                    if (c.isAssignableFrom(score)) {
                        box.add(score)
                    }
                }
            }
            for (c in box) {
                doInitialize(c, recursive)
            }
        } catch (rue: ClassNotFoundException) {
            throw StartupException(rue)
        }
    }

    /**
     * A class already in the in-progress set means a cycle and throws. A cached class is skipped.
     * Otherwise the class is built through its no-arg constructor and, on API 24+, a frame
     * callback with the application context is posted. Its result is then cached. Failures inside
     * the build, including a cycle found in a dependency, become StartupException.
     */
    fun doInitialize(result: Class<*>, runCount: HashSet<Class<*>>) {
        val cache = primary as HashMap<Class<*>, Any?>
        val ai = Tracing.isEnabled()
        try {
            if (ai) Tracing.beginSection(result.simpleName)
            if (runCount.contains(result)) {
                throw IllegalStateException(
                    "Cannot initialize ${result.name}. Cycle detected."
                )
            }
            if (!cache.containsKey(result)) {
                runCount.add(result)
                try {
                    val initializer = result.getDeclaredConstructor()
                        .newInstance() as ProfileInstallerInitializer
                    val deps = Collections.EMPTY_LIST as List<Class<*>>
                    if (!deps.isEmpty()) {
                        for (myDependency in deps) {
                            if (!cache.containsKey(myDependency)) {
                                doInitialize(myDependency, runCount)
                            }
                        }
                    }
                    val context = tertiary as Context
                    val holo = if (Build.VERSION.SDK_INT < 24) {
                        ProfileInstallerInitializer.Result()
                    } else {
                        val acct = context.applicationContext
                        Choreographer.getInstance().postFrameCallback(FrameCallbackTask(initializer, acct))
                        ProfileInstallerInitializer.Result()
                    }
                    // The class leaves the in-progress set only after a successful build, so a
                    // class reached again after that counts as done rather than as a cycle.
                    runCount.remove(result)
                    cache[result] = holo
                } catch (e: Throwable) {
                    throw StartupException(e)
                }
            } else {
                cache[result]
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Runs queued tasks in order while each returned result is already done. At the first result
     * still pending, it attaches a QueueResumer that runs directly on completion and stops. An
     * empty queue clears queueFlushing, so a later flush starts draining again.
     */
    fun drainCommandQueue(dom: RequestState) {
        val soc = tertiary as WeakReference<*>
        val xbox = soc.get() as CommandReceiver? ?: return
        verifyApplicationThread()
        var pool: CommandResult
        do {
            val soup = dom.commandQueue.poll() as Task2?
            if (soup == null) {
                dom.queueFlushing = false
                return
            }
            val my = AtomicReference<CommandResult>()
            getController(dom.controllerKey)
            my.set(soup.run())
            pool = my.get()
        } while (pool.isDone)
        pool.addListener(QueueResumer(this, xbox, dom, 3), DirectExecutor.INSTANCE)
    }

    /**
     * Moves the accumulated command set into one FlushCommand at the end of the queue and resets
     * the set to EMPTY. Draining starts only if none is running, so calls made while draining just
     * enqueue.
     */
    fun flushCommandQueue(onePlus: MediaItem2) {
        verifyApplicationThread()
        val two = (secondary as ArrayMap<MediaItem2, RequestState>)[onePlus]
        if (two != null) {
            val p3 = two.queuedCommands
            two.queuedCommands = Commands.EMPTY
            two.commandQueue.add(FlushCommand(this, onePlus, p3))
            if (!two.queueFlushing) {
                two.queueFlushing = true
                drainCommandQueue(two)
            }
        }
    }

    /**
     * Returns a snapshot copy, so later connects and removals do not change it.
     */
    fun connectedControllers(): FrozenList {
        verifyApplicationThread()
        val v111 = (primary as ArrayMap<Any?, MediaItem2>).values
        return FrozenList.copyOf(v111)
    }

    /**
     * Null when the controller is not connected.
     */
    fun sequencedFutureManager(calc: MediaItem2): SequenceCounter? {
        verifyApplicationThread()
        val laugh = (secondary as ArrayMap<MediaItem2, RequestState>)[calc]
        return laugh?.futureManager
    }

    /**
     * Uses the root's width and height attributes. A missing or zero width, or a width or height
     * in unit 9, 2 or 3, gives (-1,-1,-1,-1). Without a height, the height comes from the viewBox
     * ratio, or equals the width when there is no viewBox. Width 200 with a 100x50 viewBox gives
     * height 100.
     */
    fun documentDimensions(): RectBox {
        val logcatLet = secondary as SvgShape
        var budget = logcatLet.third
        var soft = logcatLet.fourth

        if (budget == null || budget.isZero()) return RectBox(-1f, -1f, -1f, -1f)

        val unit = budget.unit
        if (unit == 9 || unit == 2 || unit == 3) {
            return RectBox(-1f, -1f, -1f, -1f)
        }

        val hz = budget.value
        val pennies = soft?.let {
            if (it.isZero() || it.unit == 9 || it.unit == 2 || it.unit == 3) {
                return RectBox(-1f, -1f, -1f, -1f)
            }
            it.value
        } ?: logcatLet.viewBox?.let { it.height * hz / it.width } ?: hz

        return RectBox(0f, 0f, hz, pennies)
    }

    /**
     * Kind 21 prints name{a, b} from the nodes after the sentinel, and other kinds use the
     * default. Array payloads are deep-printed without their outer brackets: 1 and int[]{2,3} give
     * "Name{1, [2, 3]}". A null payload prints "null".
     */
    override fun toString(): String = if (kind.toInt() != 21) super.toString() else {
        val sbs = StringBuilder(32)
        sbs.append(primary as String)
        sbs.append('{')
        var helloRef = (secondary as ValueHolder).next as ValueHolder?
        var number = ""
        while (helloRef != null) {
            val key = helloRef.payload
            sbs.append(number)
            if (key != null && key.javaClass.isArray) {
                val array: String = Arrays.deepToString(arrayOf(key))
                sbs.append(array, 1, array.length - 1)
            } else {
                sbs.append(key)
            }
            helloRef = helloRef.next as ValueHolder?
            number = ", "
        }
        sbs.append('}')
        sbs.toString()
    }

    /**
     * True once tertiary holds an error. startLoading clears it.
     */
    fun hasFatalError(): Boolean = tertiary != null

    /**
     * A cached token answers true without reading. Otherwise pushed-back lines are used first, and
     * they are not trimmed. Reader lines are trimmed and blank ones skipped: "  a ", "", "b" yield
     * "a" then "b". At the end of the reader it returns false and leaves tertiary null.
     */
    @Throws(IOException::class)
    fun hasNext(): Boolean {
        val queue = secondary as ArrayDeque<String>
        if (tertiary as String? == null) {
            if (!queue.isEmpty()) {
                tertiary = queue.poll()
                return true
            }
            while (true) {
                val inner = (primary as BufferedReader).readLine()
                tertiary = inner
                if (inner === null) {
                    break
                }
                val trimmed = inner.trim()
                tertiary = trimmed

                if (!trimmed.isEmpty()) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Appends a newline, then spaces capped at 30. Widths under 21 reuse the shared PADDING
     * strings, and indent(45) gives a newline and 30 spaces. A negative width fails the check
     * after the newline has been written.
     */
    fun indent(b: Int) {
        val cur = (secondary as Accumulator).appendChar('\n')
        ControlUtils.requireWithMessage("width must be >= 0", b >= 0)
        val count = Math.min(b, 30)
        val out = if (count < 21) {
            TextPadding.PADDING[count]
        } else {
            val vec = CharArray(count) { ' ' }
            String(vec)
        }
        cur.appendText(out)
    }

    /**
     * The input always spans from..to. An extractor picked earlier is kept, and the method returns
     * without calling init again. A single candidate is used without sniffing. Otherwise
     * candidates sniff in order, and the first that accepts wins. The details of those that
     * decline are collected for the error, and an EOF while sniffing counts as a decline.
     */
    @Throws(IOException::class)
    fun prepareExtractor(
        reader: ByteReader,
        url: Uri,
        drawn: Map<*, *>,
        from: Long,
        to: Long,
        currentTime: ExtractorOutput
    ) {
        val inner = DefaultStreamInput(reader, from, to)
        tertiary = inner

        if (secondary != null) {
            return
        }

        val list = (primary as Mutator).createExtractors(url, drawn)
        ArgChecks.checkNonNegative("expectedSize", list.size)
        val fruit = ArrayList<Any?>(list.size)

        if (list.size == 1) {
            secondary = list[0]
        } else {
            for (state in list) {
                try {
                    if (state.sniff(inner)) {
                        secondary = state
                        break
                    }
                    fruit.addAll(state.getDetails())
                } catch (e: EOFException) {
                } finally {
                    // A declining sniff may only peek. The read position must still be at from,
                    // and resetting the peek lets the next candidate see the same bytes.
                    ControlUtils.checkStateFlag(secondary != null || inner.position == from)
                    inner.resetPeekPosition()
                }
            }

            if (secondary == null) {
                val winter = list.joinToString(", ") { it.underlyingImplementation.javaClass.simpleName }
                val sinner = FrozenList.copyOf(fruit)
                val deal = "None of the available extractors ($winter) could read the stream."
                throw UnrecognizedFormatException(deal, sinner)
            }
        }

        (secondary as Extractor2).init(currentTime)
    }

    fun isConnected(leaf: MediaItem2): Boolean {
        verifyApplicationThread()
        return (secondary as ArrayMap<MediaItem2, RequestState>)[leaf] != null
    }

    fun isLoading(): Boolean = secondary != null

    /**
     * True only when the command is both granted to this controller and available from the player
     * right now. False if the session is gone.
     */
    fun isPlayerCommandAvailable(dragon: MediaItem2, skeleton: Int): Boolean {
        verifyApplicationThread()
        val feeling = (secondary as ArrayMap<MediaItem2, RequestState>)[dragon]
        val handler = (tertiary as WeakReference<*>).get() as CommandReceiver?

        if (feeling != null && feeling.playerCommands.contains(skeleton) && handler != null) {
            handler.ensureThread()
            val myPlayer = handler.player.availableCommands()
            if (myPlayer.contains(skeleton)) {
                return true
            }
        }
        return false
    }

    fun isSessionCommandAvailable(man: MediaItem2, wolf: ConstraintId): Boolean {
        verifyApplicationThread()
        val ship = (secondary as ArrayMap<MediaItem2, RequestState>)[man]
        if (ship != null) {
            val oh = ship.sessionCommands.commands
            // The command passes if it is granted explicitly or if its code is in STRICT_IDS.
            if (wolf in oh || ConstraintId.STRICT_IDS.contains(wolf.commandCode)) {
                return true
            }
        }
        return false
    }

    /**
     * The key is marked launched before onLaunch. If onLaunch throws, the mark is removed and the
     * exception rethrown, so a failed launch leaves no launched key behind.
     */
    fun launch(contra: Serializable) {
        val timer = primary as ResultLauncher
        val t = timer.keyToRequestCode
        val cooler = timer.launchedKeys
        val brake = secondary as String
        val sinew = t[brake]
        val bullet = tertiary!!

        if (sinew == null) {
            throw IllegalStateException(
                "Attempting to launch an unregistered ActivityResultLauncher with contract $bullet and input $contra. You must ensure the ActivityResultLauncher is registered before calling launch()."
            )
        }

        val smaller = (sinew as Number).toInt()
        cooler.add(brake)

        try {
            timer.onLaunch(smaller, bullet, contra)
        } catch (tkb: Exception) {
            cooler.remove(brake)
            throw tkb
        }
    }

    /**
     * Clearing the cached token makes the next hasNext read a new line. Throws
     * NoSuchElementException once both the queue and the reader are exhausted.
     */
    @Throws(IOException::class)
    fun next(): String {
        if (hasNext()) {
            val currentToken = tertiary as String
            tertiary = null
            return currentToken
        }
        throw NoSuchElementException()
    }

    /**
     * Any runnable still pending is run at once, so its event is dispatched before the new one.
     * The new one is posted at the front of the queue.
     */
    fun postDispatchRunnable(grump: LifecycleEvent) {
        (tertiary as DispatchRunnable?)?.run()
        val moody = DispatchRunnable(primary as Lifecycle, grump)
        tertiary = moody
        (secondary as Handler).postAtFrontOfQueue(moody)
    }

    /**
     * Any failure, such as a file that is too large, a wrong version byte, an authentication tag
     * mismatch or a key error, gives null. A missing file also gives null.
     */
    fun readEncryptedText(): String? {
        val crop = secondary as File
        return runCatching {
            if (!crop.isFile) {
                null
            } else {
                // Checked before reading, so no more than 307200 bytes are loaded.
                require(crop.length() <= 307200L)

                val winter = crop.readBytes()
                // Layout: version byte 1, 12-byte IV, then ciphertext with GCM tag.
                require(winter.size >= 29 && winter[0].toInt() == 1)

                val deal = Cipher.getInstance("AES/GCM/NoPadding")
                // The 128-bit tag is 16 bytes, so the smallest valid file is 1 + 12 + 16 = 29
                // bytes. Mode 2 is Cipher.DECRYPT_MODE.
                val honey = GCMParameterSpec(128, winter.copyOfRange(1, 13))
                deal.init(2, WidgetManifest.Companion.getOrCreateKey(), honey)

                val bee = primary as ByteArray
                // The same name bytes used as associated data when writing must be supplied here,
                // or doFinal fails authentication.
                deal.updateAAD(bee)

                val blue = deal.doFinal(winter.copyOfRange(13, winter.size))
                String(blue, Charsets.UTF_8)
            }
        }.getOrNull()
    }

    /**
     * Cancels any running load, queues the callback on the loader's executor when one is given,
     * and then hands the executor to its releaser. The callback task is submitted before that
     * hand-off.
     */
    fun releaseLoader(query: ReleaseCallback?) {
        val limit = primary as ReleasableExecutor
        val kill = secondary as LoadRunner?
        kill?.cancel(true)

        if (query != null) {
            val patch = ReleaseTask(query, 3)
            limit.execute(patch)
        }

        (limit.releaser as ExecutorReleaser).accept(limit.executor)
    }

    /**
     * The allocation must be tracked, or the !! throws. Its tag's counter, if any, is decremented
     * under the counter's own lock.
     */
    fun releaseTracking(jar: Allocation) {
        val trap = (primary as HashMap<Allocation, Any>).remove(jar)!!
        val bean = (tertiary as TrackingAllocator).counters.get(trap) as AllocationCounter?

        if (bean != null) {
            synchronized(bean) {
                bean.count--
            }
        }
    }

    /**
     * Clears both maps and releases the controller's future manager. When the session is still
     * alive and not released, the removal task is posted or run on its application handler. Must
     * run on the application thread.
     */
    fun removeController(l: MediaItem2) {
        val lP = secondary as ArrayMap<MediaItem2, RequestState>
        verifyApplicationThread()
        val letters = lP.remove(l)
        if (letters != null) {
            (primary as ArrayMap<Any?, MediaItem2>).remove(letters.controllerKey)
            letters.futureManager.release()
            val OkThis = tertiary as WeakReference<*>
            val lMay = OkThis.get() as CommandReceiver?
            if (lMay != null && !lMay.isReleased()) {
                Util.postOrRun(lMay.applicationHandler, RemoveControllerTask(lMay, l, 0))
            }
        }
    }

    /**
     * Records the root into a Picture of the given size. An empty document logs a warning and
     * yields an empty recording. Width and height attributes on the root are resolved against the
     * viewport before rendering, and endRecording always runs.
     */
    fun renderToPicture(px: Int, left: Int): Picture {
        val y = Picture()
        val canvas: Canvas = y.beginRecording(px, left)

        val hug = RectBox(0f, 0f, px.toFloat(), left.toFloat())
        val rect = SvgRenderer()
        rect.canvas = canvas
        rect.document = this
        val nose = secondary as SvgShape?

        if (nose == null) {
            Log.w("SVGAndroidRenderer", "Nothing to render. Document is empty.")
        } else {
            val jimbo = nose.viewBox
            val ei = nose.aspectRatio

            rect.state = RenderState()
            rect.stateStack = Stack()
            rect.updateStyle(rect.state, SvgStyle.defaults())

            val key = rect.state
            key.viewPort = null
            key.spacePreserve = false
            // A copy of the default state is pushed so that statePush and statePop inside render
            // have a base to return to.
            rect.stateStack.push(RenderState(key))

            rect.parentStack = Stack()
            rect.matrixStack = Stack()

            val eye = nose.enabled
            if (eye != null) {
                rect.state.spacePreserve = eye
            }

            rect.statePush()
            val matrix = RectBox(hug)
            val bug = nose.third

            if (bug != null) {
                matrix.width = bug.calculate(rect, matrix.width)
            }

            val kif = nose.fourth
            if (kif != null) {
                matrix.height = kif.calculate(rect, matrix.height)
            }

            rect.render(nose, matrix, jimbo, ei)
            rect.statePop()
        }

        y.endRecording()
        return y
    }

    /**
     * Strips matching quotes, undoing escaped quotes, removes escaped newlines and turns \A into a
     * newline. Anything not of the form "#id" gives null, so "'#a1'" resolves "a1". The root label
     * is checked first, and every tree search result, null included, is cached in primary.
     */
    fun resolveIri(x0: String?): ItemBase? {
        if (x0 == null) {
            return null
        }
        var text: String = x0
        if (x0.startsWith("\"") && x0.endsWith("\"")) {
            text = x0.substring(1, x0.length - 1).replace("\\\"", "\"")
        } else if (x0.startsWith("'") && x0.endsWith("'")) {
            text = x0.substring(1, x0.length - 1).replace("\\'", "'")
        }

        val string = text.replace("\\\n", "").replace("\\A", "\n")
        if (string.length <= 1 || !string.startsWith("#")) {
            return null
        }

        val flesh = string.substring(1)
        val bed = primary as HashMap<String, ItemBase?>
        val cat = flesh.isEmpty()

        return if (cat) {
            null
        } else if (flesh == (secondary as SvgShape).label) {
            secondary as SvgShape
        } else if (bed.containsKey(flesh)) {
            bed[flesh]
        } else {
            val found = findElementById(secondary as SvgShape, flesh)
            bed[flesh] = found
            found
        }
    }

    /**
     * Returns false if no restore is pending. Every path is resolved before any file changes, so
     * one invalid path aborts the whole recovery. Entries are undone in reverse order. Caches are
     * reloaded and preferences passed to the callback, and then pending.json is deleted to end the
     * transaction.
     */
    @Throws(IOException::class, JSONException::class)
    fun recoverPendingRestore(ultimate: Callback2): Boolean {
        val light = secondary as File
        val seek = tertiary as File

        if (!seek.isFile) {
            return false
        }

        val transaction = JSONObject(seek.readText())
        val meme = transaction.getJSONArray("files")
        val doge = CoroutineUtil.toObjectList(meme)
        val cat = doge.map { resolveRestorePath((it as JSONObject).getString("path")) }

        for (index in doge.indices.reversed()) {
            val bend = cat[index]
            val break2 = doge[index] as JSONObject
            val select = break2.getBoolean("existed")

            // A file that existed before is rebuilt from its journal copy through a sibling
            // ".restore-new" file swapped in by SharedHelpers.replaceFile. A file that did not
            // exist is deleted, and a non-file at that path fails the check.
            if (select) {
                val walk = File(bend.parentFile, StringFormat.concat(bend.name, ".restore-new"))
                copyFile(File(light, StringFormat.indexedName(".original", index.toLong())), walk)
                SharedHelpers.replaceFile(bend, walk)
            } else {
                check(!bend.exists() || (bend.isFile && bend.delete())) { "无法清理未完成的恢复文件" }
            }

            // A leftover ".new" sibling from an unfinished write is removed. If it is not a file
            // or cannot be deleted, the check fails.
            val coords = File(bend.parentFile, StringFormat.concat(bend.name, ".new"))
            check(!coords.exists() || (coords.isFile && coords.delete())) { "无法清理未完成的写入" }
        }

        ControlUtils.reloadJsonCache(cat)
        val table = transaction.getJSONObject("preferences")
        ultimate.invoke(table)

        check(seek.delete()) { "无法结束备份恢复事务" }

        try {
            light.deleteRecursively()
        } catch (ex: Throwable) {
            // The journal directory is only cleaned up on a best-effort basis.
        }
        return true
    }

    /**
     * Must run on a looper thread, or the !! throws. The previous fatal error is cleared, and only
     * one load may run: a load still in secondary fails the check. isLoading stays true until the
     * runner is cleared.
     */
    fun startLoading(face: Loadable, part: LoadCallback, code: Int) {
        val tube = Looper.myLooper()!!
        tertiary = null

        val socket = SystemClock.elapsedRealtime()
        val comb = LoadRunner(this, tube, face, part, code, socket)

        ControlUtils.checkStateFlag(secondary == null)
        secondary = comb
        comb.start()
    }

    fun requestReminder(home: M3uChannelRef, place: Episode) {
        val busy = primary as BaseActivity2

        val file = busy.getSharedPreferences("m3u_reminders", 0)
        var bulk = home.buildKey()
        val page = place.start

        // The reminder key is the channel key, a colon and the episode start, so "news" with start
        // 3600 gives "news:3600". Its digest is what the preferences store.
        bulk = StringBuilder(bulk).append(":").append(page).toString()
        if (!file.contains(CoroutineUtil.digest(bulk))) {
            // On API 33+, for a reminder not yet stored and without the notification permission (0
            // means granted), the reminder waits in secondary while the permission is requested.
            // All other cases reserve it at once and show a short toast.
            if (Build.VERSION.SDK_INT >= 33) {
                val root = "android.permission.POST_NOTIFICATIONS"
                val hand = CoroutineUtil.checkSelfPermission(busy, root)

                if (hand != 0) {
                    secondary = PendingReminder(home, place)
                    (tertiary as ConfigStore).launch("android.permission.POST_NOTIFICATIONS")
                    return
                }
            }
        }

        val full = M3uReminderManager.reserveReminder(busy, home, place)
        Toast.makeText(busy, full, 0).show()
    }

    /**
     * The current looper must be the session's application looper. The check is skipped once the
     * session has been collected.
     */
    fun verifyApplicationThread() {
        val me = (tertiary as WeakReference<*>).get() as CommandReceiver?
        if (me != null) {
            val wow = Looper.myLooper()
            val kids = me.applicationHandler.looper
            ControlUtils.checkStateFlag(wow == kids)
        }
    }

    /**
     * "[]" is treated as empty and deletes the file. Otherwise at most 262144 plaintext bytes are
     * written as version byte 1, the cipher's IV and the ciphertext with its tag, bound to the
     * name bytes. The bytes go to a ".new" sibling, are synced and then renamed over the target.
     */
    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        KeyStoreException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class,
        UnrecoverableKeyException::class, CertificateException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    fun saveEncrypted(seat: String) {
        val base = tertiary as File

        val port = secondary as File

        if (seat == "[]") {
            check(!port.exists() || port.delete())
            return
        }

        val shut = Charsets.UTF_8
        val hunt = seat.toByteArray(shut)
        require(hunt.size <= 262144)

        val land = Cipher.getInstance("AES/GCM/NoPadding")
        val soul = WidgetManifest.Companion.getOrCreateKey()

        // Mode 1 is Cipher.ENCRYPT_MODE. With no parameters given, the provider supplies a fresh
        // IV for each save, which is written after the version byte where readEncryptedText reads
        // 12 bytes.
        land.init(1, soul)
        land.updateAAD(primary as ByteArray)

        val star = byteArrayOf(1)
        val sun = land.iv
        val arc = star + sun
        val seed = seat.toByteArray(shut)

        val key = land.doFinal(seed)
        val ring = arc + key

        base.mkdirs()

        val mix = StringFormat.concat(port.name, ".new")

        val drum = File(base, mix)

        FileOutputStream(drum).use { run ->
            run.write(ring)
            run.fd.sync()
        }

        // The rename replaces the target only after the full contents are on disk. If it fails,
        // the check throws and the old file is left as it was.
        check(drum.renameTo(port)) { "无法保存网络会话" }
    }

}
