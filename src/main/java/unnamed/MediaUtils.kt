/*
 * Gathers static helpers in one companion: log formatting under a shared lock, building and
 * parsing pssh boxes, little-endian and zip byte I/O, reading AAC and Opus headers, a light or
 * dark color palette, bounded system properties, turning source responses into JSON, and vetting
 * scripts before use. The helpers share only a few fields: logLock serializes every log write,
 * backgroundExecutor is created once on first request, and lightTheme is read again on each
 * palette call. The coroutine helpers look up a TaskHandle in a scope's result under
 * DrawableFactory.Key, then cancel it, check it or await work through it. Instances add only a
 * toString that defers to describe().
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser
import org.jsoup.select.Elements

/**
 * Subclasses supply describe(), which toString prints.
 */
abstract class MediaUtils {
    /**
     * Fixed at 9 and not open, so toString below matches this value and takes the describe()
     * branch.
     */
    val mode = 9.toUByte().toByte()

    companion object {
        @JvmField var menuKeyMethodResolved: Boolean = false

        @JvmField var backgroundExecutor: ExecutorService? = null

        // Set by the appearance setting; true selects the light palette below.
        @JvmField var lightTheme: Boolean = false

        // Built with the same byte as stateNone; the two differ only by their name string.
        @JvmField val statePending: Joiner = Joiner("PENDING", 5.toUByte().toByte())

        // Indexed by the 4-bit index read in parseAacSampleRate. With 13 entries, index 13 and 14
        // are rejected there, and 15 means the rate follows as an explicit 24-bit value. For
        // example, index 3 gives 48000 and index 4 gives 44100.
        val samplingFrequencies: IntArray = intArrayOf(
            96000,
            88200,
            64000,
            48000,
            44100,
            32000,
            24000,
            22050,
            16000,
            12000,
            11025,
            8000,
            7350
        )

        // Indexed by the 4-bit channel index, so it has 16 entries; -1 marks an index that
        // parseAudioSpecificConfig rejects. For example, index 2 gives 2 channels, 7 gives 8 and
        // 11 gives 7.
        val channelConfigTable: IntArray = intArrayOf(
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            8,
            -1,
            -1,
            -1,
            7,
            8,
            -1,
            8,
            -1
        )

        @JvmField val stateNone: Joiner = Joiner("NONE", 5.toUByte().toByte())

        // One monitor shared by formatLogMessage and every log* method. A log call takes it, then
        // formatLogMessage takes it again, which Java monitors allow for the same thread.
        val logLock: Any = Any()

        @JvmField var menuKeyEventMethod: Method? = null

        // Returns the message alone when there is no throwable; otherwise it appends a trace
        // indented by two spaces. An UnknownHostException anywhere in the cause chain replaces the
        // whole trace with a short note, so offline failures stay one line long.
        @JvmStatic fun formatLogMessage(message: String, throwable: Throwable?): String = run {
            var stackTrace: String? = null
            if (throwable != null) synchronized(logLock) {
                stackTrace = null
                // Walks the throwable, then its cause, and so on, until a cause is null.
                for (cause in generateSequence(throwable) { current -> current.cause }) {
                    if (cause is UnknownHostException) {
                        stackTrace = "UnknownHostException (no network)"
                        break
                    }
                }
                // Tabs become four spaces so the trace lines up once every line gets the extra
                // indent below.
                if (stackTrace == null) stackTrace = Log.getStackTraceString(throwable).trim().replace("\t", "    ")
            }
            // Example: message "load failed" with trace "a\nb" gives "load failed\n  a\n  b\n"; an
            // empty or null trace returns the message unchanged.
            if (TextUtils.isEmpty(stackTrace)) message else ("$message\n  ${stackTrace!!.replace("\n", "\n  ")}\n")
        }

        /** Runs [block] in a child scope of the caller and returns once it and its children are done. */
        @JvmStatic suspend fun runWithContext(block: suspend kotlinx.coroutines.CoroutineScope.() -> Any?): Any? = kotlinx.coroutines.coroutineScope(block)

        // Synchronized on the companion, so concurrent first calls still create only one
        // single-thread executor; later calls return that same instance.
        @JvmStatic @Synchronized fun getBackgroundExecutor(): Executor {
            var executor = backgroundExecutor
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(NamedThreadFactory("ExoPlayer:BackgroundExecutor", false))
                backgroundExecutor = executor
            }
            return executor
        }

