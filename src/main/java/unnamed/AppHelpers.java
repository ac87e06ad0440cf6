/*
 * Gathers static helpers of several kinds: Android view builders that share one dp-to-pixel
 * conversion and one selected/unselected style, coroutine plumbing that merges contexts, starts
 * jobs and swaps thread-local values around a block, and parsers that turn JSON into source lists,
 * form fields and danmaku comment lists. The view builders layer on each other: createSmallButton
 * starts from createActionButton and then restyles it through applySelectedStyle, and the tag bar
 * and chip build on createSmallButton. updateThreadContext and restoreThreadContext must be called
 * as a pair on the same context, with the value the first returns passed to the second. The
 * remaining helpers cover audio frame sizes, bitrate, parcel copies, future results and a
 * byte-level binary search over sorted lines.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sun.misc.Unsafe;

/**
 * Holds only static members and is never instantiated in the shown code.
 */
public abstract class AppHelpers {
    public static final int[] layerIndices = {1, 2, 3, 6};
    public static final int[] sampleRates = {48000, 44100, 32000};
    public static final int[] lowSampleRates = {24000, 22050, 16000};
    public static final int[] channelCounts = {2, 1, 2, 3, 3, 4, 4, 5};
    /**
     * Parallel to frameLengthTable; both are indexed by bitrateIndex / 2 in getFrameLength, so
     * each has 19 entries and valid bitrate indices run from 0 to 37.
     */
    public static final int[] bitrateTable = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
    public static final int[] frameLengthTable = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};
    public static final Object lock = new Object();
    /**
     * Identity sentinel from updateThreadContext meaning the context holds no thread elements;
     * restoreThreadContext returns at once when it sees it.
     */
    public static final Joiner noThreadElements = new Joiner("NO_THREAD_ELEMENTS", (byte) 5);
    /**
     * The byte codes select which fold behaviour each instance applies: counting the elements,
     * finding the element to restore, or writing the new values into TrackSlots.
     */
    public static final FoldOperation contextFolder = new FoldOperation((byte) 9);
    public static final FoldOperation restoreFolder = new FoldOperation((byte) 10);
    public static final FoldOperation threadLocalUpdater = new FoldOperation((byte) 11);

    /**
     * NaN is reported through Logger2.invalidArgument; 0 is returned only if that call returns
     * normally. Other values use Math.round, so 2.5f gives 3 and -2.5f gives -2.
     */
    public static int roundToInt(float value) {
        if (Float.isNaN(value) == false) {
            return Math.round(value);
        }
        Logger2.invalidArgument("Cannot round NaN value.");
        return 0;
    }

    public static final LinearLayout createHorizontalRow(Context context) {
            LinearLayout linearLayout = new LinearLayout(context);
            // Orientation 0 is LinearLayout.HORIZONTAL and gravity 16 is Gravity.CENTER_VERTICAL,
            // so children line up vertically centred in one row.
            linearLayout.setOrientation(0);
            linearLayout.setGravity(16);
            return linearLayout;
        }

    public static final TextView createActionButton(Context context, String title, boolean isSelected, Task onClick) {
            // The text colour depends on both isSelected and the light or dark theme. The same
            // choice appears again in applySelectedStyle, and the two must be kept in step.
            int color = isSelected ? (MediaUtils.lightTheme ? -1 : MediaUtils.lightTheme ? -657672 : Color.rgb(15, 18, 22)) : (MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168));
            TextView textView = createTextView(context, title, 12.0f, color, isSelected);
            // Gravity 17 centres the label both ways inside the button.
            textView.setGravity(17);
            textView.setPadding(dpToPx(context, 14), 0, dpToPx(context, 14), 0);
            textView.setBackground(DrawableFactory.createButtonBackground(context, isSelected, false, 4));
            textView.setOnClickListener(new ClickListener(onClick, (byte) 1));
            textView.setFocusable(true);
            // Focus is enabled before the focus style is applied, so the view can be reached with
            // a keypad or remote.
            ViewAccessibility.applyFocusStyle(textView);
            return textView;
        }

    public static final LinearLayout createVerticalLayout(Context context) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(1);
            return linearLayout;
        }

    /**
     * With oldState null it first folds the context to count its thread elements. A count of zero
     * returns the noThreadElements sentinel. Any other count gathers every element into a
     * TrackSlots through threadLocalUpdater, and that TrackSlots is returned. A single Cell passed
     * directly has its thread-local set to the Cell's value, and the previous value is returned
     * for restoreThreadContext.
     */
    public static final Object updateThreadContext(Cancellation context, Object oldState) {
        Integer zero = 0;
        if (oldState == null) {
            oldState = context.fold(zero, contextFolder);
        }
        // This is an identity test. It still matches a boxed zero produced by autoboxing, because
        // Integer.valueOf caches 0 and every autoboxed 0 is that same instance.
        if (oldState == zero) {
            return noThreadElements;
        }
        if (oldState instanceof Integer) {
            return context.fold(new TrackSlots(((Number) oldState).intValue(), context), threadLocalUpdater);
        }
        Cell threadState = (Cell) oldState;
        ThreadLocal tl = threadState.threadLocal;
        Object old = tl.get();
        tl.set(threadState.value);
        return old;
    }

    /**
     * Runs block under the caller's context merged with context. There are three paths. If the
     * merged context is identical to the old one, the block runs inline in a ResumableCoroutine.
     * If the continuation interceptor differs, the block is dispatched as a new
     * SuspendingCoroutine and the call usually returns the suspension marker. Otherwise the block
     * runs inline in an EventLoopHandle with thread-local values swapped in. Any Throwable escapes
     * unchecked through sneakyThrow.
     */
    public static final Object runWithContext(Cancellation context, kotlin.jvm.functions.Function2 block, CallContinuation continuation) {
        try {
            Cancellation oldContext = continuation.getContext();
            Cancellation plus;
            // The fold over context produces a Boolean that picks the merge: plain plus when it is
            // false, ControlUtils.mergeContexts otherwise.
            if (!(Boolean) context.fold(Boolean.FALSE, new ContextFold((byte) 2))) {
                plus = oldContext.plus(context);
            } else {
                plus = ControlUtils.mergeContexts(oldContext, context, false);
            }
            // Checked before anything starts, so a cancelled merged context fails here and never
            // runs block.
            CoroutineUtil.ensureActive(plus);
            Object result;
            if (plus == oldContext) {
                ResumableCoroutine cor = new ResumableCoroutine(continuation, plus);
                result = ControlUtils.executeSuspending(cor, true, cor, block);
            } else {
                DrawableFactory interceptorKey = DrawableFactory.interceptorKey;
                // Interceptors are compared with Equality.areEqual, not by identity. Two equal
                // dispatchers therefore take the inline EventLoopHandle path below rather than a
                // dispatch.
                if (!Equality.areEqual(plus.get(interceptorKey), oldContext.get(interceptorKey))) {
                    SuspendingCoroutine from = new SuspendingCoroutine(continuation, plus);
                    try {
                        Continuation continuation1 = CoroutineBase.intercepted(CoroutineBase.createCoroutine(block, from, from));
                        CommonUtils.resumeWithDispatch(Unit.INSTANCE, continuation1);
                    } catch (Throwable x3) {
                        // A CoroutineWrapperException is unwrapped to its original cause. That
                        // cause is both delivered to from as a failure and rethrown, so the
                        // coroutine and the caller see the same exception.
                        Throwable exception = x3;
                        if (exception instanceof CoroutineWrapperException) {
                            exception = ((CoroutineWrapperException) exception).original;
                        }
                        from.resumeWith(new FailureResult(exception));
                        throw exception;
                    }
                    // Marks the coroutine as suspended unless it already finished.
                    Unsafe unsafe;
                    long offset;
                    // This is a compare-and-swap loop on the decision field. 0 means undecided and
                    // becomes 1, meaning suspended, and the suspension marker is returned. 2 means
                    // the dispatched block already completed, so its result is returned directly,
                    // or its cause is thrown when it ended with a CompletionResult. Any other
                    // non-zero value is reported as an error.
                    do {
                        unsafe = UnsafeAccess.unsafe;
                        offset = SuspendingCoroutine.decisionOffset;
                        int decision = unsafe.getIntVolatile(from, offset);
                        if (decision != 0) {
                            if (decision == 2) {
                                Object unaliased = DialogHelper.unwrapValue(from.currentState());
                                if (unaliased instanceof CompletionResult) {
                                    throw ((CompletionResult) unaliased).cause;
                                }
                                return unaliased;
                            }
                            Logger2.error("Already suspended");
                            return null;
                        }
                    } while (!unsafe.compareAndSwapInt(from, offset, 0, 1));
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                EventLoopHandle newCoroutine = new EventLoopHandle(continuation, plus);
                Cancellation coroutineContext = newCoroutine.context;
                // The thread-local values must be installed before the block runs. The finally
                // block puts them back even when the block throws, so state never leaks to the
                // calling thread.
                Object oldValue = updateThreadContext(coroutineContext, null);
                try {
                    result = ControlUtils.executeSuspending(newCoroutine, true, newCoroutine, block);
                } finally {
                    restoreThreadContext(coroutineContext, oldValue);
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * TextView.setTextSize(float) takes scaled pixels (sp), so the size follows the user's font
     * scale. Turning off font padding keeps the text height tight for the padding callers set.
     */
    public static final TextView createTextView(Context context, String text, float textSizeSp, int color, boolean medium) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(textSizeSp);
            textView.setTextColor(color);
            textView.setIncludeFontPadding(false);
            textView.setTypeface(Typeface.create(medium ? "sans-serif-medium" : "sans-serif", 0));
            return textView;
        }

    /**
     * Bit 4 of defaultMask means no colour was supplied, so the theme's default text colour
     * replaces the passed color.
     */
    public static TextView createDefaultTextView(Context context, String text, float textSizeSp, int color, int defaultMask) {
        if ((defaultMask & 4) != 0) {
            color = MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246);
        }
        return createTextView(context, text, textSizeSp, color, false);
    }

    /**
     * Returns only the prefix unless the title is worth showing. For itemKind 1 the title must
     * look like an episode, matching either the CJK numbering form in the first alternative or
     * Latin tokens such as "ep 3", "e12" or "s2e5". Any other itemKind always qualifies. A
     * qualifying title is trimmed, a leading play word with an optional separator is stripped, and
     * a non-blank remainder is joined to the prefix with " · ". For example, kind 2 with "  ep 3 "
     * gives prefix + " · ep 3", while kind 1 with "Movie" gives the prefix alone.
     */
    public static String buildPlayLabel(int itemKind, String title, boolean isContinue) {
        String prefix = isContinue ? "\u7ee7\u7eed\u89c2\u770b" : "\u7acb\u5373\u64ad\u653e";
        if (itemKind != 1
                || StringFormat.containsMatch("(?i)(\u7b2c\\s*[0-9\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e]+\\s*[\u96c6\u8bdd\u671f]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)", title)) {
            String trimmedName = StringUtils2.trim(title).toString();
            Pattern pattern2 = Pattern.compile("^(?:\u7acb\u5373\u64ad\u653e|\u70b9\u51fb\u64ad\u653e|\u64ad\u653e)\\s*[\u00b7:\uff1a-]?\\s*");
            String compactLabel = pattern2.matcher(trimmedName).replaceAll("");
            if (StringUtils2.isBlank(compactLabel) == false) {
                return StringFormat.concat(prefix, " \u00b7 ", compactLabel);
            }
        }
        return prefix;
    }

    /**
     * Bit 1 of defaultCode replaces context with the empty context. Bit 2 selects
     * StartMode.DEFAULT, and without it the mode is LAZY. The default dispatcher is added only
     * when the merged context has no interceptor and is not that dispatcher itself. A LAZY start
     * gets a LazyAsyncJob that keeps block until it is started.
     */
    public static AsyncJob asyncCoroutine(ResultProvider coroutineScope, Cancellation context, kotlin.jvm.functions.Function2 block, int defaultCode) {
            if ((defaultCode & 1) != 0) {
                context = EmptyContext.instance;
            }
            StartMode result = (defaultCode & 2) != 0 ? StartMode.DEFAULT : StartMode.LAZY;
            Cancellation merged = ControlUtils.mergeContexts(coroutineScope.getCoroutineContext(), context, true);
            BackgroundDispatcher dispatcher = DispatcherHolder.defaultDispatcher;
            if (merged != dispatcher && merged.get(DrawableFactory.interceptorKey) == null) {
                merged = merged.plus(dispatcher);
            }
            AsyncJob job = result == StartMode.LAZY ? new LazyAsyncJob(merged, block) : new AsyncJob(merged, true);
            job.start(result, job, block);
            return job;
        }

    /**
     * Polls a linked queue whose head is a sentinel node. A null result means "call again". If the
     * queue stays empty for the full idle timeout, the sentinel itself is returned as an idle
     * signal. Otherwise the first task is unlinked and returned only once its timeoutAt deadline
     * has passed. Otherwise this waits until that deadline or a signal and returns null.
     */
    public static TimeoutTask takeDelayed() throws InterruptedException {
        TimeoutTask head = TimeoutTask.head.next;
        if (head == null) {
            long startNanos = System.nanoTime();
            TimeoutTask.condition.await(TimeoutTask.idleTimeoutMillis, TimeUnit.MILLISECONDS);
            // Elapsed time is measured with nanoTime subtraction. A wait that ends early from a
            // signal or a spurious wake-up is therefore not treated as idle.
            if (TimeoutTask.head.next == null && System.nanoTime() - startNanos >= TimeoutTask.idleTimeoutNanos) {
                return TimeoutTask.head;
            }
            return null;
        }
        long waitNanos = head.timeoutAt - System.nanoTime();
        if (waitNanos > 0L) {
            TimeoutTask.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        // Unlinking clears the task's next pointer, so the returned task no longer holds the rest
        // of the queue.
        TimeoutTask.head.next = head.next;
        head.next = null;
        return head;
    }

    /**
     * Binary search over newline-separated entries for the one equal to the labels
     * from {@code bChild} on, joined with dots.
     */
    public static String findEntry(byte[] bPath, byte[][] nChildren, int bChild) {
        // bPath must hold sorted lines, each ended by a newline byte (10), including the last
        // line. The line scan below reads forward until it finds one and would run past the array
        // without it.
        int left = 0;
        int right = bPath.length;
        while (left < right) {
            int mid;
            // From the midpoint this walks back to the previous newline, or to -1 at the start of
            // the array, so nOffset lands on the first byte of a whole line.
            for (mid = (left + right) / 2; mid > -1 && bPath[mid] != 10; mid--) {
            }
            int nOffset = mid + 1;
            // nEOL starts at 1, so every line is taken to hold at least one byte before its
            // newline.
            int nEOL = 1;
            int lineEnd;
            while (true) {
                lineEnd = nOffset + nEOL;
                if (bPath[lineEnd] == 10) {
                    break;
                }
                nEOL++;
            }
            int lineLength = lineEnd - nOffset;
            int labelIndex = bChild;
            // A pending dot (46) is compared between labels. Setting labelByte to -1 when
            // switching labels lets the shared increment bring it back to 0 for the next label's
            // first byte.
            boolean expectDot = false;
            int labelByte = 0;
            int lineByte = 0;
            int compare;
            while (true) {
                int expected;
                if (expectDot) {
                    expected = 46;
                    expectDot = false;
                } else {
                    expected = nChildren[labelIndex][labelByte] & 0xff;
                }
                // Bytes are masked with 0xff so the comparison is unsigned. UTF-8 bytes above 127
                // then sort after ASCII, as in the sorted data.
                compare = expected - (bPath[nOffset + lineByte] & 0xff);
                if (compare != 0) {
                    break;
                }
                lineByte++;
                labelByte++;
                if (lineByte == lineLength) {
                    break;
                }
                if (nChildren[labelIndex].length != labelByte) {
                    continue;
                }
                if (labelIndex == nChildren.length - 1) {
                    break;
                }
                labelIndex++;
                labelByte = -1;
                expectDot = true;
            }
            // When compare is positive the target sorts after this line, so the search moves right
            // past lineEnd. When it is negative the search keeps the left half by setting right to
            // mid.
            if (compare >= 0) {
                if (compare > 0) {
                    left = lineEnd + 1;
                    continue;
                }
                // Every compared byte matched, so the leftover lengths decide. Equal means an
                // exact match. More label bytes left means the target is longer and sorts after
                // the line. Fewer means it sorts before. For example, labels {"b","c"} against the
                // line "b.c" match 'b', then the dot, then 'c', leaving 0 and 0, and "b.c" is
                // returned.
                int lineRemaining = lineLength - lineByte;
                int labelRemaining = nChildren[labelIndex].length - labelByte;
                for (int index = labelIndex + 1; index < nChildren.length; index++) {
                    labelRemaining += nChildren[index].length;
                }
                if (labelRemaining >= lineRemaining) {
                    if (labelRemaining <= lineRemaining) {
                        Charset charset = StandardCharsets.UTF_8;
                        return new String(bPath, nOffset, lineLength, charset);
                    }
                    left = lineEnd + 1;
                    continue;
                }
            }
            right = mid;
        }
        return null;
    }

    /**
     * Starts from createActionButton and then restyles it. applySelectedStyle replaces the
     * background and text colour set there, and a minimum of 48dp both ways keeps the touch target
     * size.
     */
    public static final TextView createSmallButton(Context context, String title, boolean isSelected, Task onClick) {
            TextView btn = createActionButton(context, title, isSelected, onClick);
            btn.setMinHeight(dpToPx(context, 48));
            btn.setMinWidth(dpToPx(context, 48));
            applySelectedStyle(btn, isSelected);
            // Padding is set again after styling so the 14dp horizontal padding stays whatever the
            // background drawable brings.
            btn.setPadding(dpToPx(context, 14), 0, dpToPx(context, 14), 0);
            btn.setSingleLine(true);
            return btn;
        }

    public static final void applySelectedStyle(TextView textView, boolean selected) {
        // Padding is saved first because View.setBackground adopts the new drawable's padding. It
        // is restored at the end so the caller's padding survives the background swap.
        int[] paddingList = {textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom()};
        textView.setSelected(selected);
        Context context = textView.getContext();
        // The ripple is drawn 40dp tall inside a 48dp view, and the difference is split into top
        // and bottom insets. Each dp value is truncated on its own. At density 2.625 that gives
        // 126 - 105 = 21 px, which splits into 10 on top and 11 below.
        int extraVerticalPadding = dpToPx(context, 48) - dpToPx(context, 40);
        int insetTop = extraVerticalPadding / 2;
        RippleDrawable ripple = DrawableFactory.createRippleBackground(context, selected, false, dpToPx(context, 1000), true);
        textView.setBackground(new InsetDrawable(ripple, 0, insetTop, 0, extraVerticalPadding - insetTop));
        textView.setTextColor(selected ? (MediaUtils.lightTheme ? -1 : MediaUtils.lightTheme ? -657672 : Color.rgb(15, 18, 22)) : (MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168)));
        textView.setTypeface(Typeface.create(selected ? "sans-serif-medium" : "sans-serif", 0));
        textView.setPadding(paddingList[0], paddingList[1], paddingList[2], paddingList[3]);
    }

    /**
     * Built as an unselected small button, then given its own background with a 7dp inset above
     * and below and 12dp side padding in place of 14dp.
     */
    public static final TextView createSmallChip(Context context, String title, Task onClick) {
        TextView chip = createSmallButton(context, title, false, onClick);
        chip.setTextSize(13.0f);
        RippleDrawable ripple = DrawableFactory.createRippleBackground(context, false, false, dpToPx(context, 1000), true);
        chip.setBackground(new InsetDrawable(ripple, 0, dpToPx(context, 7), 0, dpToPx(context, 7)));
        chip.setPadding(dpToPx(context, 12), 0, dpToPx(context, 12), 0);
        return chip;
    }

    /**
     * Both inputs must be positive. The value comes from EngineUtil.Z with a factor of 8,000,000
     * and HALF_UP rounding. A result of 0 or less, or one above Integer.MAX_VALUE, falls through
     * to the sentinel -2147483647, as do non-positive inputs.
     */
    public static int computeBitrate(long sizeBytes, long durationUs) {
            if (sizeBytes > 0L && durationUs > 0L) {
                long bitratePerSecond = EngineUtil.Z(sizeBytes, 8000000L, durationUs, RoundingMode.HALF_UP);
                if (bitratePerSecond > 0L && bitratePerSecond <= 2147483647L) {
                    return (int) bitratePerSecond;
                }
            }
            return -2147483647;
        }

    /**
     * Makes a copy by writing value to a fresh Parcel and reading it back through creator. The
     * position must be rewound to 0 before reading, or creator would start at the end of the
     * written data. The Parcel is recycled in finally, even when reading fails.
     */
    public static Parcelable copyParcelable(Parcelable value, Parcelable.Creator creator) {
        if (value == null) {
            return null;
        }
        Parcel parcelObtain1 = Parcel.obtain();
        try {
            value.writeToParcel(parcelObtain1, 0);
            parcelObtain1.setDataPosition(0);
            return (Parcelable) creator.createFromParcel(parcelObtain1);
        } finally {
            parcelObtain1.recycle();
        }
    }

    /**
     * A null list gives null, and null elements stay null in the copy, because copyParcelable
     * returns null for them. Order and size are kept.
     */
    public static ArrayList copyParcelableList(List value, Parcelable.Creator creator) {
        if (value == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (int fileId = 0; fileId < value.size(); fileId++) {
            arrayList.add(copyParcelable((Parcelable) value.get(fileId), creator));
        }
        return arrayList;
    }

    /**
     * Each JSON object needs "id", "title", "url" and a "categories" array whose items need
     * "title" and "value". getString throws JSONException when a key is missing. Every category
     * built here is marked with true for its third flag.
     */
    public static ArrayList parseCategories(List categories) throws JSONException {
        ArrayList sources = new ArrayList<>(CollectionUtils2.sizeOrDefault(categories, 10));
        Iterator iterator2 = categories.iterator();
        while (iterator2.hasNext()) {
            JSONObject it = (JSONObject) iterator2.next();
            JSONArray categoryArray = it.getJSONArray("categories");
            IntRange2 range = AppUtils.createRange(0, categoryArray.length());
            ArrayList categoryObjects = new ArrayList<>(CollectionUtils2.sizeOrDefault(range, 10));
            Iterator rangeIterator = range.iterator();
            while (true) {
                IntRangeIterator indices = (IntRangeIterator) rangeIterator;
                if (!indices.hasMore) {
                    break;
                }
                categoryObjects.add(categoryArray.getJSONObject(indices.nextInt()));
            }
            ArrayList categoryList = new ArrayList<>(CollectionUtils2.sizeOrDefault(categoryObjects, 10));
            for (int index = 0; index < categoryObjects.size(); index++) {
                JSONObject titleText = (JSONObject) categoryObjects.get(index);
                categoryList.add(new Category(Objects.requireNonNull(titleText.getString("title")), Objects.requireNonNull(titleText.getString("value")), true));
            }
            sources.add(new VodSource(Objects.requireNonNull(it.getString("id")), Objects.requireNonNull(it.getString("title")), Objects.requireNonNull(it.getString("url")), categoryList));
        }
        // Source ids have to be unique.
        HashSet seenIds = new HashSet<>();
        ArrayList distinctSources = new ArrayList<>();
        for (int index = 0; index < sources.size(); index++) {
            Object source = sources.get(index);
            if (seenIds.add(((VodSource) source).id)) {
                distinctSources.add(source);
            }
        }
        // A size difference means at least one id was repeated. The whole list is then reported
        // through Logger2.invalidArgument, and null is returned if that call returns, with nothing
        // deduplicated handed back.
        if (distinctSources.size() == sources.size()) {
            return sources;
        }
        Logger2.invalidArgument("Failed requirement.");
        return null;
    }

    /**
     * At 44100 Hz the length comes from frameLengthTable, plus 1 for odd bitrate indices, doubled.
     * At 48000 it is the bitrate times 4, and at 32000 times 6. For example, index 0 with bitrate
     * index 4 gives 48 * 4 = 192, and index 1 with bitrate index 5 gives (104 + 1) * 2 = 210.
     * Indices out of range give -1.
     */
    public static int getFrameLength(int samplingRateIndex, int bitrateIndex) {
        int tableIndex = bitrateIndex / 2;
        if (samplingRateIndex >= 0 && samplingRateIndex < 3 && bitrateIndex >= 0 && tableIndex < 19) {
            int sampleRate = sampleRates[samplingRateIndex];
            if (sampleRate == 44100) {
                int placesLeft = bitrateIndex % 2;
                int result = frameLengthTable[tableIndex];
                int placesLeft2 = result + placesLeft;
                return placesLeft2 * 2;
            }
            int bitrate = bitrateTable[tableIndex];
            return sampleRate == 32000 ? bitrate * 6 : bitrate * 4;
        }
        return -1;
    }

    /**
     * Only accepts futures that are already done; any other future is reported through
     * Logger2.error. get is retried after each InterruptedException, and the thread's interrupt
     * flag is set again before returning or rethrowing, so the interruption is not lost.
     */
    public static Object getFutureResult(Future future) throws ExecutionException {
        boolean interrupted = false;
        if (future.isDone()) {
            while (true) {
                Object value;
                try {
                    value = future.get();
                } catch (InterruptedException ref) {
                    interrupted = true;
                    continue;
                } catch (Throwable th) {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    throw th;
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return value;
            }
        }
        Logger2.error(CommonUtils.lenientFormat("Future was expected to be done: %s", future));
        return null;
    }

    /**
     * Each element of actions must be a ValuePair whose first is the button title and whose second
     * is its Task. An empty list gives a view with visibility 8, which is View.GONE, so it takes
     * no space. Otherwise the view is 0, View.VISIBLE.
     */
    public static final HorizontalScrollView createHorizontalTagBar(Context context, AbstractList actions) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setClipToPadding(false);
        scrollView.setVisibility(actions.isEmpty() ? 8 : 0);
        LinearLayout row = createHorizontalRow(context);
        int bestOffset = dpToPx(context, 48) - dpToPx(context, 40);
        int bestOffset2 = bestOffset / 2;
        // The top and bottom padding subtract the halves of the ripple inset, which are computed
        // the same way as in applySelectedStyle. The visible gaps then stay near 10dp above and
        // 6dp below, not that plus the transparent inset.
        row.setPadding(dpToPx(context, 16), dpToPx(context, 10) - bestOffset2, dpToPx(context, 16), dpToPx(context, 6) - (bestOffset - bestOffset2));
        for (Object element : actions) {
            ValuePair action = (ValuePair) element;
            TextView button = createSmallButton(context, (String) action.first, false, (Task) action.second);
            // A width of -2 is WRAP_CONTENT, so each button takes its text width at a fixed 48dp
            // height with an 8dp gap after it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, dpToPx(context, 48));
            params.rightMargin = dpToPx(context, 8);
            row.addView(button, params);
        }
        scrollView.addView(row);
        return scrollView;
    }

    public static final LinearLayout createEditPageRow(Task onClick, MainActivity activity) {
            LinearLayout linearLayout = createHorizontalRow(activity);
            linearLayout.setGravity(17);
            linearLayout.setMinimumHeight(dpToPx(activity, 48));
            linearLayout.setFocusable(true);
            // The content description uses the same string as the visible label below, so a screen
            // reader announces the row the way it is shown.
            linearLayout.setContentDescription("\u7f16\u8f91\u9875\u9762");
            linearLayout.addView(new IconView(activity, "pages", MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168)), new LinearLayout.LayoutParams(dpToPx(activity, 20), dpToPx(activity, 20)));
            TextView textView = createTextView(activity, "\u7f16\u8f91\u9875\u9762", 14.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), true);
            textView.setPadding(dpToPx(activity, 8), 0, 0, 0);
            linearLayout.addView(textView);
            linearLayout.setOnClickListener(new ClickListener(onClick, (byte) 2));
            ViewAccessibility.applyFocusStyle(linearLayout);
            return linearLayout;
        }

    public static PendingResult createFailure(RuntimeException exception) {
        PendingResult createFailure = new PendingResult();
        createFailure.setFailure(exception);
        return createFailure;
    }

    /**
     * Null values share the single ImmediateResult.nullResult instance, and every other value gets
     * a new wrapper.
     */
    public static ImmediateResult wrapResult(Object value) {
        return value == null ? ImmediateResult.nullResult : new ImmediateResult(value);
    }

    /**
     * Like asyncCoroutine, the default dispatcher is added only when the merged context has no
     * interceptor. A LAZY start gets a CoroutineRunner that holds block until it is started.
     */
    public static final LoggingErrorHandler startAsync(ResultProvider scope, Cancellation context, StartMode start, kotlin.jvm.functions.Function2 block) {
        Cancellation merged = ControlUtils.mergeContexts(scope.getCoroutineContext(), context, true);
        BackgroundDispatcher dispatcher = DispatcherHolder.defaultDispatcher;
        if (merged != dispatcher && merged.get(DrawableFactory.interceptorKey) == null) {
            merged = merged.plus(dispatcher);
        }
        LoggingErrorHandler job = start == StartMode.LAZY ? new CoroutineRunner(merged, block) : new LoggingErrorHandler(merged, true);
        job.start(start, job, block);
        return job;
    }

    /**
     * Bit 1 of defaultCode drops context in favour of the empty context, and bit 2 forces
     * StartMode.DEFAULT over mode. The rest goes to startAsync.
     */
    public static LoggingErrorHandler startAsyncDefault(ResultProvider coroutineScope, Cancellation context, StartMode mode, kotlin.jvm.functions.Function2 block, int defaultCode) {
        Cancellation resolvedContext = (defaultCode & 1) != 0 ? EmptyContext.instance : context;
        StartMode result = (defaultCode & 2) != 0 ? StartMode.DEFAULT : mode;
        return startAsync(coroutineScope, resolvedContext, result, block);
    }

    public static final int getScaledScreenWidth(Context context) {
        int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        // The width in dp comes from the layout that RegexUtil picks for the current font scale
        // and screen width, and is then converted to pixels for this display.
        return dpToPx(context, RegexUtil.layoutFor(context.getResources().getConfiguration().fontScale, screenWidthDp).widthDp(false));
    }

    public static FormField parseFormField(JSONObject json) throws JSONException {
            String name = json.getString("name");
            // The title falls back to "name" and then to the empty string. Only "name" is
            // required, since getString throws when it is missing.
            String title = CoroutineUtil.optStringOr(json, "title", CoroutineUtil.optStringOr(json, "name", ""));
            String type = CoroutineUtil.optStringOr(json, "type", "input");
            Object rawValue = json.opt("value");
            // A missing value and a JSON null both become null. Any other value becomes its
            // toString, so the number 5 is stored as "5".
            String value = rawValue == null || rawValue == JSONObject.NULL ? null : rawValue.toString();
            JSONArray enumOptionsArray = json.optJSONArray("enumOptions");
            List emptyList = EmptyList.INSTANCE;
            List enumOptions;
            if (enumOptionsArray != null) {
                ArrayList optionObjects = CoroutineUtil.toObjectList(enumOptionsArray);
                ArrayList options = new ArrayList<>(CollectionUtils2.sizeOrDefault(optionObjects, 10));
                for (int index = 0; index < optionObjects.size(); index++) {
                    JSONObject enumOptionJson = (JSONObject) optionObjects.get(index);
                    String enumOptionTitle = CoroutineUtil.optStringOr(enumOptionJson, "title", "");
                    String enumOptionValue = CoroutineUtil.optStringOr(enumOptionJson, "value", "");
                    // Options default to showing on home unless "home" is false, while
                    // placeholders below always get true.
                    boolean enumOptionHomeDisplay = enumOptionJson.optBoolean("home", true);
                    options.add(new Category(enumOptionTitle, enumOptionValue, enumOptionHomeDisplay));
                }
                enumOptions = options;
            } else {
                enumOptions = emptyList;
            }
            JSONArray placeholdersArray = json.optJSONArray("placeholders");
            List placeholders;
            if (placeholdersArray != null) {
                ArrayList placeholderObjects = CoroutineUtil.toObjectList(placeholdersArray);
                ArrayList placeholderList = new ArrayList<>(CollectionUtils2.sizeOrDefault(placeholderObjects, 10));
                for (int index = 0; index < placeholderObjects.size(); index++) {
                    JSONObject placeholderJson = (JSONObject) placeholderObjects.get(index);
                    placeholderList.add(new Category(CoroutineUtil.optStringOr(placeholderJson, "title", ""), CoroutineUtil.optStringOr(placeholderJson, "value", ""), true));
                }
                placeholders = placeholderList;
            } else {
                placeholders = emptyList;
            }
            JSONArray belongToArray = json.optJSONArray("belongTo");
            List belongTo = emptyList;
            if (belongToArray != null) {
                ArrayList belongToObjects = CoroutineUtil.toObjectList(belongToArray);
                ArrayList dependencies = new ArrayList<>(CollectionUtils2.sizeOrDefault(belongToObjects, 10));
                belongTo = dependencies;
                for (int index = 0; index < belongToObjects.size(); index++) {
                    JSONObject dependencyJson = (JSONObject) belongToObjects.get(index);
                    // A dependency without a "value" array gets an empty one. Its values are
                    // stringified into a set, so repeats such as ["a","a"] collapse to one entry.
                    JSONArray valuesArray = dependencyJson.optJSONArray("value");
                    if (valuesArray == null) {
                        valuesArray = new JSONArray();
                    }
                    String paramName = CoroutineUtil.optStringOr(dependencyJson, "paramName", "");
                    IntRange2 range = AppUtils.createRange(0, valuesArray.length());
                    ArrayList values = new ArrayList<>(CollectionUtils2.sizeOrDefault(range, 10));
                    Iterator rangeIterator = range.iterator();
                    while (true) {
                        IntRangeIterator indices = (IntRangeIterator) rangeIterator;
                        if (!indices.hasMore) {
                            break;
                        }
                        values.add(valuesArray.get(indices.nextInt()).toString());
                    }
                    Set valueSet = CollectionOps.toSet(values);
                    dependencies.add(new FieldDependency(paramName, valueSet));
                }
            }
            // startPage and required stay null when the key is missing or JSON null, so "not
            // given" differs from 0 or false. getInt throws when startPage is not numeric.
            Integer startPage = json.has("startPage") && !json.isNull("startPage") ? Integer.valueOf(json.getInt("startPage")) : null;
            Boolean required = json.has("required") && !json.isNull("required") ? Boolean.valueOf(json.optBoolean("required")) : null;
            String description = CoroutineUtil.optStringOr(json, "description", "");
            String placeholder = CoroutineUtil.optStringOr(json, "placeholder", "");
            JSONObject nativeFieldJson = json.optJSONObject("nativeField");
            // A nativeField object is kept as its JSON text, and "" stands for absence.
            String nativeField = nativeFieldJson != null ? nativeFieldJson.toString() : null;
            String nativeFieldText = nativeField != null ? nativeField : "";
            boolean sensitive = json.optBoolean("sensitive");
            return new FormField(name, title, type, value, enumOptions, placeholders, belongTo, startPage, required, description, placeholder, nativeFieldText, sensitive);
        }

    public static final boolean hasRequestBody(String predicate) {
            // The comparison is case-sensitive: only exact "GET" and "HEAD" return false, so "get"
            // returns true.
            return (predicate.equals("GET") || predicate.equals("HEAD")) ? false : true;
        }

    public static final RecyclerView createHorizontalRecycler(Context context, ResultProvider scope, List navItemList, Callback2 itemClick, Callback2 itemLongClick) {
            RecyclerView recycler = new RecyclerView(context);
            // Orientation 0 is RecyclerView.HORIZONTAL, not reversed.
            recycler.setLayoutManager(new LinearLayoutManager(context, 0, false));
            recycler.setAdapter(new NavItemAdapter(scope, navItemList, itemClick, itemLongClick, true));
            recycler.setPadding(dpToPx(context, 16), 0, dpToPx(context, 4), 0);
            // Without clipping to padding, items scroll into the 16dp leading and 4dp trailing
            // padding. Nested scrolling is turned off so the list sits inside a vertical scroller
            // without taking its scroll gestures.
            recycler.setClipToPadding(false);
            recycler.setNestedScrollingEnabled(false);
            recycler.setHorizontalScrollBarEnabled(false);
            return recycler;
        }

    public static final int dpToPx(Context context, int dp) {
            float multiplier = context.getResources().getDisplayMetrics().density;
            // The cast truncates toward zero, so 14dp at density 2.625 gives 36.75, stored as 36
            // px.
            return (int) (dp * multiplier);
        }

    /**
     * Reads a JSON object one token at a time so a large comment list is never built as a single
     * tree. Known keys are "comments", "success", "status" and "taskId", and other keys are read
     * and discarded. Any syntax problem, a success value other than true, or trailing text after
     * the object gives an error and null.
     */
    public static DanmakuResponse parseDanmakuResponse(BufferedReader reader) throws IOException, JSONException {
        JsonStreamReader jsonReader = new JsonStreamReader(reader);
        if (jsonReader.skipSpaces() != '{') {
            Logger2.invalidArgument("\u5f39\u5e55\u54cd\u5e94\u4e0d\u662f\u6709\u6548 JSON");
            return null;
        }
        ArrayList comments = new ArrayList<>();
        String taskId = "";
        String status = "";
        boolean success = true;
        boolean hasComments = false;
        int commentCount = 0;
        int totalTextLength = 0;
        for (char next = jsonReader.skipSpaces(); next != '}'; next = jsonReader.skipSpaces()) {
            // skipSpaces consumes the next non-space character. Setting hasPushback hands that
            // character back so readJson starts from it. Finding the flag already set means the
            // reader is out of step.
            if (jsonReader.hasPushback) {
                Logger2.error("Check failed.");
                return null;
            }
            jsonReader.hasPushback = true;
            Object keyObject = jsonReader.readJson();
            String key = keyObject instanceof String ? (String) keyObject : null;
            if (key == null) {
                Logger2.error("\u5f39\u5e55\u5b57\u6bb5\u65e0\u6548");
                return null;
            }
            if (jsonReader.skipSpaces() != ':') {
                Logger2.invalidArgument("\u5f39\u5e55\u5b57\u6bb5\u683c\u5f0f\u65e0\u6548");
                return null;
            }
            if (key.equals("comments")) {
                if (jsonReader.skipSpaces() != '[') {
                    Logger2.invalidArgument("\u5f39\u5e55\u5217\u8868\u65e0\u6548");
                    return null;
                }
                for (char item = jsonReader.skipSpaces(); item != ']'; item = jsonReader.skipSpaces()) {
                    if (jsonReader.hasPushback) {
                        Logger2.error("Check failed.");
                        return null;
                    }
                    jsonReader.hasPushback = true;
                    Object element = jsonReader.readJson();
                    // More than 100,000 elements rejects the whole response. Only the first 50,000
                    // usable objects are kept, and the rest are read and skipped.
                    if (++commentCount > 100000) {
                        Logger2.invalidArgument("\u5f39\u5e55\u6570\u91cf\u8fc7\u591a");
                        return null;
                    }
                    if (comments.size() < 50000 && element instanceof JSONObject) {
                        JSONObject jSONObject = (JSONObject) element;
                        String optString = jSONObject.optString("p");
                        // "p" is split on commas into at most 6 fields. Field 0 is the time in
                        // seconds, field 1 the mode and field 2 the colour. For example,
                        // "12.5,4,255" gives time 12500 ms, mode 4 and colour 255.
                        List parts = StringUtils2.split(optString, new char[]{','}, 6);
                        Double time = kotlin.text.StringsKt.toDoubleOrNull((String) kotlin.collections.CollectionsKt.first(parts));
                        DanmakuComment comment;
                        parse: {
                            double seconds;
                            resolveTime: {
                                if (time != null) {
                                    double timeValue = time.doubleValue();
                                    // Times must lie within 0 to 604800 seconds inclusive. The
                                    // negated comparisons also reject NaN.
                                    if (!(0.0 <= timeValue) || !(timeValue <= 604800.0)) {
                                        time = null;
                                    }
                                    if (time != null) {
                                        seconds = time;
                                        break resolveTime;
                                    }
                                }
                                // Falls back to the "t" field when "p" carries no valid time.
                                double fallback = jSONObject.optDouble("t", Double.NaN);
                                Double fallbackTime = fallback;
                                if (!(0.0 <= fallback) || !(fallback <= 604800.0)) {
                                    fallbackTime = null;
                                }
                                if (fallbackTime == null) {
                                    comment = null;
                                    break parse;
                                }
                                seconds = fallbackTime;
                            }
                            Object message = jSONObject.opt("m");
                            String rawText = message instanceof String ? (String) message : null;
                            String text;
                            if (rawText != null) {
                                // Control and format characters become spaces before trimming, and
                                // the text is then cut to 300 characters. Text that ends up empty
                                // drops the comment.
                                Pattern compile = Pattern.compile("[\\p{Cc}\\p{Cf}]");
                                String compactComment = compile.matcher(rawText).replaceAll(" ");
                                String trimmed = StringUtils2.trim(compactComment).toString();
                                text = StringUtils2.take(trimmed, 300);
                            } else {
                                text = null;
                            }
                            if (text == null) {
                                text = "";
                            }
                            if (text.length() == 0) {
                                comment = null;
                            } else {
                                String modeText = (String) kotlin.collections.CollectionsKt.getOrNull(parts, 1);
                                int mode = 1;
                                if (modeText != null) {
                                    Integer parsedMode = kotlin.text.StringsKt.toIntOrNull(modeText);
                                    // Only modes 1, 4 and 5 are accepted, and any other or
                                    // unparsable mode falls back to 1.
                                    if (parsedMode != null && CollectionUtils.listOf(new Integer[]{1, 4, 5}).contains(parsedMode.intValue())) {
                                        mode = parsedMode;
                                    }
                                }
                                String colorText = (String) kotlin.collections.CollectionsKt.getOrNull(parts, 2);
                                Integer parsedColor;
                                int color;
                                if (colorText != null && (parsedColor = kotlin.text.StringsKt.toIntOrNull(colorText)) != null) {
                                    color = parsedColor;
                                } else {
                                    color = 16777215;
                                }
                                // The colour is masked to its low 24 bits, so a value with alpha
                                // or sign bits set keeps only its RGB part. Seconds become whole
                                // milliseconds by truncation.
                                comment = new DanmakuComment(mode, color & 0xffffff, (long) (1000.0 * seconds), text);
                            }
                        }
                        if (comment != null) {
                            String commentText = comment.text;
                            // Total kept text is capped at 1,048,576 characters. A comment that
                            // would pass the cap is skipped, but later shorter ones can still fit.
                            if (commentText.length() + totalTextLength <= 1048576) {
                                comments.add(comment);
                                totalTextLength += commentText.length();
                            }
                        }
                    }
                    char separator = jsonReader.skipSpaces();
                    if (separator == ']') {
                        break;
                    }
                    if (separator != ',') {
                        Logger2.invalidArgument("\u5f39\u5e55\u5217\u8868\u683c\u5f0f\u65e0\u6548");
                        return null;
                    }
                }
                hasComments = true;
            } else {
                Object formFieldLabel = jsonReader.readJson();
                switch (key) {
                    case "success":
                        // Only the boolean true counts as success. A string "true" or a number
                        // sets success to false and fails the response after parsing.
                        success = formFieldLabel.equals(Boolean.TRUE);
                        break;
                    case "status":
                        // status is cut to 80 characters and taskId to 512.
                        status = StringUtils2.take(formFieldLabel.toString(), 80);
                        break;
                    case "taskId":
                        taskId = StringUtils2.take(formFieldLabel.toString(), 512);
                        break;
                    default:
                        break;
                }
            }
            char separator = jsonReader.skipSpaces();
            if (separator == '}') {
                break;
            }
            if (separator != ',') {
                Logger2.invalidArgument("\u5f39\u5e55\u54cd\u5e94\u683c\u5f0f\u65e0\u6548");
                return null;
            }
        }
        if (!success) {
            Logger2.error("\u5f39\u5e55\u670d\u52a1\u672a\u63a5\u53d7\u8bf7\u6c42\uff0c\u8bf7\u68c0\u67e5\u51ed\u636e\u6216\u989d\u5ea6");
            return null;
        }
        // A result of '\0' here means the reader reached the end of input. Anything else means
        // extra content followed the object.
        if (jsonReader.skipSpaces() != '\0') {
            Logger2.invalidArgument("\u5f39\u5e55\u54cd\u5e94\u5305\u542b\u591a\u4f59\u5185\u5bb9");
            return null;
        }
        // A missing "comments" key gives a null list, while a present but empty one gives an empty
        // sorted list.
        return new DanmakuResponse(taskId, status, hasComments ? CollectionUtils.sortedWith(comments, new KeyedComparator((byte) 2)) : null);
    }

    /**
     * oldState must be the value updateThreadContext returned for this same context. With a
     * TrackSlots, every saved value is written back in reverse order of installation. Otherwise
     * the context is folded to find its single Cell, and the saved value is put back into that
     * Cell's thread-local.
     */
    public static final void restoreThreadContext(Cancellation context, Object oldState) {
        if (oldState == noThreadElements) {
            return;
        }
        if (oldState instanceof TrackSlots) {
            TrackSlots slots = (TrackSlots) oldState;
            Cell[] elements = slots.cells;
            for (int index = elements.length - 1; index >= 0; index--) {
                elements[index].threadLocal.set(slots.values[index]);
            }
        } else {
            Object old = context.fold(null, restoreFolder);
            ((Cell) old).threadLocal.set(oldState);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked Throwable is thrown without being
        // declared or wrapped. The RuntimeException return type lets callers write "throw
        // sneakyThrow(x)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
