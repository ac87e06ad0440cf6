/*
 * Static helpers for a media and web-rule app. They compare URL origins and flag sensitive header
 * names, scan WAV chunk headers, and map player error codes to short messages. They also parse
 * JSON scraping rules and HTTP Range headers, convert between strings and bytes, clamp values to
 * ranges, and give Set-contract equality, hashing and filtered views. The timeline methods work as
 * a pair: emitRangeChunks finds where a start time falls and calls emitChunkAt for each boundary.
 * closeFinally relies on addSuppressedCompat. Several I/O and parsing helpers pass checked
 * exceptions back out unchanged through sneakyThrow.
 */
package unnamed;

import kotlin.text.Charsets;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioDescriptor;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.FrameLayout;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members and, being abstract, cannot be instantiated directly.
 */
public abstract class AppUtils {

    /**
     * Public mutable statics with no initializer, so both are null until something assigns them.
     */
    public static ExecutorService executor;
    public static MethodHolder cachedHolder;
    public static final Object lock = new Object();
    /**
     * Shared holder built with all three constructor arguments null.
     */
    public static final MethodHolder emptyHolder = new MethodHolder(null, null, null);
    public static final byte[] guidTail = {0, 0, 0, 0, 16, 0, -128, 0, 0, -86, 0, 56, -101, 113};
    public static final byte[] altGuidTail = {0, 0, 33, 7, -45, 17, -122, 68, -56, -63, -54, 0, 0, 0};

    /**
     * Builds both URLs with a null base and compares only scheme, host and port, so paths, queries
     * and fragments are ignored. For example, two URLs on the same host with different schemes
     * give false.
     */
    public static boolean isSameOrigin(String url, String otherUrl) {
        try {
            HttpUrlBuilder builder = new HttpUrlBuilder();
            builder.parse(null, url);
            HttpUrl httpUrl = builder.build();

            HttpUrlBuilder builder2 = new HttpUrlBuilder();
            builder2.parse(null, otherUrl);
            HttpUrl httpUrl2 = builder2.build();

            return Intrinsics.areEqual(httpUrl.scheme, httpUrl2.scheme)
                    && Intrinsics.areEqual(httpUrl.host, httpUrl2.host)
                    && httpUrl.port == httpUrl2.port;
        } catch (Throwable th) {
            // Any failure, such as a null or unparsable URL, is reported as a different origin
            // instead of being thrown.
            return false;
        }
    }

    /**
     * A null name throws NullPointerException from the first comparison.
     */
    public static boolean isSensitiveHeader(String name) {
        if (name.equalsIgnoreCase("Cookie")
                || name.equalsIgnoreCase("Authorization")
                || name.equalsIgnoreCase("Referer")
                || name.equalsIgnoreCase("Origin")) {
            return true;
        }
        // The pattern is compiled again on every call. Because matches() must cover the whole
        // name, the leading and trailing wildcards make this a case-insensitive substring test.
        // For example, "X-Api_Key" and "X-Auth-User" both match.
        Pattern pattern = Pattern.compile("(?i).*(token|secret|api[-_]?key|auth).*?");
        return pattern.matcher(name).matches();
    }

    /**
     * Reads chunk headers in turn and skips each one whose id differs, returning the first header
     * whose id equals the one asked for. Both input and bitReader are advanced or reused by
     * BoxHeader.read, so callers must pass the same pair they use for later reads.
     */
    public static BoxHeader findWavChunk(int id, StreamInput input, BitReader bitReader) throws DanmakuException {
        BoxHeader header = BoxHeader.read(input, bitReader);
        while (header.intValue != id) {
            StringFormat.logIgnored("Ignoring unknown WAV chunk: ", header.intValue, "WavHeaderReader");
            // Chunks are padded to an even size.
            long skipAmount = 8 + header.longValue;
            if (header.longValue % 2 != 0) {
                skipAmount = 8 + header.longValue + 1;
            }
            // skipFully takes an int, so any skip above Integer.MAX_VALUE is refused here rather
            // than being truncated by the cast.
            if (skipAmount > 2147483647L) {
                throw DanmakuException.unexpectedContent("Chunk is too large (~2GB+) to skip; id: " + header.intValue);
            }
            input.skipFully((int) skipAmount);
            header = BoxHeader.read(input, bitReader);
        }
        return header;
    }