        // Cancels the job found in the scope's result. When the scope has no job, it reports the
        // scope instead of throwing.
        @JvmStatic fun cancelScope(scope: ResultProvider) = (scope.getResult()[DrawableFactory.Key] as TaskHandle?)?.cancel(null) ?: run {
            ErrorReporter.report("Scope cannot be cancelled because it does not have a job: ", scope)
        }

        // Parses the box, then returns its payload only when the box's owner UUID equals systemId;
        // a mismatch is logged and gives null, just like a box that fails to parse.
        @JvmStatic fun getPsshData(systemId: UUID, box: ByteArray): ByteArray? {
            val atom = parsePssh(box) ?: return null
            val ownerId = atom.ownerId
            if (systemId != ownerId) {
                logWarning("PsshAtomUtil", "UUID mismatch. Expected: $systemId, got: $ownerId.")
                return null
            }
            return atom.payload
        }

        // Loops because one read may return fewer bytes than asked. Reaching end of stream early
        // logs the wanted length and returns null rather than a partly filled array; a length of 0
        // returns an empty array without reading.
        @Throws(IOException::class)
        @JvmStatic fun readFully(stream: InputStream, length: Int): ByteArray? {
            val data = ByteArray(length)
            var bytesRead = 0
            while (bytesRead < length) {
                val count = stream.read(data, bytesRead, length - bytesRead)
                if (count < 0) {
                    Logger2.error(CommonUtils2.appendInt("Not enough bytes to read: ", length))
                    return null
                }
                bytesRead += count
            }
            return data
        }

        // Writes the low byteCount bytes, least significant first. For example, value 0x1234 with
        // byteCount 2 writes 0x34 then 0x12.
        @Throws(IOException::class)
        @JvmStatic fun writeLittleEndian(output: OutputStream, value: Long, byteCount: Int) {
            val data = ByteArray(byteCount)
            for (i in 0 until byteCount) {
                data[i] = ((value shr (i * 8)) and 0xFFL).toByte()
            }
            output.write(data)
        }

        // Reverses writeLittleEndian: the first byte read is the lowest. A short stream becomes an
        // IOException here instead of the null from readFully.
        @Throws(IOException::class)
        @JvmStatic fun readLittleEndianLong(stream: InputStream, byteCount: Int): Long {
            val data = readFully(stream, byteCount) ?: throw IOException("Not enough bytes to read: $byteCount")
            var result = 0L
            for (i in 0 until byteCount) {
                // The mask stops sign extension: bytes 0xFF, 0x01 give 0x01FF = 511, whereas an
                // unmasked 0xFF would add -1.
                result += (data[i].toLong() and 0xFFL) shl (i * 8)
            }
            return result
        }

        // Reads the box fields in order: size, type, version word, 16-byte system ID, an optional
        // key ID list for version 1, then a data size that must cover exactly the rest of the
        // buffer. Any mismatch logs a warning and returns null rather than throwing.
        @JvmStatic fun parsePssh(data: ByteArray): Envelope? {
            val reader = BitReader(data)
            // 32 bytes is the smallest box: size, type, version word, system ID and data size.
            if (reader.limit < 32) return null
            reader.seek(0)
            val expectedSize = reader.bytesLeft()
            val size = reader.readInt()
            // The advertised size must equal the whole buffer, so trailing bytes or a truncated
            // box are both rejected.
            if (size != expectedSize) {
                logWarning("PsshAtomUtil", "Advertised atom size ($size) does not match buffer size: $expectedSize")
                return null
            }
            val type = reader.readInt()
            // 1886614376 is the 'pssh' box type
            if (type != 1886614376) {
                StringFormat.logInt("Atom type is not pssh: ", type, "PsshAtomUtil")
                return null
            }
            // The version is the top byte of a full box's version-and-flags word.
            val version = (reader.readInt() ushr 24) and 0xFF
            if (version > 1) {
                StringFormat.logInt("Unsupported pssh version: ", version, "PsshAtomUtil")
                return null
            }
            val systemId = UUID(reader.readLong(), reader.readLong())
            // A version 1 box carries a count followed by that many 16-byte key IDs; a version 0
            // box has none, so keyIds stays null.
            val keyIds = if (version == 1) Array(reader.readUnsignedIntToInt()) { UUID(reader.readLong(), reader.readLong()) } else null
            val initDataSize = reader.readUnsignedIntToInt()
            val remaining = reader.bytesLeft()
            // The data size must match the remaining bytes exactly; this keeps the copy below
            // inside the buffer.
            if (initDataSize != remaining) {
                logWarning("PsshAtomUtil", "Atom data size ($initDataSize) does not match the bytes left: $remaining")
                return null
            }
            val initData = ByteArray(initDataSize)
            reader.readBytes(initData, 0, initDataSize)
            return Envelope(systemId, version, initData, keyIds)
        }

