/*
 * Static helpers for several unrelated areas: resuming coroutine continuations, building dropdown
 * popups, filter chips and dialog windows, parsing Set-Cookie headers and cookie dates, parsing
 * M3U manifests and a programme guide XML feed, classifying load failures into titled messages,
 * and decoding images and copying files. The popup and the filter chip share the "filter-chevron"
 * tag: the chip creates the chevron, and the popup finds it to rotate it. parseSetCookie calls
 * domainMatches and parseDateValue, and parseDateValue splits its input with skipUnsafeChars.
 * Every result of buildErrorInfo is built by newErrorInfo, and resumeWithDispatch goes through
 * isDispatchNeededSafely and dispatchSafely. Subclasses must supply onMessage, and accept returns
 * true unless overridden.
 */
package unnamed;

import kotlin.text.Charsets;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.text.Normalizer;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class CommonUtils {

    /**
     * Shared marker instances built with the same byte argument; they differ only in their name
     * string, so callers compare against these exact objects.
     */
    public static final Joiner UNDEFINED = new Joiner("UNDEFINED", (byte) 5);
    public static final Joiner REUSABLE_CLAIMED = new Joiner("REUSABLE_CLAIMED", (byte) 5);
    /**
     * Four-byte constants, each ending in a zero byte, exposed for callers that compare or write
     * fixed version tags.
     */
    public static final byte[] VERSION_015 = {48, 49, 53, 0};
    public static final byte[] VERSION_010 = {48, 49, 48, 0};
    public static final byte[] VERSION_009 = {48, 48, 57, 0};
    public static final byte[] VERSION_005 = {48, 48, 53, 0};
    public static final byte[] VERSION_001 = {48, 48, 49, 0};
    public static final byte[] SECONDARY_VERSION_001 = {48, 48, 49, 0};
    public static final byte[] SECONDARY_VERSION_002 = {48, 48, 50, 0};

    /**
     * Throws any Throwable, checked or not, without wrapping it, by casting it to an inferred
     * unchecked type; parseFeedXml uses it so that IOException and SAX errors leave the method
     * unchanged even though the method declares no checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Resumes a continuation with a result object. A plain continuation is resumed directly. A
     * DispatchedContinuation is either handed to its dispatcher, run inline on the current event
     * loop, or queued on that loop, depending on whether a dispatch is needed and on the loop's
     * refCount.
     */
    public static final void resumeWithDispatch(Object obj, Continuation continuation) {
        if (continuation instanceof DispatchedContinuation) {
            DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) continuation;
            CoroutineDispatcher2 coroutineDispatcher2 = dispatchedContinuation.dispatcher;
            Continuation continuation2 = dispatchedContinuation.continuation;
            // A failed result is stored as a CompletionResult that wraps its exception, and a
            // successful value is stored as it is, so the state field holds what the dispatched
            // run later resumes with.
            Throwable exceptionOrNull = Result.exceptionOrNull(obj);
            Object state = exceptionOrNull == null ? obj : new CompletionResult(exceptionOrNull, false);
            // When the dispatcher asks for a dispatch, the state and a resumeMode of 1 must be set
            // before dispatchSafely, because the dispatched runnable is the DispatchedContinuation
            // itself and reads them when it runs.
            if (isDispatchNeededSafely(coroutineDispatcher2, continuation2.getContext())) {
                dispatchedContinuation.state = state;
                dispatchedContinuation.resumeMode = 1;
                dispatchSafely(coroutineDispatcher2, continuation2.getContext(), dispatchedContinuation);
                return;
            }
            // No dispatch is needed here, so the continuation runs on the thread-local event loop
            // returned by EventLoopRegistry.current() instead of on the dispatcher.
            TaskDispatcher eventLoop = EventLoopRegistry.current();
            // Inline resumption happens only while refCount is below 4294967296; otherwise the
            // else branch sets the same state and resumeMode as the dispatch path and enqueues the
            // continuation on the loop.
            if (eventLoop.refCount < 4294967296L) {
                eventLoop.acquire(true);
                try {
                    // If the context holds a task under TASK_KEY that is no longer active, the
                    // continuation is resumed with that task's cancellation exception in place of
                    // obj.
                    TaskHandle taskHandle = (TaskHandle) continuation2.getContext().get(DrawableFactory.TASK_KEY);
                    if (taskHandle != null && !taskHandle.isActive()) {
                        dispatchedContinuation.resumeWith(ResultUtils.createFailure(taskHandle.getCancellationException()));
                    } else {
                        Object countOrElement = dispatchedContinuation.countOrElement;
                        Cancellation context = continuation2.getContext();
                        // The thread context is switched for countOrElement before resuming. The
                        // finally block restores it unless a non-null resumeWithCaller reports
                        // that it must not be cleared yet.
                        Object updateThreadContext = AppHelpers.updateThreadContext(context, countOrElement);
                        EventLoopHandle resumeWithCaller = updateThreadContext != AppHelpers.noThreadElements ? ControlUtils.resumeWithCaller(continuation2, context, updateThreadContext) : null;
                        try {
                            continuation2.resumeWith(obj);
                        } finally {
                            if (resumeWithCaller == null || resumeWithCaller.clearThreadContext()) {
                                AppHelpers.restoreThreadContext(context, updateThreadContext);
                            }
                        }
                    }
                    // After resuming, the loop keeps calling runNextTask until it returns false,
                    // so work queued on this event loop during the resume runs before the method
                    // returns.
                    while (eventLoop.runNextTask()) {
                    }
                } catch (Throwable th) {
                    // Any throwable from the inline run goes to handleFatalException. If that also
                    // throws, the loop is released first and the second throwable propagates, so
                    // each acquire(true) is matched by exactly one release(true).
                    try {
                        dispatchedContinuation.handleFatalException(th);
                    } catch (Throwable th2) {
                        eventLoop.release(true);
                        throw th2;
                    }
                }
                eventLoop.release(true);
            } else {
                dispatchedContinuation.state = state;
                dispatchedContinuation.resumeMode = 1;
                eventLoop.enqueue(dispatchedContinuation);
            }
        } else {
            continuation.resumeWith(obj);
        }
    }

    /**
     * Runs the dispatcher's dispatchTask and wraps any throwable in a CoroutineWrapperException
     * that carries the dispatcher and context, so a failing dispatcher can be told apart from a
     * failing task.
     */
    public static final void dispatchSafely(CoroutineDispatcher2 coroutineDispatcher2, Cancellation cancellation, Runnable runnable) {
        try {
            coroutineDispatcher2.dispatchTask(cancellation, runnable);
        } catch (Throwable th) {
            throw new CoroutineWrapperException(th, coroutineDispatcher2, cancellation);
        }
    }

    /**
     * Checks that the text looks like an M3U playlist and rebuilds it line by line. Input over
     * 2097152 UTF-8 bytes, or input that after trimming a leading BOM and whitespace does not
     * start with "#EXTM3U" (case-sensitive), goes to Logger2.invalidArgument and returns null.
     */
    public static String parseManifest(String m3u8, Callback2 segmentHandler) {
        byte[] bytes = m3u8.getBytes(Charsets.UTF_8);

        int length = bytes.length;

        // The size limit is measured in encoded bytes, not characters, so a manifest of 1,000,000
        // three-byte characters (3,000,000 bytes) is rejected although its length() is only
        // 1,000,000.
        if (length <= 2097152 &&
                StringUtils.startsWith(StringUtils2.trimChars(m3u8, (char) 0xFEFF, ' ', '\n', '\r'),
                        "#EXTM3U", false)) {

            MutableBoolean flag1 = new MutableBoolean();
            MutableBoolean flag2 = new MutableBoolean();
            ManifestCounter counter = new ManifestCounter();

            // The trimmed text is split on '\n', each line passes through an ActionHandler2 built
            // from the shared counter, both flags and segmentHandler, and the results are joined
            // back with "\n". The counter and flags are fresh for each call, so no state carries
            // over between manifests.
            return CollectionUtils.joinToString(
                    StringUtils2.split(StringUtils2.trimChars(m3u8, (char) 0xFEFF, ' ', '\r', '\n'),
                            new char[]{'\n'}, 6), "\n", null, null,
                    new ActionHandler2(counter, segmentHandler, flag1, flag2, (byte) 1), 30);
        } else {
            Logger2.invalidArgument("MEDIA_MANIFEST_INVALID");
            return null;
        }
    }

    /**
     * Asks the dispatcher whether a dispatch is needed and wraps any throwable the same way
     * dispatchSafely does.
     */
    public static final boolean isDispatchNeededSafely(CoroutineDispatcher2 coroutineDispatcher2, Cancellation cancellation) {
        try {
            return coroutineDispatcher2.isDispatchNeeded(cancellation);
        } catch (Throwable th) {
            throw new CoroutineWrapperException(th, coroutineDispatcher2, cancellation);
        }
    }

    /**
     * Shows a scrolling single-choice popup under or above the anchor, sized to the visible window
     * frame, with the current choice scrolled into view and the anchor's chevron rotated while the
     * popup is open. Item clicks go through PopupItemClickListener, which is given the popup and
     * onSelected.
     */
    public static final void showDropdownPopup(final Context context, final View anchor, String label, final List items, int selected, final Callback2 onSelected) {
        // Nothing is shown for an empty list or for an anchor that is not attached, because
        // positioning needs the anchor's on-screen location.
        if (items.isEmpty() || !anchor.isAttachedToWindow()) return;
        // Lists with more than 20 entries go to DialogHelper.showOptionPickerWithDefault instead
        // of a popup.
        if (items.size() > 20) {
            DialogHelper.showOptionPickerWithDefault(context, label, items, selected, onSelected, 16);
            return;
        }
        Rect screenFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(screenFrame);
        int[] screenLoc = new int[2];
        anchor.getLocationOnScreen(screenLoc);
        // The width is at least the anchor's width and at least 210dp, but never more than the
        // visible frame minus 24dp. On a 320dp-wide frame the cap is 296dp, so a 300dp anchor
        // yields a 296dp popup.
        int popupWidth = Math.max(anchor.getWidth(), AppHelpers.dpToPx(context, 210));
        int maxWidth = screenFrame.width() - AppHelpers.dpToPx(context, 24);
        if (popupWidth > maxWidth) popupWidth = maxWidth;
        // Both free spaces keep an 8dp gap from the anchor and the frame edge. spaceBelow counts
        // from the anchor's bottom edge and spaceAbove from its top edge.
        int spaceBelow = screenFrame.bottom - screenLoc[1] - anchor.getHeight() - AppHelpers.dpToPx(context, 8);
        int spaceAbove = screenLoc[1] - screenFrame.top - AppHelpers.dpToPx(context, 8);
        // The popup opens above only when there is less than 160dp below and more room above than
        // below; otherwise it stays below even when space is tight.
        boolean popupAbove = spaceBelow < AppHelpers.dpToPx(context, 160) && spaceAbove > spaceBelow;
        int count = items.size();
        // Rows are sized at 48dp with 12dp for padding, and at most 8 rows count. For 3 items that
        // is 156dp, and for 12 items it is 396dp.
        int desiredHeight = AppHelpers.dpToPx(context, 48 * (count <= 8 ? count : 8) + 12);
        // The height is the smallest of 360dp, the desired height and the space on the chosen
        // side. For 12 items with 300dp free this gives 300dp.
        int popupHeight = Math.min(AppHelpers.dpToPx(context, 360), Math.min(desiredHeight, popupAbove ? spaceAbove : spaceBelow));
        // A floor of 88dp, or the desired height if that is smaller, keeps a few rows visible when
        // the free space is very small, even if the popup then overflows that side.
        int minHeight = Math.min(desiredHeight, AppHelpers.dpToPx(context, 88));
        if (popupHeight < minHeight) popupHeight = minHeight;

        LinearLayout popupRoot = AppHelpers.createVerticalLayout(context);
        popupRoot.setContentDescription(label.concat(" 选项"));
        popupRoot.setPadding(AppHelpers.dpToPx(context, 6), AppHelpers.dpToPx(context, 5), AppHelpers.dpToPx(context, 6), AppHelpers.dpToPx(context, 5));

        ListView listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        PopupWindow popup = new PopupWindow(popupRoot, popupWidth, popupHeight, true);
        popup.setBackgroundDrawable(new RoundedBackgroundDrawable(context, AppHelpers.dpToPx(context, 18)));
        popup.setElevation(AppHelpers.dpToPx(context, 10));
        popup.setOutsideTouchable(true);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        listView.setAdapter(new ChoiceAdapter(items, context, selected));
        listView.setOnItemClickListener(new PopupItemClickListener(popup, onSelected));

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        popupRoot.addView(listView, listParams);

        View chevron = anchor.findViewWithTag("filter-chevron");
        popup.setOnDismissListener(new ChevronResetListener(chevron));

        // A negative x offset shifts the popup left so that its right edge stays 12dp inside the
        // frame. min(0, …) means the popup is never shifted to the right of the anchor's start.
        int xOffset = Math.min(0, screenFrame.right - AppHelpers.dpToPx(context, 12) - screenLoc[0] - popupWidth);
        // showAsDropDown positions relative to the anchor's bottom, so opening above needs an
        // offset of the popup height plus the anchor height plus a 6dp gap, upward. Below, the gap
        // is just 6dp. Gravity 8388611 is Gravity.START.
        int yOffset = popupAbove ? (-popupHeight - anchor.getHeight() - AppHelpers.dpToPx(context, 6)) : AppHelpers.dpToPx(context, 6);
        popup.showAsDropDown(anchor, xOffset, yOffset, 8388611);

        // A negative selected index, meaning no current choice, scrolls to the first row.
        int scrollTo = selected >= 0 ? selected : 0;
        listView.setSelection(scrollTo);

        // The chevron is rotated to 180 degrees over 120ms while the popup is open; the dismiss
        // listener set earlier receives the same chevron view.
        if (chevron != null) {
            ViewPropertyAnimator anim = chevron.animate();
            if (anim != null) {
                ViewPropertyAnimator rot = anim.rotation(180.0f);
                if (rot != null) {
                    ViewPropertyAnimator dur = rot.setDuration(120L);
                    if (dur != null) dur.start();
                }
            }
        }
    }

    /**
     * Removes every element at index endExclusive or higher that the predicate accepts, then
     * removes every element in [startInclusive, endExclusive) without testing it. Both loops run
     * from high to low indexes so that a removal does not shift elements that are still to be
     * visited. Example: [a,b,c,d,e] with range 1..3 and a predicate that accepts only e gives
     * [a,d].
     */
    public static void removeMatchingInRange(List items, Predicate2 predicate, int startInclusive, int endExclusive) {

        for (int i = items.size() - 1; i >= endExclusive; i--) {

            if (predicate.apply(items.get(i))) {

                items.remove(i);
            }
        }
        for (int i = endExclusive - 1; i >= startInclusive; i--) {

            items.remove(i);
        }
    }

    /**
     * Parses a date-time string with GuideDocument.DATE_PATTERN and returns epoch milliseconds, or
     * null when the pattern does not match, the offset is out of range or the calendar rejects a
     * field. Group 1 holds twelve digits in the order year(4), month(2), day(2), hour(2),
     * minute(2); group 2 holds optional seconds; group 3 holds an optional zone offset.
     */
    public static Long parseDateTime(String s) {
        IconUrlCodec codec = GuideDocument.DATE_PATTERN;
        String s2 = StringUtils2.trim(s).toString();
        Matcher matcher = codec.pattern.matcher(s2);
        MatchResult match = matcher.matches() ? new MatchResult(matcher, s2) : null;
        Long result = null;

        if (match != null) {
            String group1 = (String) ((List) match.getGroupValues()).get(1);
            String group3 = (String) ((List) match.getGroupValues()).get(3);
            String tz = StringUtils.replace(group3, ":", "");

            int offsetMinutes = 0;
            // Colons are removed from the offset first, so "+05:30" and "+0530" both yield hour 5
            // and minute 30. Any other offset text, such as a zone name, leaves the offset at
            // zero.
            if (StringUtils2.startsWith(tz, '+') || StringUtils2.startsWith(tz, '-')) {

                int hour = Integer.parseInt(tz.substring(1, 3));
                int minutes = Integer.parseInt(tz.substring(3, 5));

                if (hour > 23 || minutes > 59) {
                    return null;
                }

                // The offset in minutes carries its sign. "+0530" gives 330 and "-0130" gives -90.
                // Hours above 23 or minutes above 59 return null.
                int offsetMin = hour * 60 + minutes;
                int i = tz.charAt(0) == '-' ? -1 : 1;
                offsetMinutes = offsetMin * i;
            }

            Object a;

            try {
                // The calendar is non-lenient and cleared, so an impossible field such as month 13
                // or day 32 throws inside this try and becomes a Failure, which turns into null
                // below, instead of rolling into the next month.
                Calendar cal = new GregorianCalendar(GuideDocument.TIME_ZONE);
                cal.setLenient(false);
                cal.clear();

                int year = Integer.parseInt(group1.substring(0, 4));
                int mon = Integer.parseInt(group1.substring(4, 6)) - 1;
                int day = Integer.parseInt(group1.substring(6, 8));
                int hour = Integer.parseInt(group1.substring(8, 10));
                int min = Integer.parseInt(group1.substring(10, 12));
                String sec = (String) ((List) match.getGroupValues()).get(2);
                Integer secInt = kotlin.text.StringsKt.toIntOrNull(sec);

                cal.set(year, mon, day, hour, min, secInt != null ? secInt : 0);

                // The fields are read as wall-clock time in GuideDocument.TIME_ZONE, and the
                // offset is then subtracted. For "+0530" that removes 330 × 60000 = 19,800,000 ms.
                a = cal.getTimeInMillis() - offsetMinutes * 60000L;

            } catch (Throwable th) {
                a = new Failure(th);
            }

            // The Failure wrapper stands in for a try-or-null: any exception while building the
            // calendar value results in a null return.
            result = a instanceof Failure ? null : (Long) a;
        }

        return result;
    }

    /**
     * Concatenates the arrays in argument order. The total length is summed as a long so that an
     * overflow past Integer.MAX_VALUE is caught by checkLongArg and not wrapped silently. Example:
     * {1,2} and {3} give {1,2,3}; no arguments give an empty array.
     */
    public static long[] concatLongArrays(long[]... arrays) {

        long totalLength = 0;
        for (long[] arr : arrays) {
            totalLength += (long) arr.length;
        }

        int i = (int) totalLength;
        // The cast back to int equals the long sum only when the sum fits in an int, so this
        // comparison is the overflow check.
        ControlUtils.checkLongArg(totalLength == ((long) i), "the total number of elements (%s) in the arrays must fit in an int", totalLength);

        long[] result = new long[i];
        int pos = 0;
        for (long[] arr : arrays) {

            System.arraycopy(arr, 0, result, pos, arr.length);

            pos += arr.length;
        }
        return result;
    }

    /**
     * Opens a raw resource and copies it into dest through copyStreamToFile. The input stream is
     * closed here because copyStreamToFile only closes the output side.
     */
    public static boolean copyResourceToFile(File dest, Resources resources, int resId) {
        InputStream in = null;
        try {
            in = resources.openRawResource(resId);
            return copyStreamToFile(dest, in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Copies the whole stream into dest in 1024-byte chunks, replacing any existing content
     * because append is false. Returns false and logs on an IOException. The input stream is left
     * open for the caller.
     */
    public static boolean copyStreamToFile(File dest, InputStream in) {
        // Disk writes are allowed for this thread during the copy so that StrictMode does not flag
        // it, and the old policy is restored in finally on both success and failure.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest, false);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Scans str from pos up to limit and returns the first index whose character class matches the
     * request, or limit if none does. With invert false it returns the start of the next date
     * token; with invert true it returns the next delimiter, such as a space, comma or tab.
     * parseDateValue alternates the two calls to split a cookie date into tokens such as "21",
     * "Oct" and "07:28:00".
     */
    public static int skipUnsafeChars(int pos, int limit, String str, boolean invert) {
        for (int i = pos; i < limit; i++) {
            char c = str.charAt(i);
            // Control characters, non-ASCII, digits, letters and ':' belong to a date token.
            boolean isSafe = (c < ' ' && c != '\t') || c >= 127
                    || ('0' <= c && c < ':')
                    || ('a' <= c && c < '{')
                    || ('A' <= c && c < '[')
                    || c == ':';
            // isSafe == !invert is true for a token character when invert is false, and for a
            // delimiter when invert is true, so one loop serves both directions.
            if (isSafe == !invert) {
                return i;
            }
        }
        return limit;
    }

    /**
     * Decodes the first maxDimension bytes of data into a bitmap and applies the EXIF Orientation
     * as a rotation. When defaultBehavior is not -1, it is the longest side allowed before
     * subsampling. A bitmap that cannot be decoded raises a malformed DanmakuException.
     */
    public static Bitmap decodeBitmapOriented(byte[] data, int maxDimension, int defaultBehavior) throws IOException {
        BitmapFactory.Options boundsOpts = null;

        // A bounds-only decode reads the image size without allocating pixels, so the sample size
        // can be chosen before the real decode.
        if (defaultBehavior != -1) {

            boundsOpts = new BitmapFactory.Options();

            boundsOpts.inJustDecodeBounds = true;

            BitmapFactory.decodeByteArray(data, 0, maxDimension, boundsOpts);

            int imageMax = Math.max(boundsOpts.outWidth, boundsOpts.outHeight);
            boundsOpts.inJustDecodeBounds = false;

            boundsOpts.inSampleSize = 1;

            // The sample size doubles while the longest side still exceeds the limit. A 4000-pixel
            // side with limit 1000 runs 4000 → 2000 → 1000, which gives inSampleSize 4.
            for (; imageMax > defaultBehavior; imageMax /= 2) {

                boundsOpts.inSampleSize *= 2;
            }
        }

        // boundsOpts is null when defaultBehavior is -1, and BitmapFactory then decodes at full
        // size.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, maxDimension, boundsOpts);

        if (boundsOpts != null) {
            boundsOpts.inSampleSize = 1;
        }

        if (bitmap == null) {
            throw DanmakuException.malformedWithCause("Could not decode image data", new IllegalStateException());
        }

        int rotation = 0;
        try (ByteArrayInputStream stream = new ByteArrayInputStream(data)) {
            ExifReader exif = new ExifReader(stream);
            ExifValue attribute = exif.getAttribute("Orientation");

            int orientation = 1;
            if (attribute != null) {
                try {
                    orientation = attribute.getIntValue(exif.byteOrder);
                } catch (NumberFormatException ignored) {
                }
            }

            // Orientations 3 and 4 map to 180 degrees, 6 and 7 to 90, and 8 and 5 to 270.
            // Orientation 1, an unreadable value or a missing tag leaves the bitmap unrotated, and
            // the mirrored variants are rotated without a flip.
            switch (orientation) {
                case 3, 4 -> rotation = 180;
                case 6, 7 -> rotation = 90;
                case 8, 5 -> rotation = 270;
            }
        }

        // A rotated copy is made only when needed. For 90 or 270 degrees the width and height of
        // the result are swapped relative to the decoded bitmap.
        if (rotation != 0) {

            Matrix matrix = new Matrix();

            matrix.postRotate(rotation);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }

        return bitmap;
    }

    public static boolean domainMatches(String host, String domain) {

        return Intrinsics.areEqual(host, domain) || (StringUtils.endsWith(host, domain, false) && host.charAt((host.length() - domain.length()) - 1) == '.' && !ArrayUtils.IP_ADDRESS_PATTERN.matches(host));
    }

    /**
     * Builds a clickable filter chip showing "label：value" with a down chevron, at least 48dp tall
     * and wide. The chevron carries the "filter-chevron" tag that showDropdownPopup looks up on
     * this view to rotate it. Clicks go through ItemClickListener2, which is given onClick and the
     * layout.
     */
    public static final LinearLayout createFilterItemView(Context context, String label, String value, Callback2 onClick) {
        LinearLayout layout = AppHelpers.createHorizontalRow(context);
        layout.setGravity(16);
        layout.setFocusable(true);
        Drawable bg = DrawableFactory.createRoundedBackground(context, false, false, AppHelpers.dpToPx(context, 1000), true);
        InsetDrawable rect = new InsetDrawable(bg, 0, AppHelpers.dpToPx(context, 8), 0, AppHelpers.dpToPx(context, 8));
        layout.setBackground(rect);
        layout.setPadding(AppHelpers.dpToPx(context, 12), 0, AppHelpers.dpToPx(context, 10), 0);
        layout.setMinimumHeight(AppHelpers.dpToPx(context, 48));
        layout.setMinimumWidth(AppHelpers.dpToPx(context, 48));
        // The content description includes the label, the current value and a tap hint, so screen
        // readers announce more than the truncated visible text.
        layout.setContentDescription(new StringBuilder(label).append("：").append(value).append("，点击选择").toString());

        String displayText = StringFormat.concat(label, "：", value);
        // When the value is exactly "不限", the text uses the secondary color; any other value uses
        // the primary color.
        boolean isDefault = value.equals("不限");
        int textColor = isDefault ? MediaUtils.secondaryTextColor() : MediaUtils.primaryTextColor();
        TextView textView = AppHelpers.createDefaultTextView(context, displayText, 12.0f, textColor, 8);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(textView, new LinearLayout.LayoutParams(-2, -2, 1.0f));

        View chevron = new IconView(context, "down", MediaUtils.secondaryTextColor());
        chevron.setTag("filter-chevron");
        LinearLayout.LayoutParams chevParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 14), AppHelpers.dpToPx(context, 14));
        chevParams.leftMargin = AppHelpers.dpToPx(context, 8);
        layout.addView(chevron, chevParams);

        layout.setOnClickListener(new ItemClickListener2(onClick, layout, (byte) 10));
        Dispatchers2.applyPressFeedback(layout);
        return layout;
    }

    /**
     * Turns a failure into a FetchGate with a title, a user-facing message and redacted detail
     * text. Checks run in a fixed order, and the first match wins: script and app out-of-memory, a
     * coded ErrorInfo, an HTTP status, then name resolution, TLS, reset, refused, queue and script
     * timeouts, network timeouts, unreachable hosts, site challenges and a crashed relay browser.
     * When nothing matches, the first detail line is used.
     */
    public static FetchGate buildErrorInfo(Throwable cause) {

        // Collects at most 8 throwables, starting with cause and producing each next one from the
        // previous through TaskMapper, so a looping chain cannot run without end.
        List causes = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.take(kotlin.sequences.SequencesKt.generateSequence(cause, new TaskMapper((byte) 14)), 8));

        ArrayList messages = new ArrayList();
        for (Object o : causes) {

            String msg = ((Throwable) o).getMessage();

            if (msg != null) {
                messages.add(msg);
            }
        }

        // Non-null messages are de-duplicated through a set before joining with newlines. When
        // every message is null or blank, a fixed placeholder text is used.
        String joined = CollectionUtils.joinToString(CollectionOps.toList(CollectionOps.toSet(messages)), "\n", null, null, null, 62);

        if (StringUtils2.isBlank(joined)) {
            joined = "未取得错误说明";
        }

        String safe = DefaultParams.redact(joined);

        Pattern p1 = Pattern.compile("https?://[^\\s\"'<>]+");

        Matcher m1 = p1.matcher(safe);

        String noUrls = m1.replaceAll("[地址已隐藏]");

        Pattern p2 = Pattern.compile("(?i)(?:[a-z0-9-]+\\.)+[a-z]{2,}(?::[0-9]+)?");

        Matcher m2 = p2.matcher(noUrls);

        String noHosts = m2.replaceAll("[主机已隐藏]");

        Pattern p3 = Pattern.compile("(?<![0-9])[0-9]{1,3}(?:\\.[0-9]{1,3}){3}(?::[0-9]+)?");

        Matcher m3 = p3.matcher(noHosts);

        String noIps = m3.replaceAll("[主机已隐藏]");

        ArrayList errorInfoCandidates = new ArrayList();
        for (Object b : causes) {
            if (b instanceof ErrorInfo) errorInfoCandidates.add(b);
        }

        ErrorInfo errorInfo = (ErrorInfo) CollectionUtils.firstOrNull(errorInfoCandidates);

        ArrayList exceptionCandidates = new ArrayList();
        for (Object b : causes) {
            if (b instanceof HttpException2) exceptionCandidates.add(b);
        }
        HttpException2 mk2Exception = (HttpException2) CollectionUtils.firstOrNull(exceptionCandidates);

        Integer statusCode;
        // The number passed to newErrorInfo comes from the first ErrorInfo's retryAfter, or, if
        // that is absent, from the first HttpException2's errorCode; it stays null when neither
        // exists.
        if (errorInfo == null || (statusCode = errorInfo.retryAfter) == null) {
            statusCode = mk2Exception != null ? mk2Exception.errorCode : null;
        }

        // The HTTP status comes from the first HttpException2. Without one, it is read from the
        // unredacted joined text, so text like "HTTP/1.1 503" or "Response code: 404" yields "503"
        // or "404". The (?![0-9]) lookahead stops "5030" from matching as "503".
        String httpStatus = mk2Exception != null ? String.valueOf(mk2Exception.statusCode) : null;
        if (httpStatus == null) {

            Pattern hp = Pattern.compile("(?i)(?:HTTP(?:/[^ ]+)?[ :：]*(?:状态(?:码)?[ :：]*)?|Response code:[ ]*)([1-5][0-9]{2})(?![0-9])");

            Matcher hm = hp.matcher(joined);

            MatchResult seq = RegexUtil.findMatch(hm, 0, joined);

            if (seq != null) {
                httpStatus = (String) ((List) seq.getGroupValues()).get(1);
            } else {
                httpStatus = null;
            }
        }

        // Memory errors are checked before anything else, so an OutOfMemoryError anywhere in the
        // chain overrides an HTTP status or an ErrorInfo code.
        for (Object b : causes) {

            if (b instanceof ScriptMemoryException) {

                return newErrorInfo(statusCode, noIps, "内容源处理内存不足",
                        "本次脚本处理已停止，点击重试会重新建立运行环境；若反复出现，请更新脚本或减少单次返回内容。");
            }
        }

        for (Object b : causes) {

            if (b instanceof OutOfMemoryError) {

                return newErrorInfo(statusCode, noIps, "应用内存不足",
                        "当前可用内存不足，请停止不需要的播放后重新打开此页。");
            }
        }

        // The ErrorInfo code picks the title. A missing or unknown code falls to the default
        // title, and the ErrorInfo message is still used below.
        String reason = errorInfo != null ? errorInfo.code : null;
        if (reason == null) {
            reason = "";
        }

        String title;
        switch (reason) {
            case "AUTH_REQUIRED":
                title = "需要更新验证";
                break;
            case "SESSION_CHANGED", "SESSION_SYNC_FAILED":
                title = "网页会话未能恢复";
                break;
            case "INTERACTION_REQUIRED":
                title = "需要网站验证";
                break;
            case "RATE_LIMITED":
                title = "请求暂时受限";
                break;
            case "CONFIG_REQUIRED":
                title = "请检查源配置";
                break;
            case "BROWSER_REJECTED":
                title = "网站拒绝网页环境";
                break;
            default:
                title = "内容源暂不可用";
                break;
        }

        // With an ErrorInfo present, its own message is shown after redaction and URL removal, cut
        // to 500 characters, and later checks are skipped.
        if (errorInfo != null) {
            String messageOrEmpty = errorInfo.getMessage();
            if (messageOrEmpty == null) messageOrEmpty = "";
            String safeMsg = DefaultParams.redact(messageOrEmpty);
            Pattern pLink = Pattern.compile("https?://\\S+");
            Matcher mLink = pLink.matcher(safeMsg);
            String noFullUrl = mLink.replaceAll("[地址已隐藏]");
            return newErrorInfo(statusCode, noIps, title, StringUtils2.take(noFullUrl, 500));
        }

        // Known 4xx codes get specific messages. Codes in the 5xx list get an upstream-failure
        // message, and any other code gets a generic one that quotes the status.
        if (httpStatus != null) {
            String t;
            String msg;
            switch (httpStatus) {
                case "401" -> {
                    t = "源站返回 HTTP 401";
                    msg = "HTTP 401：登录或验证会话已失效，请更新源配置。";
                }
                case "403" -> {
                    t = "源站返回 HTTP 403";
                    msg = "HTTP 403：请求被拒绝，可能与节点出口、网站验证或会话有关。";
                }
                case "404" -> {
                    t = "源站返回 HTTP 404";
                    msg = "HTTP 404：接口或内容地址不存在，可能需要更新脚本。";
                }
                case "410" -> {
                    t = "源站返回 HTTP 410";
                    msg = "HTTP 410：资源或临时地址已失效，请重新加载。";
                }
                case "429" -> {
                    t = "源站返回 HTTP 429";
                    msg = "HTTP 429：网站限制请求频率，请稍后重试。";
                }
                default -> {
                    List http5xx = CollectionUtils.listOf(new String[]{"500", "502", "503", "504", "520", "521", "522", "523", "524"});
                    if (http5xx.contains(httpStatus)) {
                        t = "源站返回 HTTP " + httpStatus;
                        msg = "HTTP " + httpStatus + "：源站或上游链路返回异常，可尝试切换节点后重试。";
                    } else {
                        t = "源站返回 HTTP " + httpStatus;
                        msg = "网站返回 HTTP " + httpStatus + "，本次请求未能完成。";
                    }
                }
            }
            return newErrorInfo(statusCode, noIps, t, msg);
        }

        List authReasons = CollectionUtils.listOf(new String[]{"AUTH_REQUIRED", "CONFIG_REQUIRED", "RATE_LIMITED", "NOT_FOUND", "UNSUPPORTED"});
        if (authReasons.contains(null)) {
            Iterator lines = kotlin.text.StringsKt.lineSequence(noIps).iterator();
            if (!lines.hasNext()) {
                throw new NoSuchElementException("Sequence is empty.");
            }
            String truncated = StringUtils2.take((String) lines.next(), 220);
            return newErrorInfo(statusCode, noIps, "内容源暂不可用", truncated);
        }

        // Name-resolution failures are recognized by exception type first, then by common resolver
        // error text in the joined messages. Later network checks work the same way: they test the
        // type, then the text.
        for (Object b : causes) {
            if (b instanceof UnknownHostException) {
                return newErrorInfo(statusCode, noIps, "域名解析失败",
                        "当前网络或节点无法解析源域名，请尝试切换节点，并检查源地址。");
            }
        }

        if (StringFormat.containsMatch("(?i)Unable to resolve host|UnknownHost|ENOTFOUND|EAI_AGAIN|name or service not known", joined)) {
            return newErrorInfo(statusCode, noIps, "域名解析失败",
                    "当前网络或节点无法解析源域名，请尝试切换节点，并检查源地址。");
        }

        for (Object b : causes) {
            if (b instanceof SSLException) {
                return newErrorInfo(statusCode, noIps, "安全连接失败",
                        "HTTPS 证书验证或 TLS 握手失败，可能与节点链路、设备时间或源站证书有关。");
            }
        }

        if (StringFormat.containsMatch("(?i)SSL|TLS|certificate|证书", joined)) {
            return newErrorInfo(statusCode, noIps, "安全连接失败",
                    "HTTPS 证书验证或 TLS 握手失败，可能与节点链路、设备时间或源站证书有关。");
        }

        if (StringFormat.containsMatch("(?i)ECONNRESET|connection reset|连接.*重置", joined)) {
            return newErrorInfo(statusCode, noIps, "连接被重置",
                    "连接被中断，可能与节点链路或源站有关，请尝试切换节点后重试。");
        }

        if (StringFormat.containsMatch("(?i)Connection refused|ECONNREFUSED", joined)) {
            return newErrorInfo(statusCode, noIps, "连接被拒绝",
                    "连接路径上的服务拒绝连接，请检查节点、网络和源地址。");
        }

        if (StringUtils2.contains(joined, "排队超时", false)) {
            return newErrorInfo(statusCode, noIps, "等待执行超时",
                    "内容源正在处理其它请求，请重试；本次操作尚未开始访问网站。");
        }

        if (StringUtils2.contains(joined, "脚本处理超时", false) ||
                StringUtils2.contains(joined, "脚本执行超时", false)) {
            return newErrorInfo(statusCode, noIps, "源处理超时",
                    "内容源脚本未在时限内完成处理，请重试或更新脚本。");
        }

        for (Object b : causes) {
            if (b instanceof SocketTimeoutException) {
                return newErrorInfo(statusCode, noIps, "请求超时",
                        "访问源网站超时，请尝试切换节点或检查网络，暂不能确认源站故障。");
            }
        }

        if (StringFormat.containsMatch("(?i)timeout|timed out|超时", joined)) {
            return newErrorInfo(statusCode, noIps, "请求超时",
                    "访问源网站超时，请尝试切换节点或检查网络，暂不能确认源站故障。");
        }

        if (StringFormat.containsMatch("(?i)Failed to connect|ENETUNREACH|EHOSTUNREACH|network is unreachable", joined)) {
            return newErrorInfo(statusCode, noIps, "无法连接源站",
                    "当前网络或节点无法连接源网站，请尝试切换节点，并检查源地址。");
        }

        if (StringFormat.containsMatch("(?i)访问验证|验证未通过|验证失败|cf-chl-|SafeLineChallenge|Just a moment", joined)) {
            return newErrorInfo(statusCode, noIps, "网站要求验证",
                    "网站返回访问验证页面，当前会话尚未通过验证。");
        }

        if (StringUtils2.contains(joined, "page.evaluate", true) &&
                StringUtils2.contains(joined, "Target crashed", true)) {
            return newErrorInfo(statusCode, noIps, "中转服务暂时不可用",
                    "脚本使用的中转服务浏览器已崩溃，尚未取得源站数据。");
        }

        // Fallback: the first line of the redacted detail, cut to 220 characters, is appended to a
        // generic failure prefix.
        Iterator lines2 = kotlin.text.StringsKt.lineSequence(noIps).iterator();
        if (!lines2.hasNext()) {
            throw new NoSuchElementException("Sequence is empty.");
        }
        String truncated2 = StringUtils2.take((String) lines2.next(), 220);
        return newErrorInfo(statusCode, noIps, "内容源加载失败",
                "源返回或解析失败：".concat(truncated2));
    }

    /**
     * Builds a FetchGate from a seconds value, a detail string, a title and a message. The
     * FetchGate constructor takes them as time, title, message, detail, so the detail string moves
     * from first to last position.
     */
    public static final FetchGate newErrorInfo(Integer num, String str, String str2, String str3) {
        long nanoTime;
        String str4 = str;
        String str5 = str2;
        String str6 = str3;
        if (num != null) {
            // The seconds value becomes a time in milliseconds on the System.nanoTime clock, not
            // wall-clock time. For num 30 it is 30000 ms after the current nanoTime/1000000; null
            // gives 0.
            nanoTime = num.intValue() * 1000L + System.nanoTime() / 1000000L;
        } else {
            nanoTime = 0L;
        }
        return new FetchGate(nanoTime, str5, str6, str4);
    }

    /**
     * Picks a container MIME type from the track formats. Any video track returns "video/mp4" at
     * once; otherwise any audio track gives "audio/mp4". Otherwise a HEIC or AVIF image track, the
     * last one found, gives "image/heif" or "image/avif", and anything else gives
     * "application/mp4".
     */
    public static String detectMp4MimeType(ArrayList trackGroupInfos) {
        int size = trackGroupInfos.size();
        boolean z = false;
        String imageMimeType = null;
        int i = 0;
        while (i < size) {
            String str = ((SampleIndex) trackGroupInfos.get(i++)).trackGroup.format.sampleMimeType;
            if (MimeTypes.isVideo(str)) {
                return "video/mp4";
            }
            if (MimeTypes.isAudio(str)) {
                z = true;
            } else if (MimeTypes.isImage(str)) {
                if (Objects.equals(str, "image/heic")) {
                    imageMimeType = "image/heif";
                } else if (Objects.equals(str, "image/avif")) {
                    imageMimeType = "image/avif";
                }
            }
        }
        if (z) {
            return "audio/mp4";
        }
        if (imageMimeType != null) {
            return imageMimeType;
        }
        return "application/mp4";
    }

    /**
     * Returns the collection's first element from its iterator, or str when the collection is
     * empty.
     */
    public static Object firstOrDefault(AbstractCollection<?> abstractCollection, String str) {
        Iterator<?> it = abstractCollection.iterator();
        return it.hasNext() ? it.next() : str;
    }

    /**
     * Returns the last element. A List is read by index, and an empty List goes to
     * ErrorReporter.throwNoSuchElement. Any other Iterable is walked to its end, and an empty one
     * fails at the first next() with the Iterator contract's NoSuchElementException.
     */
    public static Object lastElement(Iterable<?> iterable) {
        if (iterable instanceof List) {
            List<?> list = (List) iterable;
            if (list.isEmpty()) {
                ErrorReporter.throwNoSuchElement();
                return null;
            }
            return list.get(list.size() - 1);
        }
        Iterator<?> it = iterable.iterator();
        Object last;
        do {
            last = it.next();
        } while (it.hasNext());
        return last;
    }

    /**
     * Creates a new, empty file in the cache directory named ".font<pid>-<tid>-" plus a counter
     * from 0 to 99 added by CommonUtils2.appendInt. It returns the first name that createNewFile
     * could claim, or null when the cache directory is missing or all 100 names fail.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String str = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, CommonUtils2.appendInt(str, i));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Folds a long into an int hash by XOR-ing the high 32 bits into the low 32. For 0x100000001
     * both halves are 1, which gives 0.
     */
    public static int hashLong(long j) {
        return (int) (j ^ (j >>> 32));
    }

    /**
     * Replaces each "%s" in str with the next argument's string form, without throwing on a bad
     * template or a failing toString. Extra arguments are appended in brackets, and unused "%s"
     * stay literal. Example: ("a %s b", 1, 2) gives "a 1 b [2]"; a null str becomes "null". The
     * objArr array is overwritten with the string forms.
     */
    public static String lenientFormat(String str, Object... objArr) {
        String valueOf = String.valueOf(str);
        int i = 0;
        // A toString that throws is logged and replaced by "<class@hash threw ExceptionClass>", so
        // one broken argument does not lose the whole message.
        for (int i2 = 0; i2 < objArr.length; i2++) {
            Object obj = objArr[i2];
            if (obj == null) {
                obj = "null";
            } else {
                try {
                    obj = obj.toString();
                } catch (Exception e) {
                    String str2 = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for ".concat(str2), e);
                    obj = "<" + str2 + " threw " + e.getClass().getName() + ">";
                }
            }
            objArr[i2] = obj;
        }
        // The builder's starting capacity allows 16 characters per argument on top of the template
        // length.
        int length = valueOf.length();
        StringBuilder sb = new StringBuilder((objArr.length * 16) + length);
        int i3 = 0;
        while (i < objArr.length) {
            int indexOf = valueOf.indexOf("%s", i3);
            if (indexOf == -1) {
                break;
            }
            sb.append((CharSequence) valueOf, i3, indexOf);
            sb.append(objArr[i]);
            i++;
            i3 = indexOf + 2;
        }
        sb.append((CharSequence) valueOf, i3, valueOf.length());
        // The bracketed tail lists every argument that had no "%s" left, separated by ", ".
        if (i < objArr.length) {
            sb.append(" [");
            sb.append(objArr[i]);
            for (int i4 = i + 1; i4 < objArr.length; i4++) {
                sb.append(", ");
                sb.append(objArr[i4]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Lower-cases with Locale.ROOT so results do not depend on the device locale; null gives "".
     */
    public static String toLowerSafe(String str) {
        return str != null ? str.toLowerCase(Locale.ROOT) : "";
    }

    /**
     * Builds a comparison key: trim, NFKC normalization, Locale.ROOT lower-casing, then every
     * character dropped except letters, digits and '+'. Example: " Foo-Bar+ " gives "foobar+", and
     * full-width letters fold to their ASCII forms through NFKC.
     */
    public static String normalizeKey(String str) {
        String normalize = Normalizer.normalize(StringUtils2.trim(str).toString(), Normalizer.Form.NFKC);
        Locale locale = Locale.ROOT;
        String lowerCase = normalize.toLowerCase(locale);
        StringBuilder sb = new StringBuilder();
        int length = lowerCase.length();
        for (int i = 0; i < length; i++) {
            char charAt = lowerCase.charAt(i);
            if (Character.isLetterOrDigit(charAt) || charAt == '+') {
                sb.append(charAt);
            }
        }
        return sb.toString();
    }

    /**
     * Maps the whole content at uri read-only into memory. Returns null when no descriptor can be
     * opened or an IOException occurs; any other throwable closes the stream and descriptor and is
     * rethrown.
     */
    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ParcelFileDescriptor openFileDescriptor;
        try {
            openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r", null);
            if (openFileDescriptor == null) {
                if (openFileDescriptor != null) {
                    openFileDescriptor.close();
                }
                return null;
            }
            try {
                FileInputStream fileInputStream = new FileInputStream(openFileDescriptor.getFileDescriptor());
                try {
                    FileChannel channel = fileInputStream.getChannel();
                    long size = channel.size();
                    // A mapping stays valid after its channel and stream are closed, so the buffer
                    // returned after the closes below can still be read.
                    MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
                    fileInputStream.close();
                    try {
                        openFileDescriptor.close();
                        return map;
                    } catch (IOException e) {
                        return null;
                    }
                } catch (Throwable th) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } catch (Throwable th3) {
                try {
                    openFileDescriptor.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
                throw th3;
            }
        } catch (IOException e2) {
            return null;
        }
    }

    /**
     * Lower-cases with Locale.ROOT through toLowerSafe, then trims; null gives "".
     */
    public static String normalizeTrim(String value) {

        String normalized = toLowerSafe(value);

        return normalized.trim();
    }

    /**
     * Parses one Set-Cookie header for the URL it came from. It returns null for a missing '=' in
     * the first pair, an empty or non-ASCII name, a non-ASCII value, a Domain the host does not
     * match, or a Domain that is a bare public suffix. Attributes other than Expires, Max-Age,
     * Domain, Path, Secure and HttpOnly are ignored.
     */
    public static ParsedCookie parseSetCookie(HttpUrl url, String setCookie) {
        long currentTimeMillis = System.currentTimeMillis();
        int pairEnd = ArrayUtils.delimiterOffset(setCookie, ';', 0, setCookie.length());
        int firstEquals = ArrayUtils.delimiterOffset(setCookie, '=', 0, pairEnd);
        // The name=value pair ends at the first ';'. If no '=' comes before it, firstEquals equals
        // pairEnd and the header is rejected.
        if (firstEquals == pairEnd) {
            return null;
        }
        String name = ArrayUtils.trimSubstring(0, setCookie, firstEquals);
        if (name.length() == 0 || ArrayUtils.indexOfControlOrNonAscii(name) != -1) {
            return null;
        }
        String value = ArrayUtils.trimSubstring(firstEquals + 1, setCookie, pairEnd);
        if (ArrayUtils.indexOfControlOrNonAscii(value) != -1) {
            return null;
        }
        // The cap 253402300799999L is the default expiry and the upper limit for all computed
        // expiries; persistent stays false unless an Expires or Max-Age attribute parses.
        long expiresAt = 253402300799999L;
        long deltaSeconds = -1;
        String path = null;
        String domain = null;
        boolean secure = false;
        boolean httpOnly = false;
        boolean persistent = false;
        boolean hostOnly = true;
        int segmentPos = pairEnd + 1;
        int limit = setCookie.length();
        // Each ';'-separated segment is split at its first '='. An attribute without '=' gets an
        // empty value, which is enough for the Secure and HttpOnly flags.
        while (segmentPos < limit) {
            int segmentDelimiter = ArrayUtils.delimiterOffset(setCookie, ';', segmentPos, limit);
            int equalsPos = ArrayUtils.delimiterOffset(setCookie, '=', segmentPos, segmentDelimiter);
            String attributeName = ArrayUtils.trimSubstring(segmentPos, setCookie, equalsPos);
            String attributeValue = equalsPos < segmentDelimiter ? ArrayUtils.trimSubstring(equalsPos + 1, setCookie, segmentDelimiter) : "";
            // An unparseable Expires is skipped through the IllegalArgumentException catch, and
            // the previous expiry is kept.
            if (attributeName.equalsIgnoreCase("expires")) {
                try {
                    expiresAt = parseDateValue(attributeValue, attributeValue.length());
                    persistent = true;
                } catch (IllegalArgumentException e) {
                }
            } else if (attributeName.equalsIgnoreCase("max-age")) {
                try {
                    // Max-Age of zero or less becomes Long.MIN_VALUE, which marks the cookie as
                    // already expired.
                    deltaSeconds = Long.parseLong(attributeValue);
                    if (deltaSeconds <= 0) {
                        deltaSeconds = Long.MIN_VALUE;
                    }
                    persistent = true;
                } catch (NumberFormatException e2) {
                    // Out-of-range numbers are clamped instead of rejected.
                    Pattern pattern = Pattern.compile("-?\\d+");
                    if (pattern.matcher(attributeValue).matches()) {
                        deltaSeconds = StringUtils.startsWith(attributeValue, "-", false) ? Long.MIN_VALUE : Long.MAX_VALUE;
                        persistent = true;
                    }
                }
            } else if (attributeName.equalsIgnoreCase("domain")) {
                try {
                    // A Domain ending in '.' is rejected. One leading '.' is removed before
                    // normalizing, so ".example.com" and "example.com" are treated the same. A
                    // valid Domain clears hostOnly.
                    if (StringUtils.endsWith(attributeValue, ".", false)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    String host = ControlUtils.normalizeHost(StringUtils2.removePrefix(attributeValue, "."));
                    if (host == null) {
                        throw new IllegalArgumentException();
                    }
                    domain = host;
                    hostOnly = false;
                } catch (IllegalArgumentException e4) {
                }
            } else if (attributeName.equalsIgnoreCase("path")) {
                path = attributeValue;
            } else if (attributeName.equalsIgnoreCase("secure")) {
                secure = true;
            } else if (attributeName.equalsIgnoreCase("httponly")) {
                httpOnly = true;
            }
            segmentPos = segmentDelimiter + 1;
        }
        // Max-Age takes precedence over Expires whenever it parsed, whatever the order of the two
        // attributes in the header.
        if (deltaSeconds == Long.MIN_VALUE) {
            expiresAt = Long.MIN_VALUE;
        } else if (deltaSeconds != -1) {
            // Seconds up to 9223372036854775, which is Long.MAX_VALUE / 1000, are multiplied by
            // 1000 without overflow; larger values use Long.MAX_VALUE. Example: Max-Age 3600
            // expires 3,600,000 ms from now. A sum that wraps below now or passes the cap is
            // clamped to the cap.
            long delta = deltaSeconds <= 9223372036854775L ? deltaSeconds * 1000 : Long.MAX_VALUE;
            long j2 = currentTimeMillis + delta;
            if (j2 < currentTimeMillis || j2 > 253402300799999L) {
                expiresAt = 253402300799999L;
            } else {
                expiresAt = j2;
            }
        }
        String urlHost = url.host;
        // Without a Domain attribute the cookie belongs to the request host, and hostOnly stays
        // true.
        if (domain == null) {
            domain = urlHost;
        } else if (!domainMatches(urlHost, domain)) {
            return null;
        }
        // A Domain shorter than the host must have a registrable part according to the public
        // suffix database, so a Domain of just "com" from "a.example.com" is rejected.
        if (urlHost.length() != domain.length() && PublicSuffixDatabase.Companion.get().getEffectiveTldPlusOne(domain) == null) {
            return null;
        }
        // A missing Path, or one that does not start with '/', defaults to the request path up to
        // its last slash. "/a/b/c" gives "/a/b", and "/x", with its slash at index 0, gives "/".
        if (path == null || !StringUtils.startsWith(path, "/", false)) {
            String encodedPath = url.encodedPath();
            int lastSlash = StringUtils2.lastIndexOf(encodedPath, '/', 0, 6);
            path = lastSlash != 0 ? encodedPath.substring(0, lastSlash) : "/";
        }
        return new ParsedCookie(name, value, expiresAt, domain, path, secure, httpOnly, persistent, hostOnly);
    }

    /**
     * Parses a programme guide XML feed, plain or gzip, into display names and per-channel
     * programme lists. It keeps programmes from 14 days before currentTime to 7 days after,
     * de-duplicates them by start time, sorts them and fills in missing end times. It returns null
     * after Logger2.invalidArgument when no channel has a usable programme, and rethrows any other
     * failure unchanged.
     */
    public static GuideDocument parseFeedXml(FileInputStream inputStream, long currentTime) {
        try {
            BufferedInputStream sniffStream = new BufferedInputStream(inputStream);
            boolean gzipped = false;
            // The first two bytes are peeked and the stream is reset, so the parser still sees
            // them. The values 31 and 139 are the gzip signature.
            sniffStream.mark(2);
            int magic1 = sniffStream.read();
            int magic2 = sniffStream.read();
            if (magic1 == 31 && magic2 == 139) {
                gzipped = true;
            }
            sniffStream.reset();
            // The decoded stream goes through a LimitedInputStream created with 64 × 1024 × 1024,
            // and the same headerReader later feeds the parser.
            BufferedInputStream headerReader = new BufferedInputStream(new LimitedInputStream(gzipped ? new GZIPInputStream(sniffStream) : sniffStream, 64L * 1024L * 1024L));
            byte[] headerBuffer = new byte[8192];
            // Up to 8192 bytes are read ahead under a mark and then reset. The read loop stops
            // early at end of stream, so short files still work.
            headerReader.mark(headerBuffer.length);
            int read = 0;
            while (true) {
                if (read >= headerBuffer.length) {
                    break;
                }
                int count = headerReader.read(headerBuffer, read, headerBuffer.length - read);
                if (count <= 0) {
                    break;
                }
                read += count;
            }
            headerReader.reset();
            // The charset comes from the first two bytes: an FF FE or FE FF byte order mark, or a
            // '<' paired with a zero byte for BOM-less UTF-16, where 00 3C is big-endian and 3C 00
            // little-endian; anything else is read as UTF-8. The charset is used only to read the
            // header; the parser reads the bytes again itself.
            Charset charset = read >= 2 && (headerBuffer[0] & 255) == 255 && (headerBuffer[1] & 255) == 254 ? Charsets.UTF_16LE : read >= 2 && (headerBuffer[0] & 255) == 254 && (headerBuffer[1] & 255) == 255 ? Charsets.UTF_16BE : read >= 2 && headerBuffer[0] == 0 && headerBuffer[1] == 60 ? Charsets.UTF_16BE : read >= 2 && headerBuffer[1] == 0 && headerBuffer[0] == 60 ? Charsets.UTF_16LE : Charsets.UTF_8;
            String headerText = StringUtils2.trimStart(StringUtils2.removePrefix(new String(headerBuffer, 0, read, charset), "\uFEFF")).toString();
            boolean strictDtd;
            // Skip leading XML declarations and comments, then check where the root element starts.
            while (true) {
                if (StringUtils.startsWith(headerText, "<?", false) || StringUtils.startsWith(headerText, "<!--", false)) {
                    String suffix = StringUtils.startsWith(headerText, "<?", false) ? "?>" : "-->";
                    int nextMarker = StringUtils2.indexOf(headerText, suffix, 0, false, 6);
                    if (nextMarker >= 0) {
                        headerText = StringUtils2.trimStart(headerText.substring(suffix.length() + nextMarker)).toString();
                        continue;
                    }
                } else {
                    MatchResult rootMatch = IconUrlCodec.find(GuideDocument.HEADER_PATTERN, headerText);
                    if (rootMatch != null) {
                        IntRange range = rootMatch.getRange();
                        if (range != null && range.first == 0) {
                            strictDtd = true;
                            break;
                        }
                    }
                }
                strictDtd = false;
                break;
            }
            // The handler keeps programmes whose times fall in [currentTime − 1,209,600,000 ms,
            // currentTime + 604,800,000 ms], which is 14 days back and 7 days ahead, and receives
            // the strictDtd flag.
            XmltvHandler handler = new XmltvHandler(currentTime - 1209600000L, currentTime + 604800000L, strictDtd);
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // External general and parameter entities are turned off. The load-external-dtd
            // feature is set only where the parser supports it, and a parser that rejects it is
            // used without it.
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            try {
                xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Throwable th) {
            }
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            xmlReader.setContentHandler(handler);
            xmlReader.setEntityResolver(handler);
            xmlReader.setErrorHandler(handler);
            xmlReader.parse(new InputSource(headerReader));

            // The per-channel pass below works on the handler's insertion-ordered map, and
            // LinkedHashMap is used again so channel order survives into the result.
            LinkedHashMap programmesByChannel = handler.programmesByChannel;

            LinkedHashMap cleaned = new LinkedHashMap<>(kotlin.collections.MapsKt.mapCapacity(programmesByChannel.size()));

            for (Map.Entry entry : (Set<Map.Entry>) programmesByChannel.entrySet()) {

                Object channelId = entry.getKey();

                Iterable raw = (List) entry.getValue();

                // When several programmes share a start time, only the first one in document order
                // is kept.
                HashSet seenStarts = new HashSet<>();
                ArrayList deduped = new ArrayList<>();

                for (Object item : raw) {

                    Episode ep = (Episode) item;

                    if (seenStarts.add(ep.startMillis)) {
                        deduped.add(item);
                    }
                }

                List sorted = CollectionUtils.sortedWith(deduped, new KeyedComparator((byte) 19));

                ArrayList trimmed = new ArrayList<>();
                int idx = 0;

                for (Object item : sorted) {

                    int i = idx + 1;
                    if (idx < 0) {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }

                    Episode current = (Episode) item;

                    Episode result;
                    // Entries with their own stop time are kept unchanged; any stop time elsewhere
                    // in the sorted list does not affect them.
                    if (current.hasStop) {

                        result = current;

                    } else {

                        // Without an explicit stop time, the next programme's start closes this one.
                        Episode next = (Episode) kotlin.collections.CollectionsKt.getOrNull(sorted, i);
                        if (next != null) {

                            long gap = next.startMillis - current.startMillis;
                            // A missing end is filled from the next programme's start only when
                            // the gap is from 1 ms up to 14,400,000 ms, which is 4 hours. With a
                            // next start 90 minutes later the end becomes that start; with a
                            // 5-hour gap the entry is dropped.
                            Long endTime = (gap >= 1L && gap < 14400001L) ? next.startMillis : null;

                            result = endTime != null ?
                                    Episode.copy(current, null, endTime.longValue(), 55) :
                                    null;
                        } else {
                            // The last programme in a channel is dropped when it has no stop time,
                            // because no next start can close it.
                            result = null;
                        }
                    }

                    if (result != null) {
                        trimmed.add(result);
                    }

                    idx = i;
                }

                cleaned.put(channelId, trimmed);

            }

            // Channels whose lists ended up empty are left out, so every channel in the result has
            // at least one programme.
            LinkedHashMap finalMap = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) cleaned.entrySet()) {
                if (!((List) entry.getValue()).isEmpty()) {
                    finalMap.put(entry.getKey(), entry.getValue());
                }
            }

            if (!finalMap.isEmpty()) {
                return new GuideDocument(handler.displayNames, finalMap);
            } else {
                Logger2.invalidArgument("节目单没有可用时段");
                return null;
            }
        } catch (Throwable th) {
            // rethrow passes checked parser and IO exceptions through without wrapping them.
            throw rethrow(th);
        }
    }

    /**
     * Parses a cookie date such as "Wed, 21 Oct 2015 07:28:00 GMT" into UTC epoch milliseconds.
     * Tokens are tested against the time, day-of-month, month and year patterns in that order, and
     * each field takes the first token that fits it. A missing or out-of-range field goes to
     * Logger2.invalidArgument.
     */
    public static long parseDateValue(String str, int limit) {
        // pos starts at the first token character. Each round takes the token up to the next
        // delimiter and then skips to the start of the next token, so separators such as ", " in
        // any mix are skipped.
        int pos = skipUnsafeChars(0, limit, str, false);
        Matcher matcher = ParsedCookie.TIME_PATTERN.matcher(str);
        int year = -1;
        int hour = -1;
        int dayOfMonth = -1;
        int month = -1;
        int minute = -1;
        int second = -1;
        while (pos < limit) {
            int end = skipUnsafeChars(pos + 1, limit, str, true);
            matcher.region(pos, end);
            if (hour == -1 && matcher.usePattern(ParsedCookie.TIME_PATTERN).matches()) {
                hour = Integer.parseInt(matcher.group(1));
                minute = Integer.parseInt(matcher.group(2));
                second = Integer.parseInt(matcher.group(3));
            } else if (dayOfMonth == -1 && matcher.usePattern(ParsedCookie.DAY_OF_MONTH_PATTERN).matches()) {
                dayOfMonth = Integer.parseInt(matcher.group(1));
            } else if (month == -1 && matcher.usePattern(ParsedCookie.MONTH_PATTERN).matches()) {
                String monthName = matcher.group(1).toLowerCase(Locale.US);
                // The month pattern lists the month names in order, four characters each.
                month = StringUtils2.indexOf(ParsedCookie.MONTH_PATTERN.pattern(), monthName, 0, false, 6) / 4;
            } else if (year == -1 && matcher.usePattern(ParsedCookie.YEAR_PATTERN).matches()) {
                year = Integer.parseInt(matcher.group(1));
            }
            pos = skipUnsafeChars(end + 1, limit, str, false);
        }
        // Two-digit years are widened: 70 to 99 become 1970 to 1999, and 0 to 69 become 2000 to
        // 2069. Years below 1601 after this step are rejected.
        if (70 <= year && year < 100) {
            year += 1900;
        }
        if (year >= 0 && year < 70) {
            year += 2000;
        }
        // Day must be 1 to 31, hour 0 to 23, and minute and second 0 to 59. A day that does not
        // exist in its month, such as 31 in a 30-day month, is caught by the non-lenient calendar
        // when getTimeInMillis is called.
        if (year < 1601 || month == -1 || dayOfMonth < 1 || dayOfMonth >= 32 || hour < 0 || hour >= 24
                || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
            Logger2.invalidArgument("Failed requirement.");
            return 0L;
        }
        // Fields 1, 2, 5, 11, 12, 13 and 14 are Calendar.YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
        // MINUTE, SECOND and MILLISECOND, set in the UTC zone with milliseconds forced to 0.
        Calendar calendar = new GregorianCalendar(ArrayUtils.UTC);
        calendar.setLenient(false);
        calendar.set(1, year);
        calendar.set(2, month - 1);
        calendar.set(5, dayOfMonth);
        calendar.set(11, hour);
        calendar.set(12, minute);
        calendar.set(13, second);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Computes a certificate pin string: SHA-256 over the public key's encoded form, which for an
     * X.509 key is its SubjectPublicKeyInfo, written as "sha256/" followed by the Base64 of the
     * digest. Two certificates with the same key give the same pin.
     */
    public static String computePinSha256(X509Certificate certificate) throws NoSuchAlgorithmException {
        byte[] encoded = certificate.getPublicKey().getEncoded();
        ByteSegment publicKeyBytes = ByteBuffers.wrap(encoded);

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(publicKeyBytes.data, 0, publicKeyBytes.size());
        byte[] bArr = digest.digest();
        return "sha256/" + new ByteSegment(Objects.requireNonNull(bArr)).base64();
    }

    /**
     * Sizes and places a dialog window inside the activity's area without system insets, docked to
     * the right edge in landscape and to the bottom centre in portrait, with no dim, then hides
     * the system bars on the dialog window. Flag bit 4 makes the height wrap content, bit 8 drops
     * maxHeightDp, and bit 16 sets the width to 280dp.
     */
    public static void sizeDialogWindow(Dialog dialog, Activity activity, Integer maxHeightDp, int widthDp, int flags) {

        // The flag bits are read before any layout work, so bit 8 and bit 16 replace the caller's
        // arguments for the rest of the method.
        boolean wrapHeight = (flags & 4) != 0;

        if ((flags & 8) != 0) {
            maxHeightDp = null;
        }
        if ((flags & 16) != 0) {
            widthDp = 280;
        }

        View decor = activity.getWindow().getDecorView();

        android.view.WindowInsets rootInsets = decor.getRootWindowInsets();
        WindowInsetsCompat compat = rootInsets != null ? new WindowInsetsCompat(rootInsets) : null;
        // Insets of type mask 647 are subtracted from the decor size; when the decor has no root
        // insets, all four are zero.
        InsetsValue insets = compat != null ? compat.impl.getInsets(647) : null;
        int left = insets != null ? insets.left : 0;
        int right = insets != null ? insets.right : 0;
        int top = insets != null ? insets.top : 0;
        int bottom = insets != null ? insets.bottom : 0;

        // The working area is the decor size minus insets and a 24dp margin, but never less than
        // 160dp on either axis. A 1080-pixel width with 0 insets at density 3 gives 1080 − 72 =
        // 1008 pixels.
        int maxWorkingWidth = Math.max(AppHelpers.dpToPx(activity, 160),
                decor.getWidth() - left - right - AppHelpers.dpToPx(activity, 24));
        int maxWorkingHeight = Math.max(AppHelpers.dpToPx(activity, 160),
                decor.getHeight() - top - bottom - AppHelpers.dpToPx(activity, 24));
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
        boolean landscape = activity.getResources().getConfiguration().orientation == 2;

        Window window = dialog.getWindow();

        if (window != null) {

            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.0f);
            // Flag 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND; clearing it together with a
            // dim amount of 0 leaves the activity behind undimmed.
            window.clearFlags(2);
            // Gravity 21 is CENTER_VERTICAL | RIGHT and 81 is CENTER_HORIZONTAL | BOTTOM, so
            // attrs.x and attrs.y below are offsets from those edges.
            window.setGravity(landscape ? 21 : 81);

            // The width is the requested dp converted to pixels, but never wider than the working
            // width.
            int dialogWidth = Math.min(AppHelpers.dpToPx(activity, widthDp), maxWorkingWidth);

            int heightLimit;
            if (maxHeightDp != null) {
                heightLimit = maxHeightDp.intValue();
            } else {
                heightLimit = maxWorkingHeight;
            }

            int dialogHeight;
            // Landscape starts from the full working height and portrait from 75 percent of it;
            // both are then capped by heightLimit. A working height of 2000 pixels gives 1500 in
            // portrait.
            if (landscape) {
                dialogHeight = maxWorkingHeight;
            } else {
                dialogHeight = (int) (maxWorkingHeight * 0.75f);
            }

            dialogHeight = Math.min(heightLimit, dialogHeight);
            // Wrap mode overrides the computed height with -2, which is WRAP_CONTENT, while the
            // width stays fixed.
            if (wrapHeight) {
                dialogHeight = -2;
            }

            window.setLayout(dialogWidth, dialogHeight);
            WindowManager.LayoutParams attrs = window.getAttributes();

            int margin = AppHelpers.dpToPx(activity, 12);

            // In landscape the dialog sits 12dp plus the right inset from the right edge and is
            // shifted vertically by half the top–bottom inset difference. In portrait it is
            // shifted sideways by half the left–right difference and sits 12dp plus the bottom
            // inset above the bottom.
            attrs.x = landscape ? (margin + right) : ((left - right) / 2);
            attrs.y = landscape ? ((top - bottom) / 2) : bottom + margin;

            window.setAttributes(attrs);

            View windowDecor = window.getDecorView();
            BundleHolder insetsListener = new BundleHolder(windowDecor);

            int sdkVersion = Build.VERSION.SDK_INT;

            // Every SDK branch hides system bars with mask 519 on the dialog window, listening
            // through the same BundleHolder. SDK 26 to 29 uses WindowControllerCompat; the other
            // branches use SystemBarsController, with byte 1 from SDK 30 up and byte 0 below SDK
            // 26.
            if (sdkVersion >= 35) {

                new SystemBarsController(window, insetsListener, (byte) 1).hideSystemBars(519);
            } else if (sdkVersion >= 30) {

                new SystemBarsController(window, insetsListener, (byte) 1).hideSystemBars(519);
            } else if (sdkVersion >= 26) {

                new WindowControllerCompat(window, insetsListener, (byte) 0).hideSystemBars(519);
            } else {

                new SystemBarsController(window, insetsListener, (byte) 0).hideSystemBars(519);
            }

        }
    }

    /**
     * Accepts every candidate; subclasses can override it to filter.
     */
    public boolean accept(VideoCandidate candidate) {
        return true;
    }

    /**
     * Receives text messages; each concrete subclass decides what to do with them.
     */
    public abstract void onMessage(String message);

}