    /**
     * Keeps the range's first and last values and replaces the step's size, keeping the sign of
     * the old step. For example, a range from 10 down to 1 with step -1, given iStep 3, becomes 10
     * down to 1 with step -3.
     */
    public static IntRange withStep(int iStep, IntRange2 intRange2) {
        if (iStep > 0) {
            int first = intRange2.first;
            int last = intRange2.last;
            int step = intRange2.step;
            return new IntRange(first, last, step > 0 ? iStep : -iStep);
        }
        throw new IllegalArgumentException("Step must be positive, was: " + iStep + ".");
    }

    /**
     * Exact codes are matched first, and the substring tests run in a fixed order, so the first
     * match wins. For example, "MEDIA_HTTP_401" uses its own case, "MEDIA_HTTP_TIMEOUT" hits the
     * TIMEOUT test before the MEDIA_HTTP_ prefix test, and "MEDIA_HTTP_500" gets the generic
     * source message. A null code throws in the switch.
     */
    public static String errorMessage(String code, String message) {
        switch (code) {
            case "EPISODE_RESOLVE_FAILED":
                return "未能获取这一集的播放地址";
            case "EPISODE_RESTORE_FAILED":
                return "未能恢复上次播放";
            case "MEDIA_SOURCE_CHANGED":
                return "内容源已更新，请重新选择";
            case "MEDIA_SESSION_MISSING":
                return "播放会话已失效，请重新选择";
            case "MEDIA_VERIFICATION_EXPIRED":
            case "MEDIA_HTTP_401":
                return "网站验证已失效";
            case "MEDIA_HTTP_403":
                return "网站拒绝了播放请求";
            case "MEDIA_HTTP_410":
                return "播放地址已失效";
            case "MEDIA_REFRESH_FAILED":
                return "重新获取播放地址失败";
            case "LIVE_STREAM_ENDED":
                return "直播连接已中断";
            default:
                if (StringUtils2.contains(code, "MANIFEST", false)) {
                    return "无法读取播放清单";
                }
                if (StringUtils2.contains(code, "TIMEOUT", false)) {
                    return "连接超时，请重试";
                }
                if (StringUtils2.contains(code, "UNSUPPORTED", false)) {
                    return "当前线路暂不支持";
                }
                if (StringUtils.startsWith(code, "MEDIA_HTTP_", false)) {
                    return "源站暂时无法提供视频";
                }
                if (StringUtils2.contains(code, "DECOD", false)
                        || code.equals("ENGINE_START_FAILED")
                        || code.equals("NATIVE_ENGINE_UNAVAILABLE")) {
                    return "当前引擎未能播放此视频";
                }
                // Fall back to the first line of the message, shortened.
                if (message != null) {
                    // Only the first line of the message is ever read from the lazy line sequence.
                    Iterator lineIterator = kotlin.text.StringsKt.lineSequence(message).iterator();
                    String next = !lineIterator.hasNext() ? null : (String) lineIterator.next();
                    if (next != null) {
                        // The line is cut to at most 28 characters. A blank result falls through
                        // to the generic retry message, as does a null message. For example,
                        // "Connection reset\n at ..." returns "Connection reset".
                        String truncated = StringUtils2.truncate(next, 28);
                        if (StringUtils2.isBlank(truncated)) {
                            truncated = null;
                        }
                        if (truncated != null) {
                            return truncated;
                        }
                    }
                }
                return "暂时无法播放，请重试";
        }
    }

    /**
     * The list is presized to the collection's size and keeps its iteration order. A mapper result
     * that is not a Bundle throws ClassCastException.
     */
    public static ArrayList mapToBundles(Collection collection, ValueMapper mapper) {
        ArrayList list = new ArrayList(collection.size());
        for (Object item : collection) {
            list.add((Bundle) mapper.apply(item));
        }
        return list;
    }

