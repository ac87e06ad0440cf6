/*
 * Callback that takes one argument and, by the mode byte fixed at construction, runs one of five
 * UI actions on captured objects: updating a count label and its description, playing the first
 * stream of a result list, playing or preparing the entry at an index, or loading the episode
 * group that holds an index. The two constructors with EpisodeGroupList or ChannelList parameters
 * set modes 4 and 1, and the TextView constructor sets mode 0. The six-argument constructor takes
 * its mode from the caller. The generic slots first to fourth hold different types per mode, and
 * invoke casts them back, so a slot filled for one mode and read in another throws
 * ClassCastException.
 */
package unnamed;

import kotlin.Unit;

import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.collections.CollectionsKt;

public final class CallbackFunction1 implements Callback2 {
    /**
     * Values 0, 1, 2 and 3 have their own cases in invoke; every other value, including the 4 set
     * by the EpisodeGroupList constructor, runs the default group lookup.
     */
    public final byte mode;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Shared string slot: the description prefix in mode 0, the play title in mode 2, the tab
     * passed to prepareEpisode in mode 3, and passed on unchanged to playback or loading in modes
     * 1 and 4.
     */
    public final String label;
    public final Object fourth;

    public CallbackFunction1(Callback2 listener, TextView countLabel, Task detail, LinearLayout container,
                             String label) {
        this.mode = 0;
        this.first = listener;
        this.second = countLabel;
        this.third = detail;
        this.fourth = container;
        this.label = label;
    }

    public CallbackFunction1(EpisodeGroupList details, MainActivity activity, String reportedError,
                             MediaEntry meta, ArrayList selected) {
        this.mode = 4;
        this.first = details;
        this.second = activity;
        this.label = reportedError;
        this.third = meta;
        this.fourth = selected;
    }

    public CallbackFunction1(MainActivity activity, MediaEntry meta, ChannelList streamSelect,
                             String summary, ChannelItem parsed) {
        this.mode = 1;
        this.first = activity;
        this.second = meta;
        this.third = streamSelect;
        this.label = summary;
        this.fourth = parsed;
    }

    /**
     * The slots here are ordered activity, list, then the two extra objects; the caller's mode
     * decides how invoke reads them.
     */
    public CallbackFunction1(MainActivity activity, String contentId, List episodeMediaAll,
                             Object categoryPicker, Object selection, byte mode) {
        this.mode = mode;
        this.first = activity;
        this.label = contentId;
        this.second = episodeMediaAll;
        this.third = categoryPicker;
        this.fourth = selection;
    }

