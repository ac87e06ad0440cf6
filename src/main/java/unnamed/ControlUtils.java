/*
 * Static helpers used across the app. They cover argument and state checks that throw or report,
 * readers for binary and decoded input, and a per-file JSON cache. They also strip text spans,
 * build program guide and settings dialogs, resolve catch-up URLs, normalize hosts with their own
 * IPv6 parser, help with coroutine dispatch, and fetch over HTTP while following redirects. The
 * JSON cache is shared state: getCacheFor creates one GlobalParams per canonical path in
 * GlobalParams.instances, and reloadJsonCache re-reads only paths already registered there.
 * buildSettingsDialog shares its value map and per-field view maps with refreshFieldVisibility,
 * updateEnumLabel and the listeners it installs. normalizeHost relies on parseIPv6, and the index
 * checks build their messages through formatSizeError.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.IDN;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import org.json.JSONObject;

public abstract class ControlUtils {
    /**
     * Both markers pass the same byte argument 5 and differ only in their name string.
     */
    public static final Joiner REMOVED_TASK_STATUS = new Joiner("REMOVED_TASK", (byte) 5);
    public static final Joiner CLOSED_EMPTY_STATUS = new Joiner("CLOSED_EMPTY", (byte) 5);
    public static final String[] FORM_TAG_NAMES = {"input", "keygen", "object", "select", "textarea"};

    /**
     * True only on API level 34, and only for a NoSuchMethodError whose message names the
     * constructor of android.media.ResourceBusyException. Callers can use it to recognize that one
     * missing constructor instead of treating it as a general failure.
     */
    public static boolean isResourceBusyError(Throwable e) {
        return Build.VERSION.SDK_INT == 34 && (e instanceof NoSuchMethodError) && e.getMessage() != null && e.getMessage().contains("Landroid/media/ResourceBusyException;.<init>(");
    }

    /**
     * The message comes first and the condition second; a false condition throws CheckFailure
     * carrying the caller's message.
     */
    public static void requireWithMessage(String message, boolean value) {
        if (!value) {
            throw new CheckFailure(message);
        }
    }

    /**
     * Same check as requireWithMessage, but always with the fixed message "Must be true".
     */
    public static void requireTrue(boolean value) {
        if (!value) {
            throw new CheckFailure("Must be true");
        }
    }

    /**
     * Either test is enough. For example, the no-break space U+00A0 is a Unicode space character
     * but not Java whitespace, so the second test is what accepts it.
     */
    public static boolean isWhitespaceOrSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Null and the empty string both fail, with the same message.
     */
    public static void requireNonEmpty(String value) {
        if (value == null || value.length() == 0) {
            throw new CheckFailure("String must not be empty");
        }
    }

    /**
     * An empty string fails with the caller's message instead of the fixed one.
     */
    public static void requireNonEmptyWithMessage(String value, String errorMessage) {
        if (value.length() == 0) {
            throw new CheckFailure(errorMessage);
        }
    }

    /**
     * Throws CheckFailure, not NullPointerException, when obj is null.
     */
    public static void requireNonNullObject(Object obj) {
        if (obj == null) {
            throw new CheckFailure("Object must not be null");
        }
    }

    /**
     * The two flags select the decode options. success false gives STRICT whatever data is;
     * success true with data true gives LENIENT; success true with data false passes null options.
     * A fresh decoder reads from offset 0, and a null result or one with empty data is collapsed
     * to null, so callers test for a single failure case.
     */
    public static DecodeResult parseWithMode(StreamInput streamInput, boolean success, boolean data) {
        BoundsPredicate decodeOptions;
        if (!success) {
            decodeOptions = DecodeOptionsPresets.STRICT;
        } else if (data) {
            decodeOptions = DecodeOptionsPresets.LENIENT;
        } else {
            decodeOptions = null;
        }
        DecodeResult decodeResult = new BitstreamDecoder((byte) 0).decode(streamInput, decodeOptions, 0);
        if (decodeResult == null || decodeResult.data.length == 0) {
            return null;
        }
        return decodeResult;
    }

    /**
     * Reads a length-prefixed block of fixed 18-byte entries. Each entry is two 8-byte longs
     * followed by 2 skipped bytes. A first long of -1 ends the list early, and the reader always
     * finishes positioned just past the whole block. Example: a length of 40 gives 40 / 18 = 2
     * entries using 36 bytes, and the last 4 bytes are skipped at the end.
     */
    public static ActionHost readLongPairs(BitReader byteBuffer) {
        // The single leading byte is skipped before the 32-bit length is read.
        byteBuffer.skip(1);
        int int32 = byteBuffer.readInt();
        // The end is measured from the position after the length field, so the length counts only
        // the entry bytes.
        long j = (long) byteBuffer.position + int32;
        // Integer division drops any partial entry. Those leftover bytes are covered by the final
        // skip.
        int i = int32 / 18;
        long[] jArr = new long[i];
        long[] jArr2 = new long[i];
        for (int i2 = 0; i2 < i; i2++) {
            long int64 = byteBuffer.readLong();
            // When the sentinel appears, both arrays are cut to the i2 entries read so far. The
            // sentinel's paired long and padding are not read; the final skip moves past them.
            if (int64 == -1L) {
                jArr = Arrays.copyOf(jArr, i2);
                jArr2 = Arrays.copyOf(jArr2, i2);
                break;
            }
            jArr[i2] = int64;
            jArr2[i2] = byteBuffer.readLong();
            // The 2 bytes after each pair are padding that is not returned.
            byteBuffer.skip(2);
        }
        // Skips whatever remains, whether left over after an early sentinel or from the division
        // remainder, so the next read starts after the block.
        byteBuffer.skip((int) (j - byteBuffer.position));
        // The two arrays are parallel and always the same length; index k of each belongs to the
        // same entry.
        return new ActionHost(jArr, jArr2, (byte) 22);
    }

    /** Re-reads the JSON content of every cached file in the collection; unreadable content becomes an empty object. */
    public static void reloadJsonCache(Collection collection) throws IOException {
        // getCanonicalPath gives the same key that getCacheFor stores under. Files never
        // registered there are skipped, and a failure to canonicalize propagates as IOException.
        for (File file : (Collection<File>) collection) {
            GlobalParams globalParams = (GlobalParams) GlobalParams.instances.get(file.getCanonicalPath());
            if (globalParams != null) {
                // Locking the instance makes the new data and the version bump visible together to
                // code that synchronizes on the same object.
                synchronized (globalParams) {
                    Object parsed;
                    try {
                        // Reads the whole file as UTF-8 text and parses it as one JSON object.
                        parsed = new JSONObject(kotlin.io.FilesKt.readText(globalParams.file, kotlin.text.Charsets.UTF_8));
                    } catch (Throwable e) {
                        // Any read or parse error is turned into a failure value instead of
                        // escaping, so one bad file does not stop the loop.
                        parsed = new ResultFailure(e);
                    }
                    // A missing or malformed file leaves an empty object, not the previous data.
                    if (Result.exceptionOrNull(parsed) != null) {
                        parsed = new JSONObject();
                    }
                    globalParams.data = (JSONObject) parsed;
                    // The version rises on every reload, including one that fell back to an empty
                    // object.
                    globalParams.version += 1L;
                }
            }
        }
    }

    /**
     * Resets scale and span to the unset sentinels, -Float.MAX_VALUE and Integer.MIN_VALUE, then
     * removes every AbsoluteSizeSpan and RelativeSizeSpan. scaleByUnit passes the same float
     * sentinel through unchanged.
     */
    public static void stripSizeSpans(StyledText styledText) {
        styledText.scale = -3.4028235E38f;
        styledText.span = Integer.MIN_VALUE;
        CharSequence spannable = styledText.text;
        // Text that is not Spanned carries no spans, so only the two fields are reset.
        if (spannable instanceof Spanned) {
            // Read-only styled text is copied into a mutable SpannableString that replaces
            // styledText.text. The cached spannable is cleared because it belonged to the old
            // text.
            if (!(spannable instanceof Spannable)) {
                spannable = SpannableString.valueOf(spannable);
                styledText.text = spannable;
                styledText.spannable = null;
            }
            Spannable spannable2 = (Spannable) spannable;
            // Asking for Object.class returns every span, and the returned array does not change
            // as spans are removed inside the loop.
            Object[] spans = spannable2.getSpans(0, spannable2.length(), Object.class);
            for (Object obj : spans) {
                if ((obj instanceof AbsoluteSizeSpan) || (obj instanceof RelativeSizeSpan)) {
                    spannable2.removeSpan(obj);
                }
            }
        }
    }

    /**
     * Converts a size by unit code i: 0 multiplies f by i3, 1 multiplies it by i2, 2 returns f
     * unchanged, and any other code gives the -Float.MAX_VALUE sentinel. A sentinel f stays a
     * sentinel. Example: i = 1, f = 1.5, i2 = 20 gives 30.0.
     */
    public static float scaleByUnit(int i, float f, int i2, int i3) {
        if (f == -3.4028235E38f) {
            return -3.4028235E38f;
        }
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return -3.4028235E38f;
                }
                return f;
            }
            return i2 * f;
        }
        return i3 * f;
    }

    /** Expands every source into one entry per option of its first unconditional choice field, or one entry if it has none. */
    public static ArrayList flattenSettings(WidgetManifest manifest) {
        // Sources are handled in list order, and their entries are appended in that order.
        ArrayList sources = manifest.getVideoModules();
        ArrayList result = new ArrayList<>();
        int size = sources.size();
        int i = 0;
        while (i < size) {
            Object item = sources.get(i);
            i++;
            Catalog source = (Catalog) item;
            Iterable fields = source.fields;
            String name = source.name;
            String id = source.id;
            FormField choiceField = null;
            // Only the first field that has options and no conditions is used. Fields with
            // conditions are passed over even when they have options.
            for (Object candidate : fields) {
                FormField field = (FormField) candidate;
                if (!field.options.isEmpty() && field.conditions.isEmpty()) {
                    choiceField = field;
                    break;
                }
            }
            List entries;
            if (choiceField == null) {
                // Without such a field the source contributes exactly one entry, with a null value
                // map.
                entries = Intrinsics.listOf(new ActionTarget(id, name, source, null, 24));
            } else {
                String key = choiceField.key;
                Iterable options = choiceField.options;
                ArrayList list = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(options, 10));
                for (EpisodeEntry option : (Iterable<EpisodeEntry>) options) {
                    String value = option.value;
                    String label = option.label;
                    // The entry id joins source id, field key and option value. Example: id "a",
                    // key "q", value "hd" gives "a:q:hd".
                    String entryId = StringFormat.concat(id, ":", key, ":", value);
                    // Labels get the source name as a prefix only when there is more than one
                    // source. Example: source "S" and option "HD" become "S · HD".
                    if (manifest.getVideoModules().size() != 1) {
                        label = StringFormat.concat3(name, " · ", label);
                    }
                    // The map fixes only the chosen field, set to this option's value.
                    Map map = Collections.singletonMap(key, option.value);
                    list.add(new ActionTarget(entryId, label, source, map, option.selected));
                }
                entries = list;
            }
            // All entries of one source are appended before the next source is read.
            CollectionOps.addAll(result, entries);
        }
        return result;
    }

    /**
     * Returns the one shared GlobalParams for a file, keyed by canonical path, so "dir/../x.json"
     * and "x.json" map to the same instance.
     */
    public static GlobalParams getCacheFor(File file) {
        try {
            File canonicalFile = file.getCanonicalFile();
            ConcurrentHashMap concurrentHashMap = GlobalParams.instances;
            String canonicalPath = canonicalFile.getPath();
            Object obj = concurrentHashMap.get(canonicalPath);
            if (obj == null) {
                obj = new GlobalParams(canonicalFile);
                // If two threads race, putIfAbsent keeps the first stored instance and the loser
                // switches to it, so each path keeps exactly one instance.
                Object putIfAbsent = concurrentHashMap.putIfAbsent(canonicalPath, obj);
                if (putIfAbsent != null) {
                    obj = putIfAbsent;
                }
            }
            return (GlobalParams) obj;
        } catch (Throwable thrown) {
            // Checked failures from getCanonicalFile leave without being declared, through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds and shows the program guide sheet for one channel. The day buttons, the render step
     * and the background jobs share the holders dayRange, dayOffset and render. render is filled
     * only after the buttons exist, which works because the buttons hold the holder, not its
     * value. The first render runs before the dialog is shown, and the fetch request is made last.
     */
    public static final void buildProgramGuidePage(Context context, TaskScope scope, M3uChannelRef probe, Action playLive, Function2 playProgram, Callback programsUpdated) {
        XmltvProgrammeCache manager = (XmltvProgrammeCache) XmltvProgrammeCache.LOCK.obtain(context);
        SheetDialog dialog = new SheetDialog(context, "节目单", probe.channel.name, 8);
        // Caps the sheet at 520 dp, converted to pixels, and requests a new layout so the cap
        // takes effect.
        int maxHeight = ViewFactory.dpToPx(context, 520);
        BoundedFrame container = dialog.container;
        container.maxHeight = maxHeight;
        container.requestLayout();
        // Text colors follow MediaUtils.lightTheme, with one fixed pair for light mode and another
        // for dark.
        TextView dayTitle = ViewFactory.createTextView(context, "", 14.0f, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
        dayTitle.setGravity(17);
        TextView statusView = ViewFactory.createDefaultTextView(context, "", 12.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        statusView.setPadding(ViewFactory.dpToPx(context, 8), 0, ViewFactory.dpToPx(context, 8), ViewFactory.dpToPx(context, 7));
        // The time format follows the device's 12- or 24-hour setting, while day titles use the
        // fixed month-day-weekday pattern in the default locale.
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        SimpleDateFormat dayFormat = new SimpleDateFormat("M月d日 E", Locale.getDefault());
        Calendar today = Calendar.getInstance();
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing them sets today
        // to local midnight, the base that day offsets are counted from.
        today.set(11, 0);
        today.set(12, 0);
        today.set(13, 0);
        today.set(14, 0);
        CatalogueHolder dayRange = new CatalogueHolder();
        dayRange.range = new IntRange2(0, 0, 1);
        ManifestCounter dayOffset = new ManifestCounter();
        CatalogueHolder render = new CatalogueHolder();
        // Both day buttons use the same action class with the same three holders; the byte
        // argument tells previous and next apart.
        TextView previousDay = ViewFactory.createActionButton(context, "‹", false, new DayShiftAction(dayOffset, dayRange, render, (byte) 0));
        previousDay.setContentDescription("前一天");
        previousDay.setTextSize(20.0f);
        TextView nextDay = ViewFactory.createActionButton(context, "›", false, new DayShiftAction(dayOffset, dayRange, render, (byte) 1));
        nextDay.setContentDescription("后一天");
        nextDay.setTextSize(20.0f);
        ViewGroup dayBar = ViewFactory.createVerticalLayout(context);
        // The arrow buttons are fixed at 48 dp wide, and the title's weight of 1 takes the
        // remaining width.
        dayBar.addView(previousDay, new LinearLayout.LayoutParams(ViewFactory.dpToPx(context, 48), ViewFactory.dpToPx(context, 46)));
        dayBar.addView(dayTitle, new LinearLayout.LayoutParams(0, ViewFactory.dpToPx(context, 46), 1.0f));
        dayBar.addView(nextDay, new LinearLayout.LayoutParams(ViewFactory.dpToPx(context, 48), ViewFactory.dpToPx(context, 46)));
        ViewGroup headerLayout = dialog.headerLayout;
        headerLayout.addView(dayBar);
        headerLayout.addView(statusView);
        LinearLayout buttons = ViewFactory.createVerticalLayout(context);
        // Each addButton call gives the button an equal share of the row.
        addButton(buttons, context, "播放直播", new DialogAction(dialog, playLive, (byte) 2));
        addButton(buttons, context, "匹配频道", new ActionRunnable3(manager, probe, context, (byte) 4));
        addButton(buttons, context, "刷新", new PairAction(manager, probe, (byte) 24));
        dialog.bodyLayout.addView(buttons);
        // The render step receives every view, format and holder above and is stored in render,
        // where the day actions look it up when clicked. The method references adapt both play
        // callbacks to the types it expects.
        render.data = new EpgScheduleBuilder(manager, probe, dayRange, dayOffset, dayTitle, dayFormat, previousDay, nextDay, statusView, dialog, today, context, timeFormat, render, playProgram::invoke, playLive::invoke, programsUpdated);
        // Both jobs are started before the dialog appears, and their handles are kept for the
        // dismiss callback.
        TaskHandle loadJob = AppHelpers.startAsyncDefault(scope, null, null, new SuspendTask(manager, render, null, (byte) 12), 3);
        TaskHandle refreshJob = AppHelpers.startAsyncDefault(scope, null, null, new RefreshTask(render, null, (byte) 0), 3);
        // Dismissing the dialog hands both job handles to a single action.
        dialog.onDismissCallback = new PairAction(loadJob, refreshJob, (byte) 25);
        Object renderAction = render.data;
        if (renderAction == null) {
            Intrinsics.throwUninitialized("render");
            throw null;
        }
        ((Task) renderAction).invoke();
        dialog.show();
        // The fetch request for the channel's source is made after the dialog is showing, with the
        // flag false.
        manager.requestFetch(probe.source, false);
    }

    /** Builds a catch-up request for the program from the first stream whose rule yields a usable URL, or null. */
    public static final StreamSource resolveRequest(M3uChannelRef channelProbe, Episode program, long j) {
        // Streams are tried in list order, and the first one that yields a request wins.
        for (Channel channel : (List<Channel>) channelProbe.channel.streams) {
            TimeTokenFormatter rule = channel.rule;
            StreamSource streamSource = null;
            // Streams without a rule are skipped.
            if (rule != null) {
                String str = channelProbe.channel.description;
                CharSequence pattern = rule.pattern;
                Map map = channel.headers;
                long j2 = program.start;
                long j3 = program.end;
                // The program must have a stop time, must have ended by now (j), must have start
                // no later than end, and must have started at most rule.days days before now, at
                // 86400000 ms per day. Example: with days = 7, a program that started 8 days ago
                // is rejected.
                if (program.hasStop && j3 <= j && j2 <= j3 && j - j2 <= rule.days * 86400000L) {
                    IconUrlCodec nameCategory = TimeTokenFormatter.PLACEHOLDER_CHECK;
                    // Only templates containing at least one placeholder are used.
                    if (nameCategory.pattern.matcher(pattern).find()) {
                        long j4 = rule.offsetMs;
                        // Start and end are shifted by the rule's offset and converted to seconds,
                        // while the duration uses the unshifted times. Example: start
                        // 1,700,000,000,000 ms with offset 3,600,000 gives 1,700,003,600 s.
                        long j6 = (j2 + j4) / 1000L;
                        long j7 = (j4 + j3) / 1000L;
                        long j8 = (j3 - j2) / 1000L;
                        // A duration below one second rounds to 0, and that stream is skipped.
                        if (j8 <= 0L) {
                            continue;
                        }
                        // The resolver receives this flag; if it is false after substitution, the
                        // stream is dropped.
                        Ref.BooleanRef flagState = new Ref.BooleanRef();
                        flagState.element = true;
                        IconUrlCodec nameCategory2 = TimeTokenFormatter.PLACEHOLDER_PATTERN;
                        Callback catchupUrlResolver = new CatchupUrlResolver(rule, j6, j7, j, j8, program, flagState);
                        Matcher matcher = nameCategory2.pattern.matcher(pattern);
                        // Rebuilds the template by copying the literal text between matches and
                        // appending the resolver's output for each match. Example: "a{x}b" with a
                        // match at 1..3 becomes "a", then the replacement, then "b".
                        RegexMatch match = RegexpExtractor.findNext(matcher, 0, pattern);
                        String input;
                        if (match != null) {
                            int length = pattern.length();
                            StringBuilder sb = new StringBuilder(length);
                            int i = 0;
                            do {
                                sb.append(pattern, i, match.range().first);
                                sb.append((CharSequence) catchupUrlResolver.invoke(match));
                                // range().last is inclusive, so copying resumes one past it.
                                i = match.range().last + 1;
                                match = match.next();
                            } while (i < length && match != null);
                            // Literal text after the last match is appended here.
                            if (i < length) {
                                sb.append(pattern, i, length);
                            }
                            input = sb.toString();
                        } else {
                            input = pattern.toString();
                        }
                        if (!flagState.element) {
                            continue;
                        }
                        // Unresolved placeholders make the URL unusable
                        boolean hasBraces = false;
                        for (int k = 0; k < input.length(); k++) {
                            char charAt = input.charAt(k);
                            if (charAt == '{' || charAt == '}') {
                                hasBraces = true;
                                break;
                            }
                        }
                        if (hasBraces) {
                            continue;
                        }
                        // The stream's own URL must parse; if it does not, the stream is skipped.
                        String url = channel.url;
                        HttpUrl parse = null;
                        try {
                            HttpUrlBuilder builder = new HttpUrlBuilder();
                            builder.parse(null, url);
                            parse = builder.build();
                        } catch (IllegalArgumentException e) {
                        }
                        if (parse == null) {
                            continue;
                        }
                        // With the rule enabled, the substituted text is treated as query text
                        // added to the stream URL, with '?' turned into '&'. It is rejected when
                        // empty, when it contained no '?' (the replacement equals the input), or
                        // when it contains '#'.
                        if (rule.enabled) {
                            String replaceChar = TextUtils2.replaceChar(input, '?', '&');
                            if (TextUtils2.isNullOrEmpty(replaceChar) || replaceChar.equals(input) || TextUtils2.containsChar(replaceChar, '#')) {
                                continue;
                            }
                            HttpUrlBuilder newBuilder = parse.newBuilder();
                            String str2 = parse.query();
                            // An empty query counts as absent, so listOfNotNull drops it and no
                            // separator is added for it.
                            if (str2 == null || str2.length() <= 0) {
                                str2 = null;
                            }
                            newBuilder.query(CollectionUtils.joinToString(CollectionUtils.listOfNotNull(new String[]{str2, replaceChar}), "&", null, null, null, 62));
                            input = newBuilder.build().url;
                        }
                        // The final URL, whether the template alone or the stream URL with the
                        // added query, must parse again.
                        HttpUrl parse2;
                        try {
                            HttpUrlBuilder builder = new HttpUrlBuilder();
                            builder.parse(null, input);
                            parse2 = builder.build();
                        } catch (IllegalArgumentException e) {
                            parse2 = null;
                        }
                        if (parse2 != null) {
                            // A URL carrying a username or password is rejected.
                            if (parse2.username.length() != 0 || parse2.password.length() != 0) {
                                parse2 = null;
                            }
                            if (parse2 != null) {
                                // Only the User-Agent header is kept when the request leaves the stream's origin
                                if (!Intrinsics.areEqual(parse.scheme, parse2.scheme) || !Intrinsics.areEqual(parse.host, parse2.host) || parse.port != parse2.port) {
                                    AbstractMap linkedHashMap = new LinkedHashMap<>();
                                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                        if (StringUtils.equalsIgnoreCase((String) entry.getKey(), "User-Agent")) {
                                            linkedHashMap.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    map = linkedHashMap;
                                }
                                // The request carries the stream's name, the resolved URL, the
                                // channel description and the possibly filtered headers.
                                streamSource = new StreamSource(channel.name, parse2.url, str, map, null, false, false, 32752);
                            }
                        }
                    }
                }
            }
            if (streamSource != null) {
                return streamSource;
            }
        }
        return null;
    }

    /**
     * Works on a clone, so the caller's calendar is unchanged. Field 5 is DAY_OF_MONTH, and adding
     * to it carries across month ends; for example, day 31 plus 1 rolls into the next month.
     */
    public static final long addDays(Calendar calendar, int i) {
        Object clone = calendar.clone();
        Calendar calendar2 = (Calendar) clone;
        calendar2.add(5, i);
        return calendar2.getTimeInMillis();
    }

    /**
     * The weight of 1 with zero width gives every button added this way an equal share of the row,
     * at 48 dp high.
     */
    public static final void addButton(LinearLayout linearLayout, Context context, String str, Task action) {
        linearLayout.addView(ViewFactory.createActionButton(context, str, false, action), new LinearLayout.LayoutParams(0, ViewFactory.dpToPx(context, 48), 1.0f));
    }

    /**
     * Builds and shows the settings form. Fields are de-duplicated by key, and only supported
     * types whose key is not fixed by map2 get a widget. Widgets start from values resolved over
     * map plus map2. The working map linkedHashMap2 and the per-field maps (containers, text
     * fields, error labels, enum label updaters) are shared with the listeners,
     * refreshFieldVisibility and the confirm action.
     */
    public static final void buildSettingsDialog(Context context, String str, List list, Map map, Map map2, String confirmText, Callback callback) {
        HashSet hashSet = new HashSet<>();
        ArrayList arrayList = new ArrayList<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // HashSet.add returns false for a key already seen, so the first field with a given
            // key wins and later ones are dropped.
            if (hashSet.add(((FormField) next).key)) {
                arrayList.add(next);
            }
        }
        ArrayList arrayList2 = new ArrayList<>();
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object next2 = arrayList.get(i);
            i++;
            FormField formField = (FormField) next2;
            // Fields outside the supported types, or whose key map2 already supplies, get no
            // widget.
            if (CollectionUtils.setOf(new String[]{"input", "enumeration", "count", "folder", "text", "url", "secret", "number", "boolean"}).contains(formField.type) && !map2.containsKey(formField.key)) {
                arrayList2.add(next2);
            }
        }
        // In the plus, entries from map2 replace those in map for the same key.
        LinkedHashMap initialValues = ComputeSupport.resolveValues(list, kotlin.collections.MapsKt.plus(map, map2));
        // The listeners edit this copy, and the confirm action reads it.
        LinkedHashMap linkedHashMap2 = new LinkedHashMap<>(initialValues);
        SheetDialog releaseTarget = new SheetDialog(context, str, null, 12);
        // linkedHashMap3 maps each field to its container, 4 to its EditText, 5 to its error label
        // and 6 to its enum label updater.
        LinkedHashMap linkedHashMap3 = new LinkedHashMap<>();
        LinkedHashMap linkedHashMap4 = new LinkedHashMap<>();
        LinkedHashMap linkedHashMap5 = new LinkedHashMap<>();
        LinkedHashMap linkedHashMap6 = new LinkedHashMap<>();
        // At most one notice is added, and only when an "input" field leaves required unset
        // (null). The notice says the script does not state whether some inputs are required.
        if (!arrayList2.isEmpty()) {
            for (Object candidate : arrayList2) {
                FormField inputField = (FormField) candidate;
                if (inputField.type.equals("input") && inputField.required == null) {
                    TextView createDefaultTextView = ViewFactory.createDefaultTextView(context, "脚本未说明部分输入是否必填，可以填写或留空继续。", 12.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                    createDefaultTextView.setPadding(ViewFactory.dpToPx(context, 4), 0, ViewFactory.dpToPx(context, 4), ViewFactory.dpToPx(context, 8));
                    releaseTarget.focusLayout.addView(createDefaultTextView);
                    break;
                }
            }
        }
        for (Object item : arrayList2) {
            FormField formField2 = (FormField) item;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(1);
            linkedHashMap3.put(formField2, linearLayout);
            final String str2 = formField2.label;
            final String str3 = formField2.hint;
            final String str4 = formField2.key;
            final String str5 = formField2.type;
            // The " *" marker appears only when required is exactly TRUE; null and false both show
            // the plain label.
            TextView createTextView = ViewFactory.createTextView(context, str2.concat(Intrinsics.areEqual(formField2.required, Boolean.TRUE) ? " *" : ""), 13.0f, MediaUtils.primaryTextColor(), true);
            createTextView.setPadding(ViewFactory.dpToPx(context, 4), ViewFactory.dpToPx(context, 10), 0, ViewFactory.dpToPx(context, 7));
            linearLayout.addView(createTextView);
            if (!TextUtils2.isNullOrEmpty(str3)) {
                TextView createDefaultTextView2 = ViewFactory.createDefaultTextView(context, str3, 12.0f, MediaUtils.secondaryTextColor(), 8);
                createDefaultTextView2.setPadding(ViewFactory.dpToPx(context, 4), 0, ViewFactory.dpToPx(context, 4), ViewFactory.dpToPx(context, 8));
                linearLayout.addView(createDefaultTextView2);
            }
            // A boolean gets a toggle and an enumeration with options gets a picker button. Every
            // other type, including an enumeration with no options, gets a text field.
            if (str5.equals("boolean")) {
                ToggleSwitch toggleSwitch = new ToggleSwitch(context);
                toggleSwitch.setContentDescription(str2);
                // The toggle starts checked only when the stored value is the string "true".
                toggleSwitch.setCheckedImmediately(Intrinsics.areEqual(linkedHashMap2.get(str4), "true"));
                toggleSwitch.setOnCheckedChangeListener(new BooleanToggleListener(linkedHashMap2, formField2, list, map2, linkedHashMap3, linkedHashMap4, linkedHashMap6));
                linearLayout.addView(toggleSwitch, new LinearLayout.LayoutParams(ViewFactory.dpToPx(context, 52), ViewFactory.dpToPx(context, 48)));
            } else if (str5.equals("enumeration") && !formField2.options.isEmpty()) {
                // The click action given here is replaced by setOnClickListener a few lines below.
                TextView createActionButton = ViewFactory.createActionButton(context, "", false, new ClickListener((byte) 5));
                // The updater is stored so refreshFieldVisibility can refresh the button text when
                // it fills in a value.
                linkedHashMap6.put(formField2, new ActionRunnable3(createActionButton, formField2, linkedHashMap2, (byte) 12));
                updateEnumLabel(createActionButton, formField2, linkedHashMap2);
                createActionButton.setOnClickListener(new ClickActionHandler(context, formField2, linkedHashMap2, linkedHashMap5, createActionButton, list, map2, linkedHashMap3, linkedHashMap4, linkedHashMap6));
                linearLayout.addView(createActionButton, new LinearLayout.LayoutParams(-1, ViewFactory.dpToPx(context, 48)));
            } else {
                EditText editText = new EditText(context);
                // The hint falls back in order: the placeholder, then the label of the first
                // fallback option, then the field label.
                String str6 = formField2.placeholder;
                if (TextUtils2.isNullOrEmpty(str6)) {
                    EpisodeEntry episodeEntry = (EpisodeEntry) CollectionUtils.firstOrNull(formField2.fallbackOptions);
                    str6 = episodeEntry != null ? episodeEntry.label : null;
                    if (str6 == null) {
                        str6 = "";
                    }
                }
                if (TextUtils2.isNullOrEmpty(str6)) {
                    str6 = str2;
                }
                editText.setHint(str6);
                editText.setTextSize(14.0f);
                editText.setTextColor(MediaUtils.primaryTextColor());
                editText.setHintTextColor(MediaUtils.secondaryTextColor());
                editText.setSingleLine();
                editText.setPadding(ViewFactory.dpToPx(context, 14), 0, ViewFactory.dpToPx(context, 14), 0);
                editText.setBackground(MediaUtils.createRoundedBackground(ViewFactory.dpToPx(context, 12), MediaUtils.surfaceColor()));
                if (str5.equals("secret")) {
                    // 129 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD. A stored secret is
                    // never put into the field; the hint only says a value is set and that typing
                    // replaces it.
                    editText.setInputType(129);
                    CharSequence charSequence = (CharSequence) linkedHashMap2.get(str4);
                    editText.setHint(charSequence == null || charSequence.length() == 0 ? str2 : "已设置，输入新值替换");
                } else {
                    if (str5.equals("number")) {
                        // 12290 is TYPE_CLASS_NUMBER with signed and decimal flags (2 + 4096 +
                        // 8192). 17 below is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_URI.
                        editText.setInputType(12290);
                    }
                    if (str5.equals("url")) {
                        editText.setInputType(17);
                    }
                    // Non-secret fields start with their current value, or empty when there is
                    // none.
                    String str7 = (String) linkedHashMap2.get(str4);
                    if (str7 == null) {
                        str7 = "";
                    }
                    editText.setText(str7);
                }
                linkedHashMap4.put(formField2, editText);
                editText.addTextChangedListener(new FilterTextWatcher(linkedHashMap2, formField2, linkedHashMap5, list, map2, linkedHashMap3, linkedHashMap4, linkedHashMap6));
                linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, ViewFactory.dpToPx(context, 50)));
                // The clear button appears only when map, not map2, holds a non-empty saved value
                // for the secret.
                if (str5.equals("secret")) {
                    CharSequence charSequence2 = (CharSequence) map.get(str4);
                    if (charSequence2 != null && charSequence2.length() != 0) {
                        TextView createActionButton2 = ViewFactory.createActionButton(context, "清除已保存值", false, new IconSourceTask(linkedHashMap2, formField2, editText, list, map2, linkedHashMap3, linkedHashMap4, linkedHashMap6));
                        linearLayout.addView(createActionButton2, new LinearLayout.LayoutParams(-1, ViewFactory.dpToPx(context, 48)));
                    }
                }
            }
            // The error label starts GONE (8) until something writes to it.
            TextView createDefaultTextView3 = ViewFactory.createDefaultTextView(context, "", 12.0f, MediaUtils.lightTheme ? -5425338 : -21067, 8);
            createDefaultTextView3.setVisibility(8);
            createDefaultTextView3.setPadding(ViewFactory.dpToPx(context, 4), ViewFactory.dpToPx(context, 5), 0, 0);
            linkedHashMap5.put(formField2, createDefaultTextView3);
            linearLayout.addView((View) linkedHashMap5.get(formField2));
            releaseTarget.focusLayout.addView(linearLayout);
        }
        // After every container exists, the first visibility pass hides fields whose conditions
        // fail and fills in derived values.
        refreshFieldVisibility(list, linkedHashMap2, map2, linkedHashMap3, linkedHashMap4, linkedHashMap6);
        // The confirm action gets the field list, working values, overrides, shown fields, error
        // labels, text fields, the dialog and the callback.
        TextView createActionButton3 = ViewFactory.createActionButton(context, confirmText, true, new IconSourceTask(list, linkedHashMap2, map2, arrayList2, linkedHashMap5, linkedHashMap4, releaseTarget, callback, (byte) 3));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ViewFactory.dpToPx(context, 48));
        layoutParams.topMargin = ViewFactory.dpToPx(context, 20);
        releaseTarget.focusLayout.addView(createActionButton3, layoutParams);
        releaseTarget.show();
    }

    /**
     * Bit 32 of i selects the default confirm text "保存" and ignores str2. No values are fixed,
     * because the override map is empty.
     */
    public static void showSettingsDialog(Context context, String str, List list, Map map, String str2, Callback callback, int i) {
        String confirmText = (i & 32) != 0 ? "保存" : str2;
        buildSettingsDialog(context, str, list, map, EmptyMap2.INSTANCE, confirmText, callback);
    }

    /**
     * Shows the label of the option whose value equals the field's current value. Otherwise it
     * shows the placeholder, and if that is empty, "请选择". A down-arrow suffix is always added.
     */
    public static final void updateEnumLabel(TextView textView, FormField formField, LinkedHashMap linkedHashMap) {
        Object obj;
        Iterator it = formField.options.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            } else {
                obj = it.next();
                if (Intrinsics.areEqual(((EpisodeEntry) obj).value, linkedHashMap.get(formField.key))) {
                    break;
                }
            }
        }
        EpisodeEntry episodeEntry = (EpisodeEntry) obj;
        String str = episodeEntry != null ? episodeEntry.label : null;
        if (str == null) {
            str = formField.placeholder;
            if (TextUtils2.isNullOrEmpty(str)) {
                str = "请选择";
            }
        }
        textView.setText(str.concat("  ⌄"));
    }

    /** Shows only the fields whose conditions hold and fills in newly visible fields that have no value yet. */
    public static final void refreshFieldVisibility(List list, LinkedHashMap linkedHashMap, Map map, LinkedHashMap linkedHashMap2, LinkedHashMap linkedHashMap3, LinkedHashMap linkedHashMap4) {
        // Conditions are evaluated over the working values plus map, and entries in map take
        // precedence.
        LinkedHashMap n = ComputeSupport.evaluate(ComputeSupport.DEFAULT, list, kotlin.collections.MapsKt.plus(linkedHashMap, map), 0, 0, 28);
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap2.entrySet()) {
            FormField formField = (FormField) entry.getKey();
            View linearLayout = (LinearLayout) entry.getValue();
            boolean m = ComputeSupport.isVisible(formField, n);
            String str = formField.key;
            // 0 is VISIBLE and 8 is GONE.
            linearLayout.setVisibility(m ? 0 : 8);
            // A computed value is copied in only for a visible field the working map has no entry
            // for. The matching text field or enum label is then updated to show it.
            if (m && !linkedHashMap.containsKey(str) && n.get(str) != null) {
                linkedHashMap.put(str, kotlin.collections.MapsKt.getValue(n, str));
                TextView editText = (EditText) linkedHashMap3.get(formField);
                if (editText != null) {
                    editText.setText((CharSequence) linkedHashMap.get(str));
                }
                Action action = (Action) linkedHashMap4.get(formField);
                if (action != null) {
                    action.invoke();
                }
            }
        }
    }

    /**
     * Runs function2 with obj as receiver and resumableCoroutine as continuation, then completes
     * the coroutine with the block's result. A suspended block returns COROUTINE_SUSPENDED, and so
     * does a coroutine still waiting for children. Failures are rethrown, and success values are
     * unwrapped. With z false, a timeout raised for this coroutine itself returns the block's own
     * outcome instead.
     */
    public static final Object executeSuspending(ResumableCoroutine resumableCoroutine, boolean z, Object obj, kotlin.jvm.functions.Function2 function2) {
        try {
            Object result;
            try {
                if (false) {
                    throw (CoroutineWrapperException) null;
                }
                if (!(function2 instanceof kotlin.coroutines.jvm.internal.SuspendFunction)) {
                    result = function2.invoke(obj, resumableCoroutine);
                } else {
                    JsonUtils.markArity(2, function2);
                    result = function2.invoke(obj, resumableCoroutine);
                }
            } catch (CoroutineWrapperException e) {
                Throwable cause = e.original;
                resumableCoroutine.completeWith(new CompletionResult(cause, false));
                throw cause;
            } catch (Throwable th) {
                // Other throwables become a failed result instead of escaping here, so they go
                // through tryResume like a normal outcome.
                result = new CompletionResult(th, false);
            }
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            if (result != coroutineSingletons) {
                Object state = resumableCoroutine.tryResume(result);
                // A coroutine still waiting for children is not complete yet, so the call reports
                // suspension.
                if (state != DialogHelper.COMPLETING_WAITING_CHILDREN_STATE) {
                    // The hook runs only when the coroutine has reached a final state.
                    resumableCoroutine.onStartHook();
                    if (state instanceof CompletionResult) {
                        if (!z) {
                            Throwable cause = ((CompletionResult) state).cause;
                            // A timeout raised for this coroutine itself returns the block's own result
                            if (cause instanceof TimeoutCancellation && ((TimeoutCancellation) cause).coroutine == resumableCoroutine) {
                                // The block's own failure is rethrown, and its value is returned
                                // as is, without unwrapping.
                                if (result instanceof CompletionResult) {
                                    throw ((CompletionResult) result).cause;
                                }
                                return result;
                            }
                        }
                        throw ((CompletionResult) state).cause;
                    }
                    return DialogHelper.unwrapValue(state);
                }
            }
            return coroutineSingletons;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Canonicalizes a host: IP literals are normalized, names are converted to lowercase ASCII; invalid hosts give null. */
    public static final String normalizeHost(String str) {
        // Any ':' marks an IPv6 literal; surrounding brackets are excluded before parsing.
        // Anything else is treated as a domain name.
        int i = 0;
        boolean contains = TextUtils2.contains(str, ":", false);
        int longestRunStart = -1;
        if (contains) {
            InetAddress parseIPv6;
            if (StringUtils.startsWith(str, "[", false) && StringUtils.endsWith(str, "]", false)) {
                parseIPv6 = parseIPv6(1, str, str.length() - 1);
            } else {
                parseIPv6 = parseIPv6(0, str, str.length());
            }
            if (parseIPv6 != null) {
                byte[] address = parseIPv6.getAddress();
                // Compresses the longest run of zero groups into "::". Example:
                // 2001:db8:0:0:0:0:0:1 has a 12-byte zero run from offset 4, so "::" replaces
                // groups 3 to 7.
                if (address.length == 16) {
                    int longestRunLength = 0;
                    int runEnd;
                    // After a run ends at a nonzero group, runEnd + 2 steps past that group to
                    // where the next run could start.
                    for (int runStart = 0; runStart < address.length; runStart = runEnd + 2) {
                        for (runEnd = runStart; runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0; runEnd += 2) {
                        }
                        int runLength = runEnd - runStart;
                        // A run must cover at least two groups (4 bytes), so a lone zero group is
                        // printed as a number. Because the comparison is strict, the first of two
                        // equally long runs wins.
                        if (runLength > longestRunLength && runLength >= 4) {
                            longestRunStart = runStart;
                            longestRunLength = runLength;
                        }
                    }
                    Buffer2 buffer2 = new Buffer2();
                    while (i < address.length) {
                        // One ':' is written at the run's start; the next group's separator
                        // supplies the second. A run reaching the end adds it explicitly. Example:
                        // ::1 has a run of 14 bytes from 0, giving ":", then ":", then "1".
                        if (i == longestRunStart) {
                            buffer2.appendChar(':');
                            i += longestRunLength;
                            if (i == 16) {
                                buffer2.appendChar(':');
                            }
                            continue;
                        }
                        if (i > 0) {
                            buffer2.appendChar(':');
                        }
                        buffer2.appendHex16((address[i] & 0xff) << 8 | address[i + 1] & 0xff);
                        i += 2;
                    }
                    return buffer2.build();
                }
                if (address.length != 4) {
                    throw new AssertionError("Invalid IPv6 address: '" + str + "'");
                }
                return parseIPv6.getHostAddress();
            }
        } else {
            try {
                // IDN.toASCII converts Unicode labels to their ASCII form and throws
                // IllegalArgumentException for invalid names, which ends in null.
                String ascii = IDN.toASCII(str);
                String lowerCase = ascii.toLowerCase(Locale.US);
                // A name that becomes empty gives null.
                if (lowerCase.length() != 0) {
                    int length = lowerCase.length();
                    for (int i2 = 0; i2 < length; i2++) {
                        char charAt = lowerCase.charAt(i2);
                        // Control characters (31 and below), DEL and anything above it, and the
                        // listed delimiters each make the host invalid.
                        if (Integer.compare(charAt, 31) <= 0 || Integer.compare(charAt, 127) >= 0
                                || TextUtils2.indexOf(" #%/:?@[\\]", charAt, 0, 6) != -1) {
                            return null;
                        }
                    }
                    return lowerCase;
                }
            } catch (IllegalArgumentException unused) {
            }
        }
        return null;
    }

    /**
     * Walks up the callers of js, not counting js itself, and resumes the first EventLoopHandle
     * found. The walk stops at a RootFrame or at the end of the chain. Nothing happens unless the
     * context holds ContinuationKeys.key.
     */
    public static final EventLoopHandle resumeWithCaller(Continuation js, Cancellation context, Object obj) {
        EventLoopHandle resumableFrame = null;
        if (js instanceof CoroutineCallerFrame && context.get(ContinuationKeys.key) != null) {
            CoroutineCallerFrame stackFrame = (CoroutineCallerFrame) js;
            while (!(stackFrame instanceof RootFrame)) {
                stackFrame = stackFrame.getCallerFrame();
                if (stackFrame == null) {
                    break;
                }
                if (stackFrame instanceof EventLoopHandle) {
                    resumableFrame = (EventLoopHandle) stackFrame;
                    break;
                }
            }
            // Returns the frame that was resumed, or null when none was found.
            if (resumableFrame != null) {
                resumableFrame.resumeWithCaller(context, obj);
            }
            return resumableFrame;
        }
        return resumableFrame;
    }

    /**
     * Accepts a field only if its type is supported, it is not hidden, it is not a secret or URL
     * field, its key lacks the "__wbSetting_" prefix, and its key does not match the
     * case-insensitive sensitive-name pattern. Example: "API_KEY" matches api.?key, because the
     * optional character covers the underscore.
     */
    public static boolean isSupportedSetting(FormField formField) {
        String str = formField.key;
        Set set = CollectionUtils.setOf(new String[]{"input", "enumeration", "count", "folder", "text", "url", "secret", "number", "boolean"});
        String str2 = formField.type;
        return set.contains(str2) && !formField.hidden && !CollectionUtils.setOf(new String[]{"secret", "url"}).contains(str2)
                && !StringUtils.startsWith(str, "__wbSetting_", false)
                && !StringFormat.containsMatch("(?i)cookie|token|secret|password|authorization|api.?key", str);
    }

    /**
     * Yields through the continuation's dispatcher and returns COROUTINE_SUSPENDED or Unit. A
     * continuation that is not dispatched returns Unit at once. When dispatch is needed, it is
     * re-dispatched and the call suspends. Otherwise the dispatcher is given a marker context, and
     * the current event loop may run the continuation and its queue on this thread.
     */
    public static final Object awaitDispatched(Continuation2 continuation) {
        Cancellation context = continuation.getContext();
        JsonUtils.checkContext(context);
        Continuation intercepted = CoroutineBase.intercepted(continuation);
        DispatchedContinuation dispatchedContinuation;
        if (intercepted instanceof DispatchedContinuation) {
            dispatchedContinuation = (DispatchedContinuation) intercepted;
        } else {
            dispatchedContinuation = null;
        }
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        Object result;
        if (dispatchedContinuation != null) {
            CoroutineDispatcher2 coroutineDispatcher2 = dispatchedContinuation.dispatcher;
            if (CommonUtils.isDispatchNeededSafely(coroutineDispatcher2, context)) {
                // State Unit with resume mode 1 are set before every dispatch, so the resumed
                // continuation receives Unit.
                dispatchedContinuation.state = unit;
                dispatchedContinuation.resumeMode = 1;
                coroutineDispatcher2.dispatchYielded(context, dispatchedContinuation);
                result = coroutineSingletons;
            } else {
                ToggleStateHolder toggleStateHolder = new ToggleStateHolder(ToggleStateHolder.KEY);
                Cancellation plus = context.plus(toggleStateHolder);
                dispatchedContinuation.state = unit;
                dispatchedContinuation.resumeMode = 1;
                coroutineDispatcher2.dispatchYielded(plus, dispatchedContinuation);
                // If the dispatcher leaves the marker disabled, the continuation was dispatched
                // and the call suspends.
                if (toggleStateHolder.enabled) {
                    TaskDispatcher current = EventLoopRegistry.current();
                    TaskQueue taskQueue = current.pending;
                    // A missing queue counts as empty, and the call then returns Unit without
                    // running anything.
                    if (taskQueue != null ? taskQueue.isEmpty() : true) {
                        result = unit;
                    } else if (current.refCount < 4294967296L) {
                        current.acquire(true);
                        try {
                            dispatchedContinuation.run();
                            while (current.runNextTask()) {
                            }
                        } catch (Throwable th) {
                            try {
                                dispatchedContinuation.handleFatalException(th);
                            } catch (Throwable th2) {
                                // If handling the failure throws as well, the loop is released
                                // before rethrowing, so acquire and release stay paired on both
                                // paths.
                                current.release(true);
                                throw th2;
                            }
                        }
                        current.release(true);
                        result = unit;
                    } else {
                        dispatchedContinuation.state = unit;
                        dispatchedContinuation.resumeMode = 1;
                        current.enqueue(dispatchedContinuation);
                        result = coroutineSingletons;
                    }
                } else {
                    result = coroutineSingletons;
                }
            }
        } else {
            result = unit;
        }
        if (result == coroutineSingletons) {
            return result;
        }
        return unit;
    }

    /**
     * Builds the message for an index check. Example: (5, "index", 3) gives "index (5) must not be
     * greater than size (3)", and a negative first argument gives the "must not be negative" form.
     */
    public static String formatSizeError(int size, String name, int value) {
        if (size < 0) {
            return CommonUtils.lenientFormat("%s (%s) must not be negative", name, Integer.valueOf(size));
        }
        if (value >= 0) {
            return CommonUtils.lenientFormat("%s (%s) must not be greater than size (%s)", name, Integer.valueOf(size), Integer.valueOf(value));
        }
        Logger2.invalidArgument(CommonUtils2.appendInt("negative size: ", value));
        return null;
    }

    /**
     * Like the other check methods below: a true flag returns at once, and a false one reports an
     * invalid argument with a message formatted by lenientFormat, where each %s takes the next
     * argument.
     */
    public static void checkPositionWith(int i, int i2, String str, boolean z) {
        if (z) {
            return;
        }
        Logger2.invalidArgument(CommonUtils.lenientFormat(str, Integer.valueOf(i), Integer.valueOf(i2)));
    }

    /**
     * The message template has one slot, filled with i.
     */
    public static void checkNonNegativeFlag(int i, String str, boolean z) {
        if (z) {
            return;
        }
        Logger2.invalidArgument(CommonUtils.lenientFormat(str, Integer.valueOf(i)));
    }

    /**
     * Same as checkPositionWith, with two long values in the message.
     */
    public static void checkLongPair(long j, long j2, String str, boolean z) {
        if (z) {
            return;
        }
        Logger2.invalidArgument(CommonUtils.lenientFormat(str, Long.valueOf(j), Long.valueOf(j2)));
    }

    /**
     * The message is reported as given, with no formatting.
     */
    public static void checkStringFlag(String str, boolean z) {
        if (z) {
            return;
        }
        Logger2.invalidArgument(str);
    }

    /**
     * Reports without any message.
     */
    public static void checkGuard(boolean z) {
        if (z) {
            return;
        }
        ErrorThrower.throwIllegalArgument();
    }

    public static void checkLongArg(boolean z, String str, long j) {
        if (z) {
            return;
        }
        Logger2.invalidArgument(CommonUtils.lenientFormat(str, Long.valueOf(j)));
    }

    public static void checkObjectArg(boolean z, String str, Object obj) {
        if (z) {
            return;
        }
        Logger2.invalidArgument(CommonUtils.lenientFormat(str, obj));
    }

    public static void checkComparableArg(boolean z, String str, Object obj, Comparable comparable) {
        if (z) {
            return;
        }
        Logger2.invalidArgument(CommonUtils.lenientFormat(str, obj, comparable));
    }

    /**
     * Valid indexes are 0 ≤ index < size. Example: index 3 with size 3 fails with "index (3) must
     * be less than size (3)".
     */
    public static void checkIndexInRange(int index, int size) {
        String formatSizeError;
        if (index < 0 || index >= size) {
            if (index < 0) {
                formatSizeError = CommonUtils.lenientFormat("%s (%s) must not be negative", "index", Integer.valueOf(index));
            } else if (size >= 0) {
                formatSizeError = CommonUtils.lenientFormat("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
            } else {
                Logger2.invalidArgument(CommonUtils2.appendInt("negative size: ", size));
                return;
            }
            throw new IndexOutOfBoundsException(formatSizeError);
        }
    }

    /**
     * getClass throws NullPointerException for a null value and has no other effect.
     */
    public static void touchNonNull(Object value) {
        value.getClass();
    }

    public static void requireNonNullWithMessage(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * A position check: index may equal size. For example, index 3 passes with size 3, unlike
     * checkIndexInRange.
     */
    public static void checkIndexBounds(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(formatSizeError(index, "index", size));
        }
    }

    /**
     * Requires 0 ≤ i ≤ i2 ≤ i3. The start is checked first, then the end, then their order.
     * Example: (2, 1, 5) gives "end index (1) must not be less than start index (2)".
     */
    public static void checkRangeBounds(int i, int i2, int i3) {
        if (i < 0 || i2 < i || i2 > i3) {
            if (i < 0 || i > i3) {
                throw new IndexOutOfBoundsException(formatSizeError(i, "start index", i3));
            }
            if (i2 < 0 || i2 > i3) {
                throw new IndexOutOfBoundsException(formatSizeError(i2, "end index", i3));
            }
            throw new IndexOutOfBoundsException(CommonUtils.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(i2), Integer.valueOf(i)));
        }
    }

    /**
     * The valid radix range is 2 to 36 inclusive.
     */
    public static void checkRadix(int i) {
        if (2 > i || i >= 37) {
            Logger2.reportWithRange(StringFormat.format("radix ", i, " was not in valid range "), new IntRange2(2, 36, 1));
        }
    }

    /**
     * Reports the message through Logger2.error when value is false.
     */
    public static void checkStateMessage(String message, boolean value) {
        if (value) {
            return;
        }
        Logger2.error(message);
    }

    /**
     * Like checkGuard, but reports an illegal state instead of an illegal argument.
     */
    public static void checkStateFlag(boolean z) {
        if (z) {
            return;
        }
        ErrorThrower.throwNewIllegalState();
    }

    /** Parses the IPv6 literal in input[start, limit), including an embedded IPv4 tail, or returns null. */
    public static final InetAddress parseIPv6(int start, String input, int limit) {
        try {
            // Groups are written left to right. compressStart marks where "::" occurred, and at
            // the end the groups after it are moved to the tail.
            byte[] address = new byte[16];
            int offset = 0;
            int compressStart = -1;
            int groupStart = -1;
            int i = start;
            while (i < limit) {
                // A ninth group makes the literal too long.
                if (offset == 16) {
                    return null;
                }
                int afterColons = i + 2;
                if (afterColons <= limit && input.startsWith("::", i)) {
                    // A second "::" is invalid.
                    if (compressStart != -1) {
                        return null;
                    }
                    // The "::" reserves one zero group, and later groups are written after it.
                    offset += 2;
                    compressStart = offset;
                    if (afterColons == limit) {
                        break;
                    }
                    groupStart = afterColons;
                } else {
                    if (offset != 0) {
                        if (!input.startsWith(":", i)) {
                            // A '.' means the last group was really the start of a dotted IPv4
                            // tail. It is re-read from groupStart into the two bytes just written
                            // and the two after them.
                            if (input.startsWith(".", i)) {
                                int v4Offset;
                                int v4Start = v4Offset = offset - 2;
                                int end;
                                for (; groupStart < limit; groupStart = end) {
                                    if (v4Offset == 16) {
                                        return null;
                                    }
                                    if (v4Offset != v4Start) {
                                        if (input.charAt(groupStart) != '.') {
                                            return null;
                                        }
                                        groupStart++;
                                    }
                                    int octet = 0;
                                    for (end = groupStart; end < limit; end++) {
                                        char charAt = input.charAt(end);
                                        if (Integer.compare(charAt, 48) < 0 || Integer.compare(charAt, 57) > 0) {
                                            break;
                                        }
                                        // Leading zeros are rejected: "0" is accepted, but "01" or
                                        // "00" returns null.
                                        if (octet == 0 && groupStart != end) {
                                            return null;
                                        }
                                        octet = octet * 10 + charAt - 48;
                                        if (octet > 255) {
                                            return null;
                                        }
                                    }
                                    if (end - groupStart == 0) {
                                        return null;
                                    }
                                    address[v4Offset] = (byte) octet;
                                    v4Offset++;
                                }
                                // Exactly four octets must have been read, ending two bytes past
                                // the old offset. Any other count returns null.
                                if (v4Offset == offset + 2) {
                                    offset += 2;
                                    break;
                                }
                            }
                            // A character that is neither ':' nor '.' after a group is invalid.
                            return null;
                        }
                        i++;
                    }
                    groupStart = i;
                }
                int value = 0;
                for (i = groupStart; i < limit; i++) {
                    int digit = NetUtils.parseHexDigit(input.charAt(i));
                    if (digit == -1) {
                        break;
                    }
                    value = (value << 4) + digit;
                }
                int groupLength = i - groupStart;
                // A group needs 1 to 4 hex digits; an empty or five-digit group returns null.
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                int next = offset + 1;
                address[offset] = (byte) (0xff & value >>> 8);
                offset += 2;
                address[next] = (byte) (value & 0xff);
            }
            // A short address is valid only with "::". Example: "1::2" writes 1 at bytes 0-1,
            // reserves 2-3, and writes 2 at 4-5 (offset 6). The two bytes after compressStart 4
            // move to 14-15, and bytes 4 to 13 are zeroed.
            if (offset != 16) {
                if (compressStart == -1) {
                    return null;
                }
                int count = offset - compressStart;
                System.arraycopy(address, compressStart, address, 16 - count, count);
                Arrays.fill(address, compressStart, 16 - offset + compressStart, (byte) 0);
            }
            // getByAddress does no lookup. Its checked exception leaves through sneakyThrow.
            return InetAddress.getByAddress(address);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Both null counts as equal; otherwise the first argument's equals decides.
     */
    public static boolean objectsEqual(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * With z true, both upper and lower case are compared, because some letters do not round-trip
     * through one case. Example: dotless 'ı' and 'i' both uppercase to 'I', so they match.
     */
    public static final boolean charsEqualIgnoreCase(char c, char c2, boolean z) {
        if (c == c2) {
            return true;
        }
        if (!z) {
            return false;
        }
        char upperCase = Character.toUpperCase(c);
        char upperCase2 = Character.toUpperCase(c2);
        return upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2);
    }

    /** Loads the whole response body, following up to five 307/308 redirects. */
    public static FetchResult fetchWithRedirects(ChunkSource dataSource, String str, byte[] bArr, Map map) throws FetchException {
        // The wrapper records the last opened URI, the response headers and the bytes read, for
        // the result metadata and for any error.
        CountingDataSource redirectTracker = new CountingDataSource(dataSource);
        Map emptyMap = Collections.EMPTY_MAP;
        Uri parse = Uri.parse(str);
        requireNonNullWithMessage("The uri must be set.", parse);
        // The first spec stays in dataSpec for the result metadata and errors, while dataSpec2
        // follows each redirect.
        DataSpec dataSpec = new DataSpec(parse, 2, bArr, map, 0L, -1L, null, 1);
        DataSpec dataSpec2 = dataSpec;
        int i = 0;
        try {
            while (true) {
                SourceInputStream sourceInputStream = new SourceInputStream(redirectTracker, dataSpec2);
                try {
                    try {
                        byte[] byteArray = StreamReadUtils.readAllBytes(sourceInputStream);
                        // The result is stamped with elapsedRealtime, and the content length is
                        // the number of bytes actually read.
                        ResponseMeta responseMeta = new ResponseMeta(-1L, dataSpec, SystemClock.elapsedRealtime());
                        responseMeta.uri = redirectTracker.lastOpenedUri;
                        responseMeta.headers = redirectTracker.lastResponseHeaders;
                        responseMeta.contentLength = byteArray.length;
                        RequestSpec requestSpec = new RequestSpec(responseMeta);
                        FetchResultBuilder builder = new FetchResultBuilder(byteArray, (byte) 0);
                        builder.meta = requestSpec;
                        return new FetchResult(builder);
                    } catch (HttpStatusException jJ1) {
                        int i2 = jJ1.statusCode;
                        String location = null;
                        // Only 307 and 308 are followed, using the first Location value, while i
                        // is below 5. That allows five redirects, six requests in all.
                        if ((i2 == 307 || i2 == 308) && i < 5) {
                            Map map2 = jJ1.headers;
                            if (map2 != null) {
                                List list = (List) map2.get("Location");
                                if (list != null && !list.isEmpty()) {
                                    location = (String) list.get(0);
                                }
                            }
                        }
                        if (location == null) {
                            // Other status errors, or a redirect with no Location, are rethrown
                            // and then wrapped by the outer catch.
                            throw jJ1;
                        }
                        i++;
                        MediaRequest mediaRequest = dataSpec2.toBuilder();
                        mediaRequest.uri = Uri.parse(location);
                        requireNonNullWithMessage("The uri must be set.", mediaRequest.uri);
                        // The new spec keeps every request field except the URI, so the body and
                        // headers carry over.
                        dataSpec2 = new DataSpec(mediaRequest.uri, mediaRequest.type, mediaRequest.data, mediaRequest.headers, mediaRequest.startPosition, mediaRequest.length, mediaRequest.cacheKey, mediaRequest.retryCount);
                    }
                } finally {
                    // Each attempt's stream is closed before the next one, and close failures are
                    // ignored.
                    try {
                        sourceInputStream.close();
                    } catch (IOException unused) {
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a status error, is wrapped with the first spec and the
            // tracker's last URI, headers and byte count.
            throw new FetchException(dataSpec, redirectTracker.lastOpenedUri, redirectTracker.lastResponseHeaders, redirectTracker.bytesRead, e);
        }
    }

    public static final Cancellation mergeContexts(Cancellation left, Cancellation right, boolean leftContainsCopyableElements) {
        Object fallback = right;
        Boolean initial = Boolean.FALSE;
        // Both contexts are folded with the same ContextFold variant into a Boolean, starting from
        // false.
        boolean booleanValue = (Boolean) left.fold(initial, new ContextFold((byte) 2));
        boolean booleanValue2 = (Boolean) right.fold(initial, new ContextFold((byte) 2));
        // When both folds give false, the contexts are simply combined with plus.
        if (!booleanValue && !booleanValue2) {
            return left.plus(right);
        }
        ContextFold leftFold = new ContextFold((byte) 3);
        EmptyContext emptyContext = EmptyContext.INSTANCE;
        // Otherwise the left context is folded from the empty context, and the right one is added
        // either folded or, if its flag was false, unchanged.
        return ((Cancellation) left.fold(emptyContext, leftFold)).plus((Cancellation) (booleanValue2 ? right.fold(emptyContext, new ContextFold((byte) 4)) : fallback));
    }

    /**
     * Same test as isResourceBusyError, but for the NotProvisionedException constructor on API
     * level 34.
     */
    public static boolean isNotProvisionedError(Throwable e) {
        return Build.VERSION.SDK_INT == 34 && (e instanceof NoSuchMethodError) && e.getMessage() != null && e.getMessage().contains("Landroid/media/NotProvisionedException;.<init>(");
    }

    /**
     * The cast throws ClassCastException for input that is not a String; otherwise the method
     * returns null.
     */
    public ComputeSupport getImmediateResult(Context context, Serializable input) {
        String value = (String) input;
        return null;
    }

    /**
     * Subclasses map an activity result code and intent back to a value.
     */
    public abstract Object parseResult(Intent intent, int resultCode);

    /**
     * Subclasses turn the input into the Intent to launch.
     */
    public abstract Intent createIntent(Context context, Serializable input);

    /**
     * The cast to T is erased at run time, so checked exceptions pass through without being
     * declared. The RuntimeException return type lets callers write "throw sneakyThrow(e)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