    /**
     * With an unset start time, every boundary from index 0 is emitted. Otherwise, emission begins
     * at the boundary for the start, a segment that straddles the start is split, and earlier
     * segments are added at the end only when outputAllCues is set. Trace with boundaries 0, 10,
     * 20, 30 and start 15, assuming indexOf returns 2: (15,5), (20,10), then (0,10) and (10,5) if
     * all cues are wanted.
     */
    public static void emitRangeChunks(CueTimeline chunkIndex, ParseOptions seekTarget, Action2 action2) {
        long startTime = seekTarget.startTimeUs;
        int i = 0;
        // -9223372036854775807L marks an unset time.
        boolean hasStartTime = !(startTime == -9223372036854775807L);
        int startIndex = 0;
        if (hasStartTime) {
            int index = chunkIndex.indexOf(startTime);
            if (index == -1) {
                index = chunkIndex.size();
            }
            // Steps back one boundary when the previous one lies exactly on the start time, so a
            // segment beginning at the start is emitted whole rather than skipped.
            if (index > 0 && chunkIndex.timeAt(index - 1) == startTime) {
                index--;
            }
            startIndex = index;
        }
        // True only when cues are active at the start time and the start lies strictly before the
        // chosen boundary. That means the start falls inside a segment, which is emitted from the
        // start to that boundary.
        boolean startedInsideSegment = (startTime != -9223372036854775807L) && startIndex < chunkIndex.size() && !chunkIndex.entriesAt(startTime).isEmpty() && seekTarget.startTimeUs < chunkIndex.timeAt(startIndex);
        if (startedInsideSegment) {
            action2.accept(new TimedSegment(seekTarget.startTimeUs, chunkIndex.timeAt(startIndex) - seekTarget.startTimeUs, chunkIndex.entriesAt(startTime)));
        }
        for (int i3 = startIndex; i3 < chunkIndex.size(); i3++) {
            emitChunkAt(chunkIndex, i3, action2);
        }
        if (seekTarget.outputAllCues) {
            // Excludes the segment that holds the start, because its two pieces are emitted
            // separately: the tail above and the head below.
            int endIndex = startIndex - (startedInsideSegment ? 1 : 0);
            while (i < endIndex) {
                emitChunkAt(chunkIndex, i, action2);
                i++;
            }
            if (startedInsideSegment) {
                action2.accept(new TimedSegment(chunkIndex.timeAt(endIndex), startTime - chunkIndex.timeAt(endIndex), chunkIndex.entriesAt(startTime)));
            }
        }
    }

    /**
     * Turns the half-open range [i, i2) into the closed range i..i2-1 with step 1. For example,
     * (3, 6) gives 3..5. When i2 is Integer.MIN_VALUE, subtracting 1 would wrap around, so that
     * case returns EMPTY instead.
     */
    public static IntRange2 createRange(int i, int i2) {
        return i2 <= Integer.MIN_VALUE ? IntRange2.EMPTY : new IntRange2(i, i2 - 1, 1);
    }

