/*
 * Builds one day of a live channel's programme guide into a sheet. run() looks up the channel's
 * episode list in the cached guide and works out which day offsets have programmes. It clamps the
 * shared day offset into that range and updates the date label and the previous and next buttons.
 * It then picks a status message, clears the sheet's focus layout and adds a row for each
 * programme that overlaps the chosen day, with a replay, live or reminder button depending on
 * timing.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class EpgScheduleBuilder implements Task {
    public final XmltvProgrammeCache epgStore;
    public final M3uChannelRef requestRef;
    /**
     * Receives the day range computed by run(), which later reads it back to enable or disable the
     * previous and next buttons.
     */
    public final CatalogueHolder availableDayRange;
    /**
     * Shared day offset relative to calendar; run() clamps its current value into the available
     * range before using it.
     */
    public final ManifestCounter dayOffset;
    public final TextView dateLabel;
    public final SimpleDateFormat dayFormat;
    public final TextView prevDayButton;
    public final TextView nextDayButton;
    public final TextView status;
    public final SheetDialog overlay;
    public final Calendar calendar;
    public final Context context;
    public final DateFormat timeFormat;
    public final CatalogueHolder selectedRangeVar;
    public final kotlin.jvm.functions.Function2<Object, Object, Object> openReplay;
    public final Task bindContent;
    public final Callback2 toggleReminder;

    public EpgScheduleBuilder(XmltvProgrammeCache epgStore, M3uChannelRef requestRef, CatalogueHolder availableDayRange, ManifestCounter dayOffset, TextView dateLabel, SimpleDateFormat dayFormat, TextView prevDayButton, TextView nextDayButton, TextView status, SheetDialog overlay, Calendar calendar, Context context, DateFormat timeFormat, CatalogueHolder selectedRangeVar, kotlin.jvm.functions.Function2<Object, Object, Object> openReplay, Task bindContent, Callback2 toggleReminder) {
        this.epgStore = epgStore;
        this.requestRef = requestRef;
        this.availableDayRange = availableDayRange;
        this.dayOffset = dayOffset;
        this.dateLabel = dateLabel;
        this.dayFormat = dayFormat;
        this.prevDayButton = prevDayButton;
        this.nextDayButton = nextDayButton;
        this.status = status;
        this.overlay = overlay;
        this.calendar = calendar;
        this.context = context;
        this.timeFormat = timeFormat;
        this.selectedRangeVar = selectedRangeVar;
        this.openReplay = openReplay;
        this.bindContent = bindContent;
        this.toggleReminder = toggleReminder;
    }

    @Override
    public final Object run() {
        Set set = this.epgStore.fetchedKeys;
        ViewGroup container = this.overlay.focusLayout;
        long currentTimeMillis = System.currentTimeMillis();
        M3uChannelRef ref = this.requestRef;
        M3uSource source = ref.source;
        CacheRecord index = this.epgStore.getIndex(source);
        GuideDocument guide = index != null ? index.guide : null;
        // lookup is null when the guide has no channel match, which leaves the list empty and
        // drives the status message below.
        String lookup = guide != null ? guide.lookup(ref.channel, this.epgStore.readPrefs(ref)) : null;
        List list = guide != null ? (List) guide.episodes.get(lookup) : null;
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        IntRange2 range;
        if (!list.isEmpty()) {
            // Earliest day offset (up to 14 days back) whose day still reaches the first programme
            Iterator iterator = new IntRange2(-14, 0, 1).iterator();
            Object firstDay;
            do {
                IntRangeIterator stepIterator = (IntRangeIterator) iterator;
                if (!stepIterator.hasNext()) {
                    firstDay = null;
                    break;
                }
                firstDay = stepIterator.next();
            } while (ControlUtils.addDays(this.calendar, ((Number) firstDay).intValue() + 1) <= ((Episode) CollectionsKt.first(list)).start);
            Integer firstOffset = (Integer) firstDay;
            int firstDayOffset = firstOffset != null ? firstOffset.intValue() : 0;
            // Latest day offset (up to 7 days ahead) that starts before the last programme ends
            IntRangeIterator backwards = new IntRangeIterator(7, Dispatchers2.lastIndex(7, 0, -1), -1);
            Object lastDay;
            do {
                if (!backwards.hasNext()) {
                    lastDay = null;
                    break;
                }
                lastDay = backwards.next();
            } while (ControlUtils.addDays(this.calendar, ((Number) lastDay).intValue()) >= ((Episode) CollectionsKt.last(list)).end);
            Integer lastOffset = (Integer) lastDay;
            int lastDayOffset = lastOffset != null ? lastOffset.intValue() : 0;
            range = new IntRange2(firstDayOffset, lastDayOffset, 1);
        } else {
            // With no programmes, only offset 0 is offered.
            range = new IntRange2(0, 0, 1);
        }
        this.availableDayRange.range = range;
        ManifestCounter manifestCounter = this.dayOffset;
        // Clamping keeps an earlier chosen day valid when the guide shrinks; for example, offset 5
        // becomes 2 when the range is -3..2.
        manifestCounter.current = AppUtils.coerceInInt(manifestCounter.current, range.first, range.last);
        // addDays(current) and addDays(current + 1) bound the shown day as the half-open window
        // used by the filter below.
        long dayStartMillis = ControlUtils.addDays(this.calendar, manifestCounter.current);
        long dayStartMillis2 = ControlUtils.addDays(this.calendar, manifestCounter.current + 1);
        this.dateLabel.setText(this.dayFormat.format(new Date(dayStartMillis)));
        // The buttons are disabled at the range ends, so stepping cannot leave the range.
        this.prevDayButton.setEnabled(manifestCounter.current > ((IntRange2) this.availableDayRange.range).first);
        this.nextDayButton.setEnabled(manifestCounter.current < ((IntRange2) this.availableDayRange.range).last);
        ArrayList arrayList = new ArrayList();
        for (Object element : list) {
            Episode episode = (Episode) element;
            // This is an overlap test, not containment, so a programme running 23:30–00:30 shows
            // on both days. A programme ending exactly at dayStartMillis is left out.
            if (episode.end > dayStartMillis && episode.start < dayStartMillis2) {
                arrayList.add(element);
            }
        }
        // At most 160 rows are built for one day; the rest of that day's programmes are dropped.
        List visible = CollectionsKt.take(arrayList, 160);
        // The conditions are checked in order, so a blank guide URL outranks any fetch state. A
        // key in fetchedKeys gives one message when there is no guide and a different one when a
        // guide exists with a lookup. The empty-day message appears only when no earlier condition
        // matched; otherwise the message is empty.
        String seq = StringUtils2.isBlankOrNull(source.effectiveGuideUrl()) ? "\u8bf7\u5728\u8ba2\u9605\u7ba1\u7406\u4e2d\u586b\u5199\u8282\u76ee\u5355\u5730\u5740" : (this.epgStore.pendingFetches.containsKey(CacheStore.keyOf(source)) && guide == null) ? "\u6b63\u5728\u8bfb\u53d6\u8282\u76ee\u5355\u2026" : (set.contains(CacheStore.keyOf(source)) && guide == null) ? "\u8282\u76ee\u5355\u83b7\u53d6\u5931\u8d25\uff0c\u53ef\u70b9\u51fb\u5237\u65b0" : (guide != null && lookup == null) ? "\u672a\u627e\u5230\u552f\u4e00\u9891\u9053\uff0c\u53ef\u624b\u52a8\u5339\u914d" : set.contains(CacheStore.keyOf(source)) ? "\u5237\u65b0\u5931\u8d25\uff0c\u6b63\u5728\u663e\u793a\u4e0a\u6b21\u4fdd\u5b58\u7684\u8282\u76ee\u5355" : visible.isEmpty() ? "\u8fd9\u4e00\u5929\u6ca1\u6709\u8282\u76ee\u6570\u636e" : "";
        this.status.setText(seq);
        TextView textView = this.status;
        // 8 is View.GONE and 0 is View.VISIBLE, so an empty message hides the status line.
        textView.setVisibility(textView.getText().length() == 0 ? 8 : 0);
        // Rows from the previous run are removed before rebuilding.
        container.removeAllViews();
        Iterator it = visible.iterator();
        while (it.hasNext()) {
            Episode next = (Episode) it.next();
            long j = next.start;
            long j2 = next.end;
            // A programme is live when now falls in [start, end).
            boolean live = currentTimeMillis < j2 && j <= currentTimeMillis;
            StreamSource open = ControlUtils.resolveRequest(ref, next, currentTimeMillis);
            Object reminderVersion = M3uReminderManager.reminderVersion;
            Context context = this.context;
            // The reminder flag is keyed by a digest of the channel key, ':' and the start millis.
            // The same programme therefore finds its saved reminder again on any rebuild.
            boolean contains = context.getSharedPreferences("m3u_reminders", 0).contains(JsonUtils.digest(new StringBuilder(ref.buildKey()).append(":").append(next.start).toString()));
            LinearLayout linearLayout2 = AppHelpers.createHorizontalRow(context);
            // 16 is Gravity.CENTER_VERTICAL, so the button lines up with the two-line text column.
            linearLayout2.setGravity(16);
            LinearLayout linearLayout3 = AppHelpers.createVerticalLayout(context);
            linearLayout3.setPadding(AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 8), 0, AppHelpers.dpToPx(context, 8));
            linearLayout3.addView(AppHelpers.createTextView(context, next.title, 14.0f, live ? MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255) : MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), live));
            linearLayout3.addView(AppHelpers.createDefaultTextView(context, this.timeFormat.format(new Date(next.start)) + "–" + this.timeFormat.format(new Date(next.end)) + (live ? " · 正在播" : ""), 12.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8));
            // Width 0 with weight 1 lets the text column take all the space left beside the 72×48
            // dp button.
            linearLayout2.addView(linearLayout3, new LinearLayout.LayoutParams(0, -2, 1.0f));
            // A resolvable request wins, even for a live programme. Otherwise a live programme
            // gets a button that runs bindContent, a future one gets a reminder toggle whose label
            // and state come from the saved flag, and a past one without a request gets no button.
            if (open != null) {
                linearLayout2.addView(AppHelpers.createActionButton(context, "回看", false, new DanmakuAction(next, this.overlay, this.selectedRangeVar, ref, this.openReplay)), new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 72), AppHelpers.dpToPx(context, 48)));
            } else if (live) {
                linearLayout2.addView(AppHelpers.createActionButton(context, "直播", false, new PendingAction(this.overlay, this.bindContent, (byte) 3)), new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 72), AppHelpers.dpToPx(context, 48)));
            } else if (j > currentTimeMillis) {
                linearLayout2.addView(AppHelpers.createActionButton(context, contains ? "已预约" : "提醒", contains, new ActionTask(this.toggleReminder, next, (byte) 23)), new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 72), AppHelpers.dpToPx(context, 48)));
            }
            // Each row spans the container's width (-1) and wraps its height (-2).
            container.addView(linearLayout2, new LinearLayout.LayoutParams(-1, -2));
        }
        return Unit.INSTANCE;
    }
}