        // Writes the layout that parsePssh reads. ByteBuffer is big-endian by default, so each int
        // and long goes out most significant byte first.
        @JvmStatic fun buildPsshBox(systemId: UUID, keyIds: Array<UUID>?, initData: ByteArray?): ByteArray {
            // Example: no key IDs and 10 bytes of data give 32 + 10 = 42 bytes; two key IDs and no
            // data give 32 + 4 + 32 = 68.
            val dataSize = 32 + (initData?.size ?: 0) + (keyIds?.let { 4 + it.size * 16 } ?: 0)
            val buffer = ByteBuffer.allocate(dataSize)
            buffer.putInt(dataSize)
            buffer.putInt(1886614376)
            // Version 1 when key IDs are present, version 0 otherwise
            buffer.putInt(if (keyIds != null) 16777216 else 0)
            buffer.putLong(systemId.mostSignificantBits)
            buffer.putLong(systemId.leastSignificantBits)
            if (keyIds != null) {
                buffer.putInt(keyIds.size)
                for (keyId in keyIds) {
                    buffer.putLong(keyId.mostSignificantBits)
                    buffer.putLong(keyId.leastSignificantBits)
                }
            }
            // Null and empty data both write a size of 0, and the 32-byte base already counts that
            // field.
            if (initData != null && initData.isNotEmpty()) {
                buffer.putInt(initData.size)
                buffer.put(initData)
            } else buffer.putInt(0)
            return buffer.array()
        }