    @Override
    public final Object invoke(Object value) {
        byte mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Object selection = this.fourth;
        Object categoryPicker = this.third;
        Object episodeMediaFiltered = this.second;
        Object meta = this.first;
        switch (mode) {
            case 0:
                Callback2 listener = (Callback2) meta;
                TextView countLabel = (TextView) episodeMediaFiltered;
                Task detail = (Task) categoryPicker;
                LinearLayout container = (LinearLayout) selection;
                // The argument must be an Integer; getClass turns a null into a
                // NullPointerException before the listener is called.
                Object value1 = (Integer) value;
                value1.getClass();
                listener.invoke(value1);
                // detail is read only after the listener has run, so the label shows detail's
                // value as it is after that call.
                countLabel.setText((CharSequence) detail.getValue());
                Object current = detail.getValue();
                String prefix = label;
                // Example: label "数量" and a current value of 3 give the description "数量：3", with a
                // full-width colon.
                container.setContentDescription(new StringBuilder(prefix).append("：").append(current).toString());
                return unit;
            case 1:
                MainActivity activity = (MainActivity) meta;
                MediaEntry meta1 = (MediaEntry) episodeMediaFiltered;
                ChannelList streamSelect = (ChannelList) categoryPicker;
                ChannelItem parsed = (ChannelItem) selection;
                List streaming = (List) value;
                int i = MainActivity.BASE_MARGIN_DP;
                streaming.getClass();
                // Only the first stream is used; an empty list shows an alert and returns without
                // playing.
                Object firstStream = CollectionsKt.firstOrNull(streaming);
                if (firstStream == null) {
                    activity.showAlert("暂时无法收听", "脚本没有返回音频地址");
                    return unit;
                }
                StreamSource playSource = (StreamSource) firstStream;
                // Poster and overview prefer the entry's own values and fall back to the channel
                // list item's when blank, while the title below prefers the item's title whenever
                // it is non-null.
                String posterUrl = StringUtils2.isBlank(meta1.poster) ? streamSelect.item.poster : meta1.poster;
                activity.currentModule = posterUrl;
                String summary = playSource.audioSummary;
                // The stream's own audio summary wins; only when it is blank does the overview
                // fallback apply.
                if (StringUtils2.isBlank(summary)) {
                    summary = StringUtils2.isBlank(meta1.overview) ? streamSelect.item.overview : meta1.overview;
                }
                activity.lastError = summary;
                int i2 = 30719;
                StreamSource streamSource = StreamSource.copy$default(playSource, null, null, null, null, null, null, null,
                        null, null, true, null, null, null, i2);
                String episodeName = streamSelect.item.title;
                String title = episodeName != null ? episodeName : meta1.title;
                MainActivity.detectFormatAndPlay(activity, title, streamSource, label, parsed, null, null, 112);
                return unit;
            case 2:
                MainActivity activity2 = (MainActivity) meta;
                List episodeMediaAudio = (List) episodeMediaFiltered;
                String referer = (String) categoryPicker;
                ChannelItem selectionAware = (ChannelItem) selection;
                // The Integer argument indexes the captured list, so an index outside it throws
                // IndexOutOfBoundsException.
                int index = (Integer) value;
                int i3 = MainActivity.BASE_MARGIN_DP;
                Object source = episodeMediaAudio.get(index);
                MainActivity.detectFormatAndPlay(activity2, label, (StreamSource) source, referer, selectionAware, null, null, 112);
                return unit;
            case 3:
                MainActivity activity3 = (MainActivity) meta;
                ArrayList episodeMediaAll = (ArrayList) episodeMediaFiltered;
                ActivityHolder holder = (ActivityHolder) categoryPicker;
                ChannelList streamSelect2 = (ChannelList) selection;
                int index2 = (Integer) value;
                int i4 = MainActivity.BASE_MARGIN_DP;
                // Same index rule as mode 2, applied to the captured ArrayList.
                Object mediaEntry = episodeMediaAll.get(index2);
                MediaEntry moduleNest = (MediaEntry) mediaEntry;
                int index3 = index2;
                String currentTab = label;
                // ModuleCreator receives the whole list and the index, alongside the single entry
                // that prepareEpisode gets.
                ModuleCreator callback3 = new ModuleCreator(episodeMediaAll, activity3, currentTab, holder, streamSelect2, index3);
                activity3.prepareEpisode(currentTab, moduleNest, callback3);
                return unit;
            default:
                EpisodeGroupList details = (EpisodeGroupList) meta;
                MainActivity activity4 = (MainActivity) episodeMediaFiltered;
                MediaEntry moduleItems = (MediaEntry) categoryPicker;
                ArrayList selectionAware2 = (ArrayList) selection;
                int index4 = (Integer) value;
                int i5 = MainActivity.BASE_MARGIN_DP;
                // Finds the single group whose episodes contain a category with id equal to the
                // index as a string; index 7 matches id "7". Several matching episodes in one
                // group count once, because the inner loop stops at the first.
                Iterator iterator = details.groups.iterator();
                boolean matched = false;
                Object selected2 = null;
                loop: while (iterator.hasNext()) {
                    Object element = iterator.next();
                    Object next = element;
                    boolean anyMatch = false;
                    ArrayList arrayList = ((WebRuleGroup) element).episodes;
                    if (!arrayList.isEmpty()) {
                        Iterator iterator2 = arrayList.iterator();
                        do {
                            if (!iterator2.hasNext()) {
                                break;
                            }
                            Object item = iterator2.next();
                            Category category = (Category) item;
                            Object episode = String.valueOf(index4);
                            Object episode2 = category.id;
                            if (Intrinsics.areEqual(episode2, episode)) {
                                anyMatch = true;
                                if (!matched) {
                                    matched = true;
                                    selected2 = next;
                                } else {
                                    // A second matching group goes to Logger2.invalidArgument, and
                                    // the method then returns null instead of Unit.
                                    Logger2.invalidArgument("Collection contains more than one matching element.");
                                    return null;
                                }
                                break;
                            }
                        } while (!anyMatch);
                    }
                }
                // No matching group at all throws, so the index must belong to some group.
                if (!matched) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                Object selection2 = selected2;
                String title2 = ((WebRuleGroup) selection2).title;
                String episodeId = String.valueOf(index4);
                // The index string travels as a one-element id list together with the matched
                // group's title.
                List itemIds = Intrinsics.listOf(episodeId);
                IndexedItemMapper mapper = new IndexedItemMapper(selectionAware2, (byte) 0);
                activity4.startLoad("module", label, moduleItems, details, title2, itemIds, mapper);
                return unit;
        }
    }
}