    /**
     * Writes a presence flag of 1 or 0 before the content. readNullableParcelable reads that flag
     * first, so the two must stay in the same order.
     */
    public static void writeNullableParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * Suppressing an exception into itself is skipped, since Throwable.addSuppressed rejects
     * self-suppression. If the API level is unknown or at least 19, the direct call is used.
     * Otherwise a reflected method is invoked if one is available, and the suppressed exception is
     * silently dropped if it is not.
     */
    public static void addSuppressedCompat(Throwable exception, Throwable suppressed) {
        try {
            if (exception == suppressed) {
                return;
            }
            Integer num = SdkInfo.sdkInt;
            if (num == null || num.intValue() >= 19) {
                exception.addSuppressed(suppressed);
                return;
            }
            Method method = ThrowableMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(exception, suppressed);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static byte[] stringToBytes(String str, String type) {
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lowercasing independent of the device language. Removing hyphens then
        // makes "UTF-8", "utf8" and "Latin-1" select the same cases.
        String lowerCase = type.toLowerCase(locale);
        switch (StringUtils.replace(lowerCase, "-", "")) {
            case "binary":
                // With ISO-8859-1, String.getBytes replaces any character above U+00FF with the
                // charset's replacement byte instead of failing.
                byte[] bytes = str.getBytes(Charsets.ISO_8859_1);
                return bytes;
            case "latin1":
                byte[] bytes2 = str.getBytes(Charsets.ISO_8859_1);
                return bytes2;
            case "utf8":
                byte[] bytes3 = str.getBytes(Charsets.UTF_8);
                return bytes3;
            case "hex":
                ByteSegment empty = ByteSegment.EMPTY;
                return ByteBuffers.decodeHex(str).toByteArray();
            case "base64":
                ByteSegment empty2 = ByteSegment.EMPTY;
                ByteSegment decoded = ByteBuffers.decodeBase64(str);
                // Malformed Base64 is logged and returned as null rather than thrown.
                if (decoded != null) {
                    return decoded.toByteArray();
                }
                Logger2.error("Base64 格式不正确");
                return null;
            default:
                // An unrecognized encoding name also returns null, so callers must check for null.
                Logger2.error("不支持的字节编码");
                return null;
        }
    }

    /**
     * First checks that the leading chunk id is one of the two accepted values, then peeks the
     * next four bytes as the form type.
     */
    public static boolean isWavHeader(StreamInput input) {
        BitReader bitReader = new BitReader(8);
        int riffId = BoxHeader.read(input, bitReader).intValue;
        // "RIFF" or "RF64"
        if (riffId != 1380533830 && riffId != 1380333108) {
            return false;
        }
        input.peekFully(bitReader.data, 0, 4);
        // readInt reads from the reader's current position, so the position is reset after the
        // peeked bytes are copied into its buffer.
        bitReader.setPosition(0);
        int formType = bitReader.readInt();
        // "WAVE"
        if (formType != 1463899717) {
            MediaUtils.logError("WavHeaderReader", "Unsupported form type: " + formType);
            return false;
        }
        return true;
    }

    /**
     * A null closeable does nothing. Without a pending cause, errors from close propagate. With a
     * cause, any close error is attached to that cause as suppressed and swallowed, so the
     * original failure stays the primary one.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    addSuppressedCompat(cause, closeException);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only IOException is ignored; any other exception from close still propagates. A null source
     * is a no-op.
     */
    public static void closeQuietly(ChunkSource source) {
        if (source != null) {
            try {
                source.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Throws only when min exceeds max, and equal bounds return that bound. For example, (15, 0,
     * 10) gives 10. A NaN value fails both comparisons and is returned unchanged, and NaN bounds
     * never trigger the exception.
     */
    public static double coerceInDouble(double d, double d2, double d3) {
        if (d2 > d3) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + d3 + " is less than minimum " + d2 + '.');
        }
        return d < d2 ? d2 : d > d3 ? d3 : d;
    }

    public static float coerceInFloat(float f, float f2, float f3) {
        if (f2 > f3) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + f3 + " is less than minimum " + f2 + '.');
        }
        return f < f2 ? f2 : f > f3 ? f3 : f;
    }

    public static int coerceInInt(int i, int i2, int i3) {
        if (i2 > i3) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + i3 + " is less than minimum " + i2 + '.');
        }
        return i < i2 ? i2 : i > i3 ? i3 : i;
    }

    /**
     * Only the range's first and last are used, so its step does not affect the result. Emptiness
     * is decided by the range itself rather than by comparing the bounds here.
     */
    public static int coerceInIntRange(int i, IntRange2 intRange2) {
        int i2 = intRange2.last;
        int i3 = intRange2.first;
        if (intRange2.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + intRange2 + '.');
        }
        return i < i3 ? i3 : i > i2 ? i2 : i;
    }

    /**
     * Same clamping as the int version; only the way the error message is built differs.
     */
    public static long coerceInLong(long j, long j2, long j3) {
        if (j2 > j3) {
            throw new IllegalArgumentException(StringFormat.buildMessage("Cannot coerce value to an empty range: maximum ", j3, " is less than minimum ").append(j2).append('.').toString());
        }
        return j < j2 ? j2 : j > j3 ? j3 : j;
    }

    /**
     * Copies in 8 KiB blocks until read returns -1 and returns the number of bytes copied. Neither
     * stream is closed. An IOException is rethrown unchanged through sneakyThrow.
     */
    public static final long copyStream(InputStream inputStream, OutputStream outputStream) {
        try {
            byte[] buffer = new byte[8192];
            int read = inputStream.read(buffer);
            long total = 0;
            while (read >= 0) {
                outputStream.write(buffer, 0, read);
                total += read;
                read = inputStream.read(buffer);
            }
            return total;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reverses stringToBytes with the same name normalization, but takes the encoding first and
     * the bytes second, the opposite of stringToBytes. Invalid UTF-8 sequences decode to U+FFFD
     * rather than failing.
     */
    public static String bytesToString(String encoding, byte[] bArr) {
        Locale locale = Locale.ROOT;
        String lowerCase = encoding.toLowerCase(locale);
        switch (StringUtils.replace(lowerCase, "-", "")) {
            case "binary":
            case "latin1":
                return new String(bArr, Charsets.ISO_8859_1);
            case "utf8":
                return new String(bArr, Charsets.UTF_8);
            case "hex":
                ByteSegment empty = ByteSegment.EMPTY;
                return ByteBuffers.fromBytes(bArr).hex();
            case "base64":
                ByteSegment empty2 = ByteSegment.EMPTY;
                return ByteBuffers.fromBytes(bArr).base64();
            default:
                Logger2.error("不支持的字节编码");
                return null;
        }
    }

    /**
     * Follows the Set equality contract: the same instance is equal, and otherwise the other
     * object must be a Set with the same size whose elements are all contained here. A List with
     * the same elements is therefore not equal. Exceptions from containsAll count as unequal.
     */
    public static boolean setEquals(Set set, Object obj) {
        if (set != obj) {
            try {
                if ((obj instanceof Set) && set.size() == ((Set) obj).size()) {
                    if (set.containsAll((Collection) obj)) {
                        return true;
                    }
                }
                return false;
            } catch (ClassCastException | NullPointerException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * A sorted input keeps a sorted view type. A null set fails both instanceof checks and reaches
     * requireNonNull, which throws. When the set is already a filtered view, the stored predicate
     * is checked before the new one.
     */
    public static ForwardingCollection filteredSet(Set set, Predicate2 predicate) {
        if (set instanceof SortedSet) {
            SortedSet sortedSet = (SortedSet) set;
            if (!(sortedSet instanceof ForwardingCollection)) {
                return new FilteredSortedSet(sortedSet, predicate);
            }
            // Combine the existing filter with the new one instead of nesting views.
            ForwardingCollection forwardingCollection = (ForwardingCollection) sortedSet;
            Predicate2 predicate2 = forwardingCollection.predicate;
            PredicateList combined = new PredicateList(Arrays.asList(new Predicate2[]{predicate2, predicate}));
            return new FilteredSortedSet((SortedSet) forwardingCollection.delegate, combined);
        }
        if (!(set instanceof ForwardingCollection)) {
            return new ForwardingCollection(Objects.requireNonNull(set), predicate);
        }
        ForwardingCollection forwardingCollection2 = (ForwardingCollection) set;
        Predicate2 predicate3 = forwardingCollection2.predicate;
        PredicateList combined2 = new PredicateList(Arrays.asList(new Predicate2[]{predicate3, predicate}));
        return new ForwardingCollection((Set) forwardingCollection2.delegate, combined2);
    }

    /**
     * Iterates by index and keeps list order in an immutable result. A null element throws
     * NullPointerException, and a non-Bundle element throws ClassCastException.
     */
    public static ImmutableArrayList mapToList(ValueMapper mapper, List list) {
        RenderBuilder builder = ImmutableList.builder();
        for (int i = 0; i < list.size(); i++) {
            Bundle bundle = (Bundle) list.get(i);
            Objects.requireNonNull(bundle);
            builder.add(mapper.apply(bundle));
        }
        return builder.build();
    }

    public static ImmutableList parseAudioDescriptors(List list) {
        // Returns the shared empty list below API 31, where AudioDescriptor is unavailable, and
        // also for a null list.
        if (Build.VERSION.SDK_INT >= 31 && list != null) {
            // The reversed comparator orders results from highest key to lowest, and the TreeSet
            // drops entries whose keys compare equal.
            TreeSet treeSet = new TreeSet(Comparator.comparing(new Collectors((byte) 0)).reversed());
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                AudioDescriptor audioDescriptor = (AudioDescriptor) it2.next();
                if (audioDescriptor.getStandard() == 1) {
                    byte[] descriptor = audioDescriptor.getDescriptor();
                    // A short audio descriptor is exactly 3 bytes.
                    if (descriptor.length != 3) {
                        MediaUtils.logWarning("AudioDescriptorUtil", "Invalid SAD length: " + descriptor.length);
                    } else {
                        // The low three bits hold the channel count minus one, and bits 3 to 6
                        // hold the format code. For example, byte 0x09 gives (9 & 7) + 1 = 2
                        // channels and format (9 >> 3) & 15 = 1, so it is kept.
                        byte b = descriptor[0];
                        int i = (b & 7) + 1;
                        if (((b >> 3) & 15) == 1) {
                            treeSet.add(Util.channelCount(i));
                        }
                    }
                }
            }
            return ImmutableList.copyOf((Collection) treeSet);
        }
        return ImmutableArrayList.EMPTY;
    }

    public static final ListButton createActionView(Context context, String iconName, String contentDescription, Task task, boolean selected, Task click) {
        // A selected icon uses -1, which is opaque white as an ARGB int. Otherwise the tint
        // depends on the light-theme flag.
        IconView icon = new IconView(context, iconName, selected ? -1 : MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246));
        ListButton listButton = new ListButton(context, icon, task, selected);
        // Sizes the icon to 22 dp square, and gravity 17 centers it in the button.
        icon.setLayoutParams(new FrameLayout.LayoutParams(AppHelpers.dpToPx(context, 22), AppHelpers.dpToPx(context, 22), 17));
        listButton.setContentDescription(contentDescription);
        // click is the handler invoked on tap, separate from the task given to the ListButton
        // constructor.
        listButton.setOnClickListener(new ClickListener(click, (byte) 5));
        return listButton;
    }

    /**
     * Only bit 8 of the mask is read, and it selects the selected state. For example, 8 gives true
     * and 4 gives false. The given task becomes the click handler, while the button's own task is
     * null.
     */
    public static ListButton createActionViewWithDefaults(Context context, String str, String str2, Task task, int i) {
        boolean z = (i & 8) != 0;
        return createActionView(context, str, str2, null, z, task);
    }

    /**
     * Sums element hash codes, with null as 0 and overflow wrapping. The result does not depend on
     * iteration order and matches the Set.hashCode contract that setEquals relies on.
     */
    public static int setHashCode(Set set) {
        Iterator it2 = set.iterator();
        int hashCode = 0;
        while (it2.hasNext()) {
            Object next = it2.next();
            hashCode += next != null ? next.hashCode() : 0;
        }
        return hashCode;
    }

    public static RetryPolicy createWrapper(int i) {
        return new RetryPolicy(i);
    }

    /**
     * Both arguments are checked before construction, so a null fails here rather than later
     * inside the resulting set.
     */
    public static IntersectionSet intersectSets(Set set, ImmutableCollection immutableCollection) {
        Checks.checkNotNull("set1", set);
        Checks.checkNotNull("set2", immutableCollection);
        return new IntersectionSet(set, immutableCollection);
    }

    /**
     * Boundaries with no active entries emit nothing. A segment runs from this boundary to the
     * next, and a zero or negative length is dropped silently.
     */
    public static void emitChunkAt(CueTimeline chunkIndex, int chunk, Action2 sink) {
        long startTime = chunkIndex.timeAt(chunk);
        List entriesAt = chunkIndex.entriesAt(startTime);
        if (!entriesAt.isEmpty()) {
            if (chunk != chunkIndex.size() - 1) {
                long duration = chunkIndex.timeAt(chunk + 1) - chunkIndex.timeAt(chunk);
                if (duration > 0) {
                    sink.accept(new TimedSegment(startTime, duration, entriesAt));
                    return;
                }
                return;
            }
            // The last boundary has no next time to end a segment, so having active entries there
            // is an illegal state.
            ErrorThrower.throwNewIllegalState();
        }
    }

    public static WebRule parseRuleJson(String json, String filename) {
        try {
            // The limit counts UTF-16 characters, not encoded bytes.
            if (json.length() > 2097152) {
                Logger2.error("规则文件超过 2 MB");
                return null;
            }
            // Byte-order-mark characters are removed before parsing. A JSON syntax error is not
            // caught as a validation failure; it is rethrown through sneakyThrow.
            JSONObject rule = new JSONObject(StringUtils2.removeChar(json, '\ufeff'));
            String title = CoroutineUtil.optString(rule, "title", "");
            if (StringUtils2.isBlank(title)) {
                Logger2.error("规则缺少名称");
                return null;
            }
            JSONArray categories = rule.optJSONArray("category");
            if (categories == null) {
                Logger2.error("规则缺少分类");
                return null;
            }
            int length = categories.length();
            boolean supported = false;
            // Accepts between 1 and 100 categories inclusive.
            if (1 <= length && length < 101) {
                supported = true;
            }
            if (!supported) {
                Logger2.error("分类数量不受支持");
                return null;
            }
            List categoryObjects = CoroutineUtil.toList(categories);
            ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(categoryObjects, 10));
            Iterator it2 = categoryObjects.iterator();
            int i = 0;
            while (it2.hasNext()) {
                // Each category entry must be a JSON object; any other value throws
                // ClassCastException.
                JSONObject category = (JSONObject) it2.next();
                if (i < 0) {
                    CollectionUtils.throwIndexOverflow();
                    throw null;
                }
                RegexUtil.resolve(CoroutineUtil.optString(category, "url0", ""), "");
                // A category without a title is named with its 1-based position, and its id is its
                // 0-based index as a string.
                arrayList.add(new Category(CoroutineUtil.optString(category, "title", "分类 " + (i + 1)), String.valueOf(i), true));
                i++;
            }
            if (StringUtils2.isBlank(CoroutineUtil.optString(rule, "vod_node", ""))) {
                Logger2.error("规则缺少海报列表 XPath");
                return null;
            }
            // Compile every configured expression so that invalid XPath fails early.
            XPath xPath = XPathFactory.newInstance().newXPath();
            for (String key : (List<String>) CollectionUtils.listOf(new String[]{"vod_node", "vod_title", "vod_info", "vod_score", "vod_image_id", "vod_link_id", "playlist_group_node", "playlist_title", "playlist_link_id", "playlist_info", "search_vod_node", "search_vod_title", "search_vod_image_id", "search_vod_link_id", "search_vod_score", "douban_score", "search_douban_score", "detail_douban_score", "detail_score", "detail_backdrop"})) {
                String expression = CoroutineUtil.optString(rule, key, "");
                if (StringUtils2.isBlank(expression)) {
                    expression = null;
                }
                if (expression != null) {
                    // An invalid expression makes compile throw, and that exception leaves the
                    // method through sneakyThrow.
                    xPath.compile(expression);
                }
            }
            String ruleKey;
            // Without a filename, the key becomes the title joined by "|" to the first category's
            // url0, so the same rule content yields the same key.
            if (StringUtils2.isBlank(filename)) {
                JSONObject firstCategory = categories.getJSONObject(0);
                ruleKey = StringFormat.joinWith(title, "|", CoroutineUtil.optString(firstCategory, "url0", ""));
            } else {
                ruleKey = filename;
            }
            // The id names the rule's file in the rules folder, so it is a digest of the key.
            return new WebRule(CoroutineUtil.hashOf(ruleKey), title, arrayList, rule, filename);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns an inclusive (start, end) pair, or null for any invalid or unsupported header, since
     * every failure is caught. For example, with a total of 1000, "bytes=500-" gives 500..999 and
     * "bytes=0-5000" is clamped to 0..999.
     */
    public static Pair2 parseRangeHeader(long totalLength, String rangeHeader) {
        try {
            if (totalLength <= 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            List listSplit = StringUtils2.split(StringUtils2.removePrefix(rangeHeader, "bytes="), new char[]{'-'}, 6);
            // Multi-range headers such as "bytes=0-1,5-6" split into three parts and are rejected.
            if (listSplit.size() != 2) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // "bytes=-N" requests the last N bytes.
            if (((CharSequence) listSplit.get(0)).length() == 0) {
                long suffixLength = Long.parseLong((String) listSplit.get(1));
                if (suffixLength <= 0) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // For example, with a total of 1000, "-200" gives 800..999 and "-5000" clamps to
                // 0..999, while "-0" is rejected.
                long start = totalLength - suffixLength;
                if (start < 0) {
                    start = 0;
                }
                return new Pair2(Long.valueOf(start), Long.valueOf(totalLength - 1));
            }
            long start = Long.parseLong((String) listSplit.get(0));
            String endPart = (String) listSplit.get(1);
            Long parsedEnd = endPart.length() == 0 ? null : Long.valueOf(Long.parseLong(endPart));
            long end = parsedEnd != null ? parsedEnd.longValue() : totalLength - 1;
            if (end >= totalLength) {
                end = totalLength - 1;
            }
            // A start at or past the end of the content, or an end before the start, is rejected,
            // after the end has already been clamped to the last byte.
            if (start < 0 || start >= totalLength || end < start) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            return new Pair2(Long.valueOf(start), Long.valueOf(end));
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Reads until end of stream in 8 KiB blocks and does not close the reader.
     */
    public static final String readFully(Reader reader) {
        try {
            StringWriter stringWriter = new StringWriter();
            char[] buffer = new char[8192];
            int read = reader.read(buffer);
            while (read >= 0) {
                stringWriter.write(buffer, 0, read);
                read = reader.read(buffer);
            }
            return stringWriter.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Any nonzero flag counts as present, matching the 1 written by writeNullableParcelable.
     */
    public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original throwable is thrown as is, with no
        // wrapping or ClassCastException. The method never returns normally; callers write "throw
        // sneakyThrow(...)" only so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