        // Each log method formats under logLock and then calls the matching android.util.Log
        // level, so lines from different threads do not interleave with a trace being built.
        @JvmStatic fun logInfo(tag: String, message: String) {
            synchronized(logLock) {
                Log.i(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic fun logDebug(tag: String, message: String) {
            synchronized(logLock) {
                Log.d(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic fun logWarning(tag: String, message: String) {
            synchronized(logLock) {
                Log.w(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic fun logWarning(tag: String, message: String, throwable: Throwable) {
            synchronized(logLock) {
                Log.w(tag, formatLogMessage(message, throwable))
            }
        }

        @JvmStatic fun logError(tag: String, message: String) {
            synchronized(logLock) {
                Log.e(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic fun logError(tag: String, message: String, throwable: Throwable) {
            synchronized(logLock) {
                Log.e(tag, formatLogMessage(message, throwable))
            }
        }

        /** Starts the call and suspends until its response; cancelling the caller cancels the call. */
        @JvmStatic suspend fun awaitCancellable(future: ActiveCall): HttpResponse = runAndAwait(future, Callback2 { it }) as HttpResponse

        /** Starts the call, hands its response to [emitter] and returns what that gives back. */
        @JvmStatic suspend fun runAndAwait(future: ActiveCall, emitter: Callback2): Any? = kotlinx.coroutines.suspendCancellableCoroutine { waiter ->
            waiter.invokeOnCancellation { future.cancel() }
            future.addListener(object : ActiveCall.Listener {
                // Network failures resume the caller with the IOException.
                override fun onFailure(call: ActiveCall, e: java.io.IOException) {
                    waiter.resumeWith(kotlin.Result.failure(e))
                }

                // The handler reads (and closes) the response; whatever it throws fails the caller.
                override fun onResponse(call: ActiveCall, response: HttpResponse) {
                    waiter.resumeWith(runCatching { emitter.invoke(response) })
                }
            })
        }

        /**
         * Runs the call and hands the body of a successful response to [sink], giving back what
         * the sink returns; any other status fails with an IOException. The response is closed in
         * every case.
         */
        @JvmStatic suspend fun download(call: ActiveCall, sink: Callback2): Any? = runAndAwait(call, Callback2 { value ->
            val response = value as HttpResponse
            try {
                if (!response.isSuccessful()) throw IOException("HTTP " + response.code)
                sink.invoke((response.body ?: throw IOException("Empty response body")).a())
            } finally {
                response.close()
            }
        })

        /** Throws the scope's cancellation once its job is cancelled, so a long step stops between items. */
        @JvmStatic fun cancelChildren(scope: ResultProvider) {
            // A scope without a job returns quietly, so the check can run anywhere.
            val job = scope.getResult()[DrawableFactory.Key] as TaskHandle? ?: return
            if (!job.isActive()) throw job.getCancellationException()
        }

        // Returns the same string instance when it holds no ASCII lowercase letter; otherwise it
        // builds a copy. Non-ASCII letters are left as they are.
        @JvmStatic fun toUpperCaseAscii(value: String): String = run<String> {
            for (i in value.indices) {
                if (value[i] >= 'a' && value[i] <= 'z') return@run (CharArray(value.length) { j ->
                    var character = value[j]
                    // Bit 5 separates ASCII cases: 'a' (97) xor 32 gives 65, which is 'A'.
                    if (character in 'a'..'z') character = ((character.code xor 32).toChar())
                    character
                }.concatToString())
            }
            return@run value
        }

        // A 4-bit index selects from samplingFrequencies. Index 15 is followed by a literal 24-bit
        // rate, which needs at least 24 bits left.
        @JvmStatic fun parseAacSampleRate(reader: AudioBitReader): Int {
            val index = reader.readBits(4)
            if (index == 15) {
                if (reader.bitsLeft() < 24) throw DanmakuException.malformedWithCause("AAC header insufficient data", null)
                return reader.readBits(24)
            }
            // Indexes 13 and 14 fall past the 13-entry table.
            if (index >= 13) throw DanmakuException.malformedWithCause("AAC header wrong Sampling Frequency Index", null)
            return samplingFrequencies[index]
        }

        // Mirrors toUpperCaseAscii: it copies only when an ASCII capital is present, flipping bit
        // 5 ('A' 65 becomes 'a' 97).
        @JvmStatic fun toLowerCaseAscii(value: String): String = run<String> {
            for (i in value.indices) {
                if (value[i] in 'A'..'Z') return@run (CharArray(value.length) { j ->
                    var character = value[j]
                    if (character in 'A'..'Z') character = ((character.code xor 32).toChar())
                    character
                }.concatToString())
            }
            return@run value
        }

        @JvmStatic fun equalsIgnoreCase(left: String, right: String): Boolean = if (left === right) true else if (left.length != right.length) false else left.indices.all { i ->
            val a = left[i]
            val b = right[i]
            // Differing characters only match when both are the same ASCII letter
            a == b || (((a.code or 32) - 97).toChar() < '\u001a' && (((a.code or 32) - 97).toChar() == ((b.code or 32) - 97).toChar()))
        }

        // Adds a ChainTail(null) only when the context has nothing under DrawableFactory.Key, so
        // the new scope has a job that cancelScope and isScopeActive can find.
        @JvmStatic fun newScope(context: Cancellation): TaskScope = TaskScope(if (context[DrawableFactory.Key] != null) context else (context + ChainTail(null)))

        // Inflates into an array sized exactly uncompressedSize, feeding the inflater 2048-byte
        // chunks read from the stream. It throws IllegalStateException for early end of stream,
        // corrupt data, a byte count other than compressedSize, or an unfinished inflater.
        @Throws(IOException::class)
        @JvmStatic fun inflateStream(stream: FileInputStream, compressedSize: Int, uncompressedSize: Int): ByteArray {
            val inflater = Inflater()
            return try {
                val output = ByteArray(uncompressedSize)
                val buffer = ByteArray(2048)
                var totalRead = 0
                var totalInflated = 0
                // Stops once the inflater finishes, asks for a preset dictionary, or
                // compressedSize bytes are consumed. A dictionary request then fails the finished
                // check below.
                while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
                    val bytesRead = stream.read(buffer)
                    if (bytesRead < 0) throw IllegalStateException("Invalid zip data. Stream ended after $totalRead bytes. Expected $compressedSize bytes")
                    inflater.setInput(buffer, 0, bytesRead)
                    try {
                        totalInflated += inflater.inflate(output, totalInflated, uncompressedSize - totalInflated)
                        totalRead += bytesRead
                    } catch (error: DataFormatException) {
                        // Corrupt deflate data surfaces as IllegalStateException, not as the
                        // checked DataFormatException.
                        throw IllegalStateException(error.message)
                    }
                }
                check(totalRead == compressedSize) { "Didn't read enough bytes during decompression. expected=$compressedSize actual=$totalRead" }
                check(inflater.finished()) { "Inflater did not finish" }
                output
            } finally {
                // Releases the inflater's native memory on success and on every throw.
                inflater.end()
            }
        }

        // Reports true when the scope has no job, so scopes without one count as running.
        @JvmStatic fun isScopeActive(scope: ResultProvider): Boolean = (scope.getResult()[DrawableFactory.Key] as TaskHandle?)?.isActive() ?: true

        // Compresses with BEST_SPEED into memory.
        @Throws(IOException::class)
        @JvmStatic fun deflate(data: ByteArray): ByteArray {
            val deflater = Deflater(Deflater.BEST_SPEED)
            val output = ByteArrayOutputStream()
            try {
                // Closing the stream through use() finishes the deflater and flushes its last
                // block; output is only complete after that.
                DeflaterOutputStream(output, deflater).use { stream ->
                    stream.write(data)
                }
            } finally {
                // A DeflaterOutputStream given its own Deflater does not end it on close, so it is
                // ended here.
                deflater.end()
            }
            return output.toByteArray()
        }

        // Writes the low 16 bits, low byte first; 0x0102 becomes 0x02, 0x01.
        @Throws(IOException::class)
        @JvmStatic fun writeShortLittleEndian(output: ByteArrayOutputStream, value: Int) {
            writeLittleEndian(output, value.toLong(), 2)
        }

        // Returns three entries: the header itself, then two 8-byte longs in native byte order.
        // The first long is the pre-skip from header bytes 10 and 11 (little-endian), scaled by
        // 1000000000 / 48000.
        @JvmStatic fun buildOpusCodecPrivate(opusHead: ByteArray): ArrayList<ByteArray> {
            // Example: bytes 10 and 11 of 0x38, 0x01 give 312, and 312 * 1000000000 / 48000 =
            // 6500000.
            val preSkip = ((opusHead[11].toInt() and 0xFF shl 8) or (opusHead[10].toInt() and 0xFF)).toLong() * 1000000000L / 48000L
            return ArrayList<ByteArray>(3).apply {
                add(opusHead)
                add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkip).array())
                add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array())
            }
        }

        // Multiplies the frame count from the low two bits of the first byte by a per-frame
        // duration chosen from the top five bits (config). Code 3 takes the count from the low six
        // bits of the second byte.
        @JvmStatic fun parseTocFrameDuration(firstByte: Byte, secondByte: Byte): Long {
            val toc = firstByte.toInt() and 0xFF
            val frameCountCode = firstByte.toInt() and 3
            val frameCount = when (frameCountCode) {
                0 -> 1
                1, 2 -> 2
                else -> secondByte.toInt() and 0x3F
            }
            val config = toc shr 3
            val sizeIndex = config and 3
            // Example: first byte 0xF8 gives config 31, so sizeIndex 3 and 2500 shl 3 = 20000;
            // code 0 means one frame, so the result is 20000. Config 13 gives 10000 shl 1 = 20000.
            val frameDuration = if (config >= 16) 2500 shl sizeIndex else if (config >= 12) 10000 shl (config and 1) else if (sizeIndex == 3) 60000 else 10000 shl sizeIndex
            return frameCount.toLong() * frameDuration
        }

        // Narrow screens get 3 columns. Wider ones get one column per 144dp, widened by any font
        // scale above 1, and clamped to 3..8.
        @JvmStatic fun getGridColumns(context: Context): Int {
            val screenWidthDp = context.resources.configuration.screenWidthDp
            // A zero, negative, NaN or infinite font scale falls back to 1.
            val fontScale = context.resources.configuration.fontScale.takeIf { fontScale -> fontScale.isFinite() && fontScale > 0f } ?: 1f
            if (screenWidthDp < 600) return 3
            // Example: 900dp at scale 1 gives 6.25, so 6 columns; 1280dp at scale 1.3 gives 1280 /
            // 187.2 = 6.8, so 6.
            return (screenWidthDp / (144f * fontScale.coerceAtLeast(1f))).toInt().coerceIn(3, 8)
        }

        @JvmStatic fun createRoundedDrawable(radius: Float, color: Int): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(color)
            drawable.cornerRadius = radius
            return drawable
        }

        /** The name that the screens build rounded backgrounds by. */
        @JvmStatic fun createRoundedBackground(radius: Float, color: Int): GradientDrawable = createRoundedDrawable(radius, color)

        // Every palette function reads lightTheme on each call, so changing it affects the next
        // lookup; nothing is cached.
        @JvmStatic fun accentColor(): Int {
            if (lightTheme) return -14457675
            return Color.rgb(166, 201, 255)
        }

        @JvmStatic fun backgroundColor(): Int {
            if (lightTheme) return -657672
            return Color.rgb(15, 18, 22)
        }

        @JvmStatic fun highlightColor(): Int {
            if (lightTheme) return -7774187
            return Color.rgb(242, 204, 123)
        }

        @JvmStatic fun secondaryTextColor(): Int {
            if (lightTheme) return -9735298
            return Color.rgb(144, 153, 168)
        }

        @JvmStatic fun surfaceColor(): Int {
            if (lightTheme) return -1
            return Color.rgb(27, 32, 39)
        }

        @JvmStatic fun primaryTextColor(): Int {
            if (lightTheme) return -14670805
            return Color.rgb(238, 241, 246)
        }

        /** The faint line between rows and sections; translucent, so it shows on any surface. */
        @JvmStatic fun getDividerColor(): Int = if (lightTheme) 0x14344B6B else 0x18FFFFFF

        /** The unfilled part of a progress bar, as faint as a divider. */
        @JvmStatic fun getTrackColor(): Int = getDividerColor()

        /** The names that the screens read the palette by. */
        @JvmStatic fun getTextColor(): Int = primaryTextColor()

        @JvmStatic fun getSecondaryTextColor(): Int = secondaryTextColor()

        @JvmStatic fun getAccentColor(): Int = accentColor()

        @JvmStatic fun getBackgroundColor(): Int = backgroundColor()

        @JvmStatic fun getSurfaceColor(): Int = surfaceColor()

        // Returns defaultValue when the property is unset or unreadable. A value that is not a
        // Long, or one outside minValue..maxValue (both ends included), throws
        // IllegalStateException naming the property.
        @JvmStatic fun systemPropertyLong(name: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
            var value: String? = null
            try {
                value = System.getProperty(name)
            } catch (e: SecurityException) {
                // Property cannot be read; the default is used
            }
            if (value == null) return defaultValue
            val parsed = value.toLongOrNull() ?: throw IllegalStateException("System property '$name' has unrecognized value '$value'")
            // Example: range 1..10 accepts "10", but "12" falls through to the range error and "x"
            // already failed the parse above.
            if (minValue <= parsed && parsed <= maxValue) return parsed
            val builder = StringBuilder("System property '")
            builder.append(name)
            builder.append("' should be in range ")
            builder.append(minValue)
            StringFormat.appendLongBetween(builder, "..", maxValue, ", but is '")
            throw IllegalStateException(builder.append(parsed).append('\'').toString())
        }

        // Allows at least 1. Bit 8 of flags lifts the upper bound from 2097150 to Int.MAX_VALUE;
        // for example, flags 9 has that bit set. The range keeps the toInt() exact.
        @JvmStatic fun systemPropertyInt(defaultValue: Int, name: String, flags: Int): Int =
            systemPropertyLong(name, defaultValue.toLong(), 1L, if ((flags and 8) != 0) Int.MAX_VALUE.toLong() else 2097150L).toInt()

        internal fun isUpperCaseLetter(value: Char): Boolean = value in 'A'..'Z'

        // Reads an AudioSpecificConfig bit by bit and returns the sample rate, channel count and
        // "mp4a.40.<type>" codec string. Example: bytes 0x12 0x10 read as type 2, rate index 4 and
        // channel index 2, giving 44100 Hz, 2 channels and "mp4a.40.2".
        @JvmStatic fun parseAudioSpecificConfig(reader: AudioBitReader, explicitBackwardCompatibility: Boolean): AudioConfig {
            var audioObjectType = reader.readBits(5)
            // Type 31 is an escape: the real type is 32 plus six more bits, so 31 followed by 3
            // gives 35.
            if (audioObjectType == 31) audioObjectType = 32 + reader.readBits(6)
            val config = parseAacSampleRate(reader)
            var channelIndex = reader.readBits(4)
            val codecString = "mp4a.40.$audioObjectType"
            var audioObjectTypeForConfig = audioObjectType
            var samplingFrequency = config
            // For types 5 and 29 a second rate replaces the first, and the type used below is read
            // again. The codec string still keeps the first type.
            if (audioObjectTypeForConfig == 5 || audioObjectTypeForConfig == 29) {
                samplingFrequency = parseAacSampleRate(reader)
                audioObjectTypeForConfig = reader.readBits(5)
                if (audioObjectTypeForConfig == 31) audioObjectTypeForConfig = 32 + reader.readBits(6)
                if (audioObjectTypeForConfig == 22) channelIndex = reader.readBits(4)
            }
            // With explicit compatibility, only the listed types are accepted, and their extra
            // header fields are read or skipped so the reader's position stays correct.
            if (explicitBackwardCompatibility) {
                when (audioObjectTypeForConfig) {
                    1, 2, 3, 4, 6, 7, 17, 19, 20, 21, 22, 23 -> Unit
                    else -> throw DanmakuException.unexpectedContent("Unsupported audio object type: $audioObjectTypeForConfig")
                }
                // A set flag is only logged; parsing goes on.
                val frameLengthFlag = reader.readBit()
                if (frameLengthFlag) logWarning("AacUtil", "Unexpected frameLengthFlag = 1")
                // A set bit here is followed by 14 bits that are skipped.
                if (reader.readBit()) reader.skipBits(14)
                // This third flag decides whether the extra skips below happen.
                val dependsOnCoreCoder = reader.readBit()
                // A channel index of 0 is rejected only on this path; without the flag, the table
                // maps 0 to 0 channels.
                if (channelIndex == 0) throw UnsupportedOperationException()
                if (audioObjectTypeForConfig == 6 || audioObjectTypeForConfig == 20) reader.skipBits(3)
                if (dependsOnCoreCoder) {
                    if (audioObjectTypeForConfig == 22) reader.skipBits(16)
                    if (audioObjectTypeForConfig == 17 || audioObjectTypeForConfig == 19 || audioObjectTypeForConfig == 20 || audioObjectTypeForConfig == 23) reader.skipBits(3)
                    reader.skipBits(1)
                }
                // These types carry two more bits; the values 2 and 3 are rejected.
                when (audioObjectTypeForConfig) {
                    17, 19, 20, 21, 22, 23 -> {
                        val epConfig = reader.readBits(2)
                        if (epConfig == 2 || epConfig == 3) throw DanmakuException.unexpectedContent("Unsupported epConfig: $epConfig")
                    }
                }
            }
            val channelCount = channelConfigTable[channelIndex]
            if (channelCount == -1) throw DanmakuException.malformedWithCause(null, null)
            return AudioConfig(samplingFrequency, channelCount, codecString)
        }

        @JvmStatic fun selectElements(query: String, root: Element): Elements = root.select(query)

        /**
         * Returns the text as JSON, or converts an XML "rss > list" response into the same JSON layout.
         */
        @Throws(JSONException::class)
        @JvmStatic fun parseSourceResponse(text: String): JSONObject? {
            // Removes a leading or trailing byte-order mark and whitespace before choosing JSON or
            // XML.
            val trimmed = text.trim('\uFEFF', ' ', '\n', '\r', '\t')
            // Any text starting with '{' is taken as JSON; malformed JSON throws JSONException
            // instead of returning null.
            if (trimmed.startsWith("{", false)) {
                return JSONObject(trimmed)
            }
            val document = Jsoup.parse(trimmed, "", Parser.xmlParser())
            // Needs both an rss element and a list element; anything else is logged and gives
            // null.
            if (document.selectFirst("rss") != null) {
                val list = document.selectFirst("list")
                if (list != null) {
                    // put returns the same object, so withCode, withPage and response all refer to
                    // one JSONObject. A missing or non-numeric page or pagecount becomes 1.
                    val withCode = JSONObject().put("code", 1)
                    val page = list.attr("page").toIntOrNull()
                    val withPage = withCode.put("page", page ?: 1)
                    val pageCount = list.attr("pagecount").toIntOrNull()
                    val response = withPage.put("pagecount", pageCount ?: 1)
                    val classes = JSONArray()
                    // Categories are read from the whole document, not just from list.
                    for (element in selectElements("class > ty", document)) {
                        classes.put(JSONObject().put("type_id", element.attr("id")).put("type_name", element.text()))
                    }
                    response.put("class", classes)
                    val videos = JSONArray()
                    for (video in selectElements("video", list)) {
                        val entry = JSONObject()
                        for ((tagName, key) in mapOf(
                            "id" to "vod_id",
                            "name" to "vod_name",
                            "pic" to "vod_pic",
                            "year" to "vod_year",
                            "area" to "vod_area",
                            "note" to "vod_remarks",
                            "des" to "vod_content",
                            "state" to "vod_total"
                        )) {
                            // Only direct children with an exact tag name count; a missing one
                            // yields "" so every vod_ key is present.
                            val child = video.children().firstOrNull { candidate -> candidate.tagName() == tagName }
                            entry.put(key, child?.text() ?: "")
                        }
                        val playGroups = selectElements("dl > dd", video)
                        // Each dd is one play group: its flag attribute names the line, its text holds the episodes.
                        entry.put("vod_play_from", playGroups.joinToString("\$\$\$") { group -> group.attr("flag") })
                        entry.put("vod_play_url", playGroups.joinToString("\$\$\$") { group -> group.text() })
                        videos.put(entry)
                    }
                    response.put("list", videos)
                    return response
                }
            }
            Logger2.error("接口需要返回兼容的 JSON 或 XML 采集数据")
            return null
        }

        // Checks run in order: a blocked host throws, a source over 2 MB (measured in UTF-8 bytes)
        // returns null, and a missing registration marker returns null. Only after that does it
        // build a ScriptRuntime, load its manifest and confirm each declared function exists. The
        // runtime is closed on every path once built.
        @JvmStatic suspend fun loadScript(
            source: String,
            fetchRemote: AnalyticsLogger,
            errorHandler: Task
        ): WidgetManifest? {
            val unsupportedHost = SourceParser.findUnsupportedHost(source, false)
            val byteSize = source.toByteArray(Charsets.UTF_8).size
            if (unsupportedHost != null) throw IllegalStateException("已停止支持 $unsupportedHost 脚本")
            if (byteSize > 2_097_152) {
                Logger2.error("脚本超过 2 MB 限制")
                return null
            }
            // Either the WidgetMetadata text or a define call matched by the pattern is enough.
            if (!source.contains("WidgetMetadata", false) && !StringFormat.matches("\\bBelsaRa\\s*\\.\\s*define\\s*\\(", source)) {
                Logger2.error("脚本缺少 BelsaRa.define 注册或受支持的接口")
                return null
            }
            // The key passed to fetchRemote.get is derived from the source's MD5, so identical
            // sources use the same key.
            val extensions = ScriptRuntime(source, fetchRemote.get("validation-" + TextUtils2.md5(source)), fetchRemote, errorHandler, null)
            val manifest: WidgetManifest = try {
                // A null manifest becomes an error; both a null manifest and a throw close the
                // runtime before rethrowing.
                extensions.mutex.runQueued(0) { loadManifestContinuation(extensions) } ?: error("脚本未声明模块信息")
            } catch (e: Throwable) {
                extensions.close()
                throw e
            }
            try {
                // Module function names and the optional search function name are merged and
                // deduplicated. Each must pass getFlag, or require throws and the runtime is
                // closed.
                require(!manifest.isXptvHost()) { "已停止支持 XPTV 脚本" }
                (manifest.modules.map { module -> module.functionName } + (manifest.search?.functionName?.let(::listOf) ?: emptyList())).distinct().forEach { name ->
                    require(extensions.getFlag(name, 0)) { "模块声明的函数不存在：$name" }
                }
            } catch (e: Throwable) {
                extensions.close()
                throw e
            }
            // The runtime is used only for validation here, so it is closed even when it succeeds.
            extensions.close()
            return manifest
        }
    }

    /**
     * Shows describe() instead of the default class name and hash.
     */
    override fun toString(): String = when (mode) {
        9.toUByte().toByte() -> describe().toString()
        else -> super.toString()
    }

    abstract fun describe(): Any
}
